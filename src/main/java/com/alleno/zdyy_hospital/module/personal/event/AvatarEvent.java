package com.alleno.zdyy_hospital.module.personal.event;

/**
 * Posted on RxBus once the server has accepted a new avatar; avatar is its URL.
 */
public class AvatarEvent {

    public String avatar;

    public AvatarEvent() {
    }
}
