/*
 * Receives the device's OAID once it is known; OaidManage always passes an empty string.
 */
package com.seldalor.common_device.interfaces;

public interface IOaidCallback {

    void onOaidCallback(String oaid);
}
