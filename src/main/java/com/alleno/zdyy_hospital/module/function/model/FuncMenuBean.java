/*
 * Holds the menu response in two parts: app_groups lists named groups, each a FuncMenu with its
 * own FuncItem list, and common_apps is a separate flat FuncItem list. Lists are stored and
 * returned as passed, so editing a returned list edits the bean's own list.
 */
package com.alleno.zdyy_hospital.module.function.model;

import java.util.List;

public class FuncMenuBean {
    List<FuncMenu> app_groups;

    public List<FuncMenu> getApp_groups() {
        return app_groups;
    }

    /**
     * A single named group of FuncItem entries; the fields may be declared after the methods,
     * since declaration order does not matter to Java.
     */
    public static class FuncMenu {
        List<FuncItem> apps;

        public List<FuncItem> getApps() {
            return apps;
        }

        public String getGroup_name() {
            return group_name;
        }

        public FuncMenu setApps(List<FuncItem> apps) {
            this.apps = apps;
            return this;
        }

        public FuncMenu setGroup_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        String group_name;
    }

    List<FuncItem> common_apps;

    public List<FuncItem> getCommon_apps() {
        return common_apps;
    }


    public FuncMenuBean setApp_groups(List<FuncMenu> app_groups) {
        this.app_groups = app_groups;
        return this;
    }

    public FuncMenuBean setCommon_apps(List<FuncItem> common_apps) {
        this.common_apps = common_apps;
        return this;
    }
}
