package com.tools.qincome.model;

/**
 * EventBus message; tag is one of EventBusHelper's LOGIN, LOGOUT, CITY_CHANGE
 */
public class ObjMessage {
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
