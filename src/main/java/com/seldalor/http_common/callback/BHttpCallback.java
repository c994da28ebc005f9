package com.seldalor.http_common.callback;

import java.io.IOException;

/**
 * Both methods run on the main looper.
 */
public interface BHttpCallback {

    void onResponse(String response);

    /**
     * code is the HTTP status, or -1 when no answer came.
     */
    void onFailure(int code, IOException e);
}
