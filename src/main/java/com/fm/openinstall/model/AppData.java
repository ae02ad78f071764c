package com.fm.openinstall.model;

/**
 * The channel and the data that a link or an install carries. Both are null when absent.
 */
public class AppData {
    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
