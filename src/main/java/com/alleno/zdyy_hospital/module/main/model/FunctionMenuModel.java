package com.alleno.zdyy_hospital.module.main.model;

import java.util.List;

/**
 * The function menu reply as the older menu screen reads it: the whole envelope, whose data
 * carries the "middle" entries (id, name, intro).
 */
public class FunctionMenuModel {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MiddleBean> middle;

        public List<MiddleBean> getMiddle() {
            return middle;
        }

        public static class MiddleBean {
            private int id;
            private String name;
            private String intro;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
