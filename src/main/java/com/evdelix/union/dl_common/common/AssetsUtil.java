/*
 * Keeps the union layer's class name while forwarding to the common utility.
 */
package com.evdelix.union.dl_common.common;

import android.content.Context;

import java.io.IOException;

/**
 * The union layer's name for com.seldalor.common_utils.AssetsUtil.
 */
public class AssetsUtil {

    /**
     * Any IOException from the common utility reaches the caller unchanged.
     */
    public static String readAssetsFile(Context context, String fileName) throws IOException {
        return com.seldalor.common_utils.AssetsUtil.readAssetsFile(context, fileName);
    }
}
