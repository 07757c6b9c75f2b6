package com.alleno.txutils.network.model;

/**
 * A news item of the home page list; travels between screens as JSON.
 */
public class NewsBean {
    private int id;
    private String title;
    private String desc;
    private String thumb;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumb() {
        return thumb;
    }
}
