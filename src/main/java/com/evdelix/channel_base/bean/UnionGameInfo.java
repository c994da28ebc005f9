/*
 * Holds the game's current role and server; its toString gives the JSON form that toParams also
 * reads.
 */
package com.evdelix.channel_base.bean;

import com.seldalor.dlhm_base.utils.GsonCreator;

/**
 * The game's current role and server.
 */
public class UnionGameInfo {

    private String role_id;
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;

    /**
     * Only setters exist, so the values leave this object only through Gson serialization.
     */
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public String toString() {
        // Serializes with the same Gson that ChannelRepertory.toParams uses, so the keys are the
        // field names, e.g. {"role_id":"r-1",...}.
        return GsonCreator.create().toJson(this);
    }
}
