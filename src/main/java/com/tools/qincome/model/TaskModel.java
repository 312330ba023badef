/*
 * Carries one regular task as read from a reply, with one field per key in the sample block. The
 * class only stores values: getters return a field and setters overwrite it, with no checks or
 * conversions. The nested TagsBean holds each tag's icon and name, and user_avatars is a plain
 * list of strings. Ints default to 0 and object fields to null when a key is missing from the
 * reply.
 */
package com.tools.qincome.model;

import java.util.List;

/**
 * Describe: 常规任务
 */

public class TaskModel {

    /**
     * ad_link : xxx.html
     * ad_visit_way : 2
     * avatar : xxx.png
     * contact_list_open : 1
     * copy_content : 图文介绍
     * details_url : xxx.html
     * follow_number : 1
     * forward_number : 1
     * id : 1
     * introduce : 这里是简单的简介
     * is_ad : 1
     * is_auth : 1
     * is_follow : 1
     * is_outerlink : 1
     * join_number : 1
     * merchant_id : 1
     * nickname : xxxx
     * outerlink_text : 使用体验...
     * picture : xxxxxx.png
     * publish_date : 12小时前
     * publish_date_text : 第10天
     * remaining_number : 20
     * remuneration : 10-20
     * service_region : 全国
     * share_url : 分享连接
     * tasks_type : 1
     * title : 任务名称
     * type_id : 1
     * unit : 元/人/天
     * user_avatars : [""]
     * tags : [{"icon":"","name":""}]
     */

    private String ad_link;
    /**
     * ad_visit_way is an int code whose values this class does not define, so callers must already
     * know them.
     */
    private int ad_visit_way;
    private String avatar;
    private int contact_list_open;
    /**
     * copy_content and share_url are free text taken from the reply, with no format checks here.
     */
    private String copy_content;
    private String details_url;
    /**
     * follow_number and forward_number are stored as given and are never derived from is_follow or
     * any other field.
     */
    private int follow_number;
    private int forward_number;
    /**
     * An int, unlike the long id in the stored CutTask, so copying it there widens without loss.
     */
    private int id;
    private String introduce;
    /**
     * is_ad, is_auth, is_follow and is_outerlink are ints rather than booleans, so a missing key
     * and an explicit 0 read the same.
     */
    private int is_ad;
    private int is_auth;
    private int is_follow;
    private int is_outerlink;
    /**
     * join_number and remaining_number are separate counts; nothing here keeps them in step, so a
     * later join does not lower remaining_number.
     */
    private int join_number;
    private int merchant_id;
    private String nickname;
    private String outerlink_text;
    private String picture;
    /**
     * publish_date and publish_date_text are display strings such as a relative age, not
     * timestamps, so they can't be sorted or compared as times.
     */
    private String publish_date;
    private String publish_date_text;
    private int remaining_number;
    /**
     * A string because the reply can give a range, e.g. 10-20; splitting on the dash gives a low
     * of 10 and a high of 20 for any arithmetic.
     */
    private String remuneration;
    /**
     * service_region is display text, not a code, so filtering by it means matching strings.
     */
    private String service_region;
    private String share_url;
    /**
     * tasks_type and type_id are two separate int codes, and neither is checked against a known
     * set.
     */
    private int tasks_type;
    private String title;
    private int type_id;
    private String unit;
    /**
     * Null when the key is absent, since this field has no default list.
     */
    private List<String> user_avatars;
    private List<TagsBean> tags;

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public int getAd_visit_way() {
        return ad_visit_way;
    }

    public void setAd_visit_way(int ad_visit_way) {
        this.ad_visit_way = ad_visit_way;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getContact_list_open() {
        return contact_list_open;
    }

    public void setContact_list_open(int contact_list_open) {
        this.contact_list_open = contact_list_open;
    }

    public String getCopy_content() {
        return copy_content;
    }

    public void setCopy_content(String copy_content) {
        this.copy_content = copy_content;
    }

    public String getDetails_url() {
        return details_url;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }

    public int getFollow_number() {
        return follow_number;
    }

    public void setFollow_number(int follow_number) {
        this.follow_number = follow_number;
    }

    public int getForward_number() {
        return forward_number;
    }

    public void setForward_number(int forward_number) {
        this.forward_number = forward_number;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_outerlink() {
        return is_outerlink;
    }

    public void setIs_outerlink(int is_outerlink) {
        this.is_outerlink = is_outerlink;
    }

    public int getJoin_number() {
        return join_number;
    }

    public void setJoin_number(int join_number) {
        this.join_number = join_number;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOuterlink_text() {
        return outerlink_text;
    }

    public void setOuterlink_text(String outerlink_text) {
        this.outerlink_text = outerlink_text;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getPublish_date_text() {
        return publish_date_text;
    }

    public void setPublish_date_text(String publish_date_text) {
        this.publish_date_text = publish_date_text;
    }

    public int getRemaining_number() {
        return remaining_number;
    }

    public void setRemaining_number(int remaining_number) {
        this.remaining_number = remaining_number;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public String getService_region() {
        return service_region;
    }

    public void setService_region(String service_region) {
        this.service_region = service_region;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getTasks_type() {
        return tasks_type;
    }

    public void setTasks_type(int tasks_type) {
        this.tasks_type = tasks_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<String> getUser_avatars() {
        return user_avatars;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getUser_avatars.
     */
    public void setUser_avatars(List<String> user_avatars) {
        this.user_avatars = user_avatars;
    }

    /**
     * Returns null, not an empty list, when no tags were set, so check before iterating.
     */
    public List<TagsBean> getTags() {
        return tags;
    }

    /**
     * Replaces the whole list; passing null makes getTags return null again.
     */
    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Distinct from the TagsBean types in CutTaskModel and TaskModelH even though it has the same
     * fields, so tag lists must be copied item by item between them.
     */
    public static class TagsBean {
        /**
         * icon :
         * name :
         */

        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
