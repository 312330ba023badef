/*
 * A user profile: nickname, mobile and avatar. These are the same fields LoginModel carries,
 * without the token and user id. Each stays null until set.
 */
package com.tools.qincome.model;

/**
 * Describe: 用户资料
 */
public class UserModel {
    private String nick_name;
    private String mobile;
    private String avatar;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
