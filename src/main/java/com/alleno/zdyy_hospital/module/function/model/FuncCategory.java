/*
 * Groups a title with a list of FuncItem entries; setters return this for chaining, and the list
 * is stored and returned as passed, not copied.
 */
package com.alleno.zdyy_hospital.module.function.model;

import java.util.List;

public class FuncCategory {
    String title;

    List<FuncItem> function_list;

    public List<FuncItem> getFunction_list() {
        return function_list;
    }

    public String getTitle() {
        return title;
    }

    public FuncCategory setFunction_list(List<FuncItem> function_list) {
        this.function_list = function_list;
        return this;
    }

    public FuncCategory setTitle(String title) {
        this.title = title;
        return this;
    }
}
