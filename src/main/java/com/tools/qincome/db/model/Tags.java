/*
 * Stores one tag row through LitePal, and points back at its owning task to match the tags list in
 * CutTask.
 */
package com.tools.qincome.db.model;

import org.litepal.crud.LitePalSupport;

public class Tags extends LitePalSupport {

    private String icon;//": "string",
    private String name;//": "string"

    /**
     * Holds the owning task, forming the many side of the link.
     */
    private CutTask cutTask;

    public CutTask getCutTask() {
        return cutTask;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setCutTask(CutTask cutTask) {
        this.cutTask = cutTask;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
