package com.tools.qincome.model;

/**
 * Describe: 轮播; type 1 opens value in the browser, 2 searches for it, others open it in the app
 */
public class BannerModel {
    private int id;
    private int type;
    private String value;
    private String picture;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
