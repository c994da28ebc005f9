/*
 * Supplies a new Gson with default settings on each call.
 */
package com.seldalor.dlhm_base.utils;

import com.google.gson.Gson;

public class GsonCreator {

    public static Gson create() {
        return new Gson();
    }
}
