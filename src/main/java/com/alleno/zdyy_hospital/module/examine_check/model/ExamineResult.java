package com.alleno.zdyy_hospital.module.examine_check.model;

import java.io.Serializable;
import java.util.List;

/**
 * One lab report; its detail rows are handed as JSON to the detail page.
 */
public class ExamineResult implements Serializable {
    private String name;
    private String execute_date;
    private List<DetailBean> detail;

    public String getName() {
        return name;
    }

    public String getExecute_date() {
        return execute_date;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * One measured item of the report.
     */
    public static class DetailBean implements Serializable {
        private String item_name;
        private String result;
        private String unit;
        private String reference;
        private String flag;
    }
}
