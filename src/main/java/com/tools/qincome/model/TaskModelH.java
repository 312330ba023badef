/*
 * Carries one task with its company, contact and step details, as read from a reply. It stores
 * values only: getters and setters read and overwrite single fields with no checks. Steps arrive
 * as a list of StepsBean, each a title plus content, and tags arrive as a list of TagsBean;
 * user_avatars is a list of strings. Missing int keys leave 0 and missing object keys leave null.
 */
package com.tools.qincome.model;

import java.util.List;

/**
 * Describe: 常规任务
 */

public class TaskModelH {

    /**
     * avatar : https://www.site.example/uploads/48.png
     * claim : xxxxxxx
     * company_logo : https://www.site2.example/uploads/48.png
     * company_map : xx
     * company_name : xxx
     * company_score : 10
     * contact_number : xxxxxxxxxxx
     * contact_text : 微信ID：xxxxxxxxxxx
     * contact_type : 1
     * contact_visible : 1
     * content : 任务内容
     * follow_number : 1
     * forward_number : 1
     * id : 1
     * introduce : 扫描身份证提现还款，秒到
     * is_auth : 1
     * is_follow : 1
     * join_number : 1
     * merchant_id : 2
     * nickname : xxxx
     * picture : xxxxxx.png
     * publish_date : 12小时前
     * publish_date_text : 第10天
     * remuneration : 2-10
     * share_url : 分享连接
     * title : 试用电商购物APP
     * unit : 元/人/天
     * user_avatars : [""]
     * steps : [{"content":"步骤详情","title":"第一步"}]
     * tags : [{"icon":"","name":""}]
     */

    private String avatar;
    private String claim;
    /**
     * company_logo and company_map are kept as given; nothing here checks that either one is a
     * usable address.
     */
    private String company_logo;
    private String company_map;
    private String company_name;
    /**
     * A string even though the sample shows 10, so numeric use needs parsing; e.g.
     * Integer.parseInt("10") gives 10, while a non-numeric value throws NumberFormatException.
     */
    private String company_score;
    /**
     * contact_number is a string, so leading zeros and separators survive where an int would drop
     * them.
     */
    private String contact_number;
    private String contact_text;
    /**
     * contact_type and contact_visible are int codes with no values defined here; a missing key
     * reads as 0.
     */
    private int contact_type;
    private int contact_visible;
    /**
     * content is the task's body text, kept separate from the per-step content inside StepsBean.
     */
    private String content;
    /**
     * follow_number, forward_number and join_number are stored as received; this class does not
     * update any of them when is_follow changes.
     */
    private int follow_number;
    private int forward_number;
    /**
     * An int like TaskModel's id; the two classes share no supertype, so code that handles both
     * must read each one separately.
     */
    private int id;
    private String introduce;
    private int is_auth;
    /**
     * is_auth and is_follow are ints, not booleans, so 0 and a missing key look the same.
     */
    private int is_follow;
    private int join_number;
    private int merchant_id;
    private String nickname;
    private String picture;
    /**
     * Display strings such as a relative age, not timestamps, so they can't be ordered as times.
     */
    private String publish_date;
    private String publish_date_text;
    /**
     * A string because a range such as 2-10 is possible; splitting on the dash gives 2 and 10.
     */
    private String remuneration;
    private String share_url;
    private String title;
    private String unit;
    /**
     * Null when the key is absent, since this field has no default list.
     */
    private List<String> user_avatars;
    /**
     * Kept in reply order; nothing here sorts the steps, so the list index is the only step order
     * this class keeps.
     */
    private List<StepsBean> steps;
    private List<TagsBean> tags;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getCompany_map() {
        return company_map;
    }

    public void setCompany_map(String company_map) {
        this.company_map = company_map;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_score() {
        return company_score;
    }

    public void setCompany_score(String company_score) {
        this.company_score = company_score;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getContact_text() {
        return contact_text;
    }

    public void setContact_text(String contact_text) {
        this.contact_text = contact_text;
    }

    public int getContact_type() {
        return contact_type;
    }

    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    public int getContact_visible() {
        return contact_visible;
    }

    public void setContact_visible(int contact_visible) {
        this.contact_visible = contact_visible;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setUser_avatars(List<String> user_avatars) {
        this.user_avatars = user_avatars;
    }

    public List<StepsBean> getSteps() {
        return steps;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show through getSteps.
     */
    public void setSteps(List<StepsBean> steps) {
        this.steps = steps;
    }

    /**
     * Null rather than empty when no tags were set, so check before iterating.
     */
    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * One step of the task: a heading in title and its text in content, either of which may be
     * null.
     */
    public static class StepsBean {
        /**
         * content : 步骤详情
         * title : 第一步
         */

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same shape as TaskModel.TagsBean but a different type, so lists of one can't be passed where
     * the other is expected.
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
