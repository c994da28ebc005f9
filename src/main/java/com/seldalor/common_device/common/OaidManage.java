package com.seldalor.common_device.common;

import android.content.Context;

import com.seldalor.common_device.interfaces.IOaidCallback;

/**
 * The OAID is given by a device's identifier service. This build links no such service, which is
 * the case of a device that offers none, so the callback gets "".
 */
public class OaidManage {

    public static void initOaid(Context context, IOaidCallback callback) {
        callback.onOaidCallback("");
    }
}
