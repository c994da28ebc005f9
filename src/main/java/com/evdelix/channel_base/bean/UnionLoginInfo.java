package com.evdelix.channel_base.bean;

import java.util.Map;

/**
 * The union server's answer to a channel login; extra carries the channel's own values, such as
 * account_id.
 */
public class UnionLoginInfo {

    private String authorize_code;
    private String game_user_id;
    private Map<String, Object> extra;

    public String getAuthorize_code() {
        return authorize_code;
    }

    public String getGame_user_id() {
        return game_user_id;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }
}
