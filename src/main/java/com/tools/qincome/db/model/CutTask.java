/*
 * Persists one task record through LitePal, with each field stored as a column. The tags list here
 * and the cutTask field in Tags form a one-to-many link between the two tables. Fields are read
 * and written only through plain getters and setters, with no checks.
 */
package com.tools.qincome.db.model;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class CutTask extends LitePalSupport {
    private String avatar;//":"xxxxx.png",
    private int contact_list_open;//":1,
    private String details_url;//":"xxxxx.html",
    /**
     * LitePal treats a field named id as the table's primary key, so this value is tied to the
     * stored row rather than being free data; taskId is a separate column.
     */
    private long id;//":1,
    private String introduce;//":"xxxxxxxxxxxxxxxxxxxxxxxxxx",
    private int is_auth;//":1,
    private int is_outerlink;//":1,
    private int merchant_id;//":1,
    private String nickname;//":"xxxx",
    private String outerlink_text;//":"使用体验...",
    /**
     * Stored as a long with no unit set by this class, so every reader must agree on what the
     * number counts.
     */
    private long publishdate;
    private String remuneration;//":"xx",
    private int taskId;
    private String title;//":"任务名称",
    private String unit;//":"元/人/天"

    /**
     * Starts as an empty list, so getTags returns a non-null list until setTags is passed null.
     * LitePal maps this list, together with the cutTask field in Tags, to a one-to-many
     * association.
     */
    private List<Tags> tags = new ArrayList<Tags>();


    public String getAvatar() {
        return avatar;
    }

    public int getContact_list_open() {
        return contact_list_open;
    }

    public String getDetails_url() {
        return details_url;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public int getIs_outerlink() {
        return is_outerlink;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOuterlink_text() {
        return outerlink_text;
    }

    public long getPublishdate() {
        return publishdate;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact_list_open(int contact_list_open) {
        this.contact_list_open = contact_list_open;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public void setIs_outerlink(int is_outerlink) {
        this.is_outerlink = is_outerlink;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOuterlink_text(String outerlink_text) {
        this.outerlink_text = outerlink_text;
    }

    public void setPublishdate(long publishdate) {
        this.publishdate = publishdate;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    /**
     * Replaces the list reference itself, not its contents; passing null undoes the empty-list
     * default.
     */
    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
