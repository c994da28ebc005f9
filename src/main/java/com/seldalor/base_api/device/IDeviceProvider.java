/*
 * Accepts the IDeviceNeed that supplies values the device data lacks.
 */
package com.seldalor.base_api.device;

public interface IDeviceProvider {

    void registerDeviceProvider(IDeviceNeed provider);
}
