/*
 * Holds a password and a remember flag; setRemember returns the same instance so it can be chained
 * right after the constructor.
 */
package com.alleno.zdyy_hospital.module.login.model;

/**
 * description：登陆相关配置类
 */

public class LoginOptions {
    public String password;//密码
    public boolean remember;//记住密码

    public LoginOptions(String password) {
        this.password = password;
    }

    public LoginOptions setRemember(boolean remember) {
        this.remember = remember;
        return this;
    }

    public boolean isRemember() {
        return remember;
    }
}
