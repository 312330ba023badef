/*
 * Carries one task as read from a reply whose keys match the field names. It has the same keys as
 * the stored CutTask, but its id is an int and it has no publish date or taskId. Tags arrive as a
 * list of the nested TagsBean, which holds only an icon and a name and has no link back to the
 * task. Nothing here is saved to the database.
 */
package com.tools.qincome.model;

import java.util.List;

public class CutTaskModel {

    /**
     * avatar : https://www.site.example/uploads/48.png
     * contact_list_open : 1
     * details_url : https://www.baidu.com/
     * id : 48
     * introduce : 提供微信、QQ、微刷钱包好友信息列表
     * is_auth : 1
     * is_outerlink : 1
     * merchant_id : 2
     * nickname : xxxx
     * outerlink_text : 点额坎坎坷坷
     * remuneration : 700-800
     * title : 闪赚
     * unit : 元/人/月
     */

    private String avatar;
    private int contact_list_open;
    private String details_url;
    /**
     * An int here but a long in CutTask, so copying into CutTask widens without loss, while
     * copying back needs a cast.
     */
    private int id;
    private String introduce;
    /**
     * Flag-like fields are ints, so a key missing from the reply leaves 0, the same as an explicit
     * 0.
     */
    private int is_auth;
    private int is_outerlink;
    private int merchant_id;
    private String nickname;
    private String outerlink_text;
    /**
     * A string, since a range such as 700-800 can't be held in a number; split on the dash before
     * doing any arithmetic.
     */
    private String remuneration;
    private String title;
    private String unit;
    /**
     * icon : https://manhua.mh.netease.com/xyq-mg/mg015/tools/20171231/1912a0db984339aeedbae8ed0a419408.png?c=1&p=0
     * name : 安卓
     */

    private List<TagsBean> tags;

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

    public String getDetails_url() {
        return details_url;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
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

    public int getIs_outerlink() {
        return is_outerlink;
    }

    public void setIs_outerlink(int is_outerlink) {
        this.is_outerlink = is_outerlink;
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

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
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

    /**
     * Returns null when the reply had no tags key, because this field has no default, unlike
     * CutTask's list.
     */
    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * This is a separate type from TaskModel.TagsBean and TaskModelH.TagsBean despite having the
     * same two fields, so lists of one can't be assigned to another without copying each item.
     */
    public static class TagsBean {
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
