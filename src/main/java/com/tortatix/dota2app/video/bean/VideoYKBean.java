/*
 * Gson model for a single m3u8 play address with its size and the cracked value, which is read
 * into the field creacked and returned by getCreacked. vid is not annotated and is filled by the
 * caller through setVid.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 播放地址（m3u8）
 */
public class VideoYKBean implements Serializable {
    @Expose
    @SerializedName("cracked")
    private int creacked;

    @Expose
    @SerializedName("m3u8_url")
    private String m3u8_url;

    @Expose
    @SerializedName("size")
    private int size;

    private String vid;

    public VideoYKBean() {
    }

    public String getM3u8_url() {
        return m3u8_url;
    }

    public int getCreacked() {
        return creacked;
    }

    public int getSize() {
        return size;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
