/*
 * Holds one media entry and lets Android pass it between components as a Parcel. writeToParcel
 * writes the sixteen fields in a fixed order, and the Parcel constructor reads them back in
 * exactly that order. CREATOR is what the framework calls to rebuild one object or to allocate an
 * array. The only constructor takes a Parcel.
 */
package com.tools.qincome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 媒体号
 */

public class MediaModel implements Parcelable {
    private int id;
    private String title;
    private String picture;
    private int join_number;
    private String nickname;
    private String avatar;
    private int is_auth;
    private int merchant_id;
    private String details_url;
    /**
     * width and height carry no unit in this class and stay 0 until set.
     */
    private int width;
    private int height;
    private int is_ad;
    /**
     * ad_link, like every String field here, may be null; writeString and readString carry a null
     * through unchanged.
     */
    private String ad_link;
    private int is_outerlink;
    private String outerlink_text;
    private int contact_list_open;

    /**
     * Reads the fields in the same sequence that writeToParcel writes them, using readInt for ints
     * and readString for text. A Parcel holds no field names, so adding, removing or reordering a
     * field on only one side shifts every later read. For example, swapping title and picture on
     * one side would load the picture into title.
     */
    public MediaModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        picture = in.readString();
        join_number = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        is_auth = in.readInt();
        merchant_id = in.readInt();
        details_url = in.readString();
        width = in.readInt();
        height = in.readInt();
        is_ad = in.readInt();
        ad_link = in.readString();
        is_outerlink = in.readInt();
        outerlink_text = in.readString();
        contact_list_open = in.readInt();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR; the framework looks it
     * up to unparcel MediaModel objects.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework then fills.
            return new MediaModel[size];
        }
    };

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public int getContact_list_open() {
        return contact_list_open;
    }

    public void setContact_list_open(int contact_list_open) {
        this.contact_list_open = contact_list_open;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getJoin_number() {
        return join_number;
    }

    public void setJoin_number(int join_number) {
        this.join_number = join_number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getDetails_url() {
        return details_url;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIs_outerlink() {
        return is_outerlink;
    }

    public void setIs_outerlink(int is_outerlink) {
        this.is_outerlink = is_outerlink;
    }

    public String getOuterlink_text() {
        return outerlink_text;
    }

    public void setOuterlink_text(String outerlink_text) {
        this.outerlink_text = outerlink_text;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order below is the wire format and must match the constructor line for line; the
        // flags argument i is not used.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(picture);
        dest.writeInt(join_number);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(is_auth);
        dest.writeInt(merchant_id);
        dest.writeString(details_url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(is_ad);
        dest.writeString(ad_link);
        dest.writeInt(is_outerlink);
        dest.writeString(outerlink_text);
        dest.writeInt(contact_list_open);
    }
}
