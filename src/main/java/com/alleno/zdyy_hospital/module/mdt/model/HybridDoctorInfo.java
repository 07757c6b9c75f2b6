/*
 * Holds one username, never assigned here, so it is null unless filled from outside.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js openDoctor 参数
 */
public class HybridDoctorInfo {

    private String username;

    public String getUsername() {
        return username;
    }
}
