/*
 * Holds update details: a version string, a download address, a forced-update flag, prompt text, a
 * title and a channel id.
 */
package com.tools.qincome.model;

public class VersionModel {
    /**
     * download_url : https://download.example/public/download/app_Android.v1.0.1.apk
     * force_update : 0
     * prompt : 1. 优化首页；2. 优化支付
     * title : xxxx
     * version : v1.0.1
     */

    private int channel_id;
    private String download_url;
    /**
     * An int flag; a missing key leaves 0.
     */
    private int force_update;
    private String prompt;
    private String title;
    /**
     * A string like v1.0.1, so comparing versions as text misorders them; e.g. v1.0.10 sorts
     * before v1.0.9, so split on the dots and compare the numeric parts.
     */
    private String version;

    public int getChannel_id() {
        return channel_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
