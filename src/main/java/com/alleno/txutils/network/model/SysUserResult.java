package com.alleno.txutils.network.model;

/**
 * A system user as the IM shows it.
 */
public class SysUserResult {
    private String rongId;
    private String nickname;
    private String avatar;

    public String getRongId() {
        return rongId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
