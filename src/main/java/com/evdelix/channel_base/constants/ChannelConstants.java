package com.evdelix.channel_base.constants;

public class ChannelConstants {

    private static final ChannelConstants INSTANCE = new ChannelConstants();

    /**
     * The union channel id, CHANNEL_ID in the game's config.
     */
    public String mPlatformChannel = "";

    public static ChannelConstants mInstance() {
        return INSTANCE;
    }
}
