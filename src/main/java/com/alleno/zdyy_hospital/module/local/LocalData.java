package com.alleno.zdyy_hospital.module.local;

/**
 * A key/value pair the H5 pages keep on the device (table LOCAL_DATA).
 */
public class LocalData {

    private String key;
    private String value;

    public LocalData() {
    }

    public LocalData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
