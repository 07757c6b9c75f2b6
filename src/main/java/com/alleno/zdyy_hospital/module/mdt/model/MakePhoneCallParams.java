package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js makePhoneCall 参数
 */
public class MakePhoneCallParams {

    public String phone;
}
