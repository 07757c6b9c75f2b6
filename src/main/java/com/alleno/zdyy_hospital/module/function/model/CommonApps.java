/*
 * Pairs an app id with an order value; only the constructor sets them here.
 */
package com.alleno.zdyy_hospital.module.function.model;

public class CommonApps {

    int app_id;


    int orders;

    public CommonApps(int app_id, int orders) {
        this.app_id = app_id;
        this.orders = orders;
    }
}
