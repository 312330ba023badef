/*
 * Holds a single integer channel id, which stays 0 when never set.
 */
package com.tools.qincome.model;

public class ChannelModel {
    /**
     * channel_id : 0
     */

    private int channel_id;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }
}
