package com.alleno.zdyy_hospital.module.function.model;

/**
 * A section title row in the function menu: "常用" or an app group's name.
 */
public class Category {
    private String name;

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
