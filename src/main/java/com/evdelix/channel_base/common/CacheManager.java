/*
 * Process-wide holder of the game's latest role and server info, which RoleInfo reads when
 * reporting.
 */
package com.evdelix.channel_base.common;

import com.evdelix.channel_base.bean.UnionGameInfo;

public class CacheManager {

    /**
     * Created once when the class loads; every caller shares this one instance.
     */
    private static final CacheManager INSTANCE = new CacheManager();

    /**
     * Stays null until setGameInfo is called.
     */
    private UnionGameInfo mGameInfo;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public UnionGameInfo getGameInfo() {
        return mGameInfo;
    }

    public void setGameInfo(UnionGameInfo gameInfo) {
        mGameInfo = gameInfo;
    }
}
