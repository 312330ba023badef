/*
 * Holds a login result: the session token and the user's id, nickname, mobile and avatar. All are
 * Strings and stay null until set. Each getter and setter only reads or writes its field, and
 * user_id is kept as a String, not a number.
 */
package com.tools.qincome.model;

/**
 * Describe: 登录结果
 */
public class LoginModel {
    private String token;
    private String user_id;
    private String nick_name;
    private String mobile;
    private String avatar;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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
