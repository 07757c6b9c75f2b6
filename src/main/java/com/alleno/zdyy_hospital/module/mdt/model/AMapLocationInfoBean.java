/*
 * Holds a location result. With no getters or setters, its private fields are reachable only
 * through reflection-based serialization.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * 定位结果（字段名同AMapLocation.toStr()的键）
 */
public class AMapLocationInfoBean {

    private String country;
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String adCode;
    private String address;
    private String poiName;
    private String street;
    private String number;
    private double latitude;
    private double longitude;
    private float accuracy;
    private int errorCode;
    private String errorInfo;
}
