package com.alleno.zdyy_hospital.module.login.model;

/**
 * description：登陆相关配置类
 */

public class LoginOptions {
    public String account;//账户名
    public boolean remember;//记住密码

    /**
     * Returns this so the remember flag can be chained after the constructor.
     */
    public LoginOptions(String account) {
        this.account = account;
    }

    public LoginOptions setRemember(boolean remember) {
        this.remember = remember;
        return this;
    }

    public boolean isRemember() {
        return remember;
    }
}
