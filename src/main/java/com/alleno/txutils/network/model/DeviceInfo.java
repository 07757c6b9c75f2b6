/*
 * Filled by the Gson converter from the device list reply; it has no setters, so its fields are
 * set only by deserialization.
 */
package com.alleno.txutils.network.model;

/**
 * A device registered to the account.
 */
public class DeviceInfo {
    private String device_id;
    private String device_name;
    private String device_version;

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_version() {
        return device_version;
    }
}
