package com.seldalor.base_api.device;

/**
 * Handed in by the module that knows these values; the device data asks it when they are unset.
 */
public interface IDeviceNeed {

    String getVirtualCode();

    String getSdkVersion();
}
