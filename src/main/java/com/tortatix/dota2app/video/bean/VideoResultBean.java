/*
 * Gson model for a playback result: a list of stream variants, each with a type, a description, an
 * m3u8 address and a size, plus an int cracked value. vid has no annotations, so when Gson
 * excludes unexposed fields it is filled only by the caller through setVid.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频播放列表bean
 */
public class VideoResultBean implements Serializable {

    @Expose
    @SerializedName("videos")
    private ArrayList<VideoBean> videos;

    /**
     * A primitive int, so a missing key reads as 0.
     */
    @Expose
    @SerializedName("cracked")
    private int cracked;

    private String vid;

    public ArrayList<VideoBean> getVideos() {
        return videos;
    }

    public int getCracked() {
        return cracked;
    }

    public static class VideoBean implements Serializable {
        @Expose
        @SerializedName("stream_type")
        private String stream_type;
        @Expose
        @SerializedName("stream_desc")
        private String stream_desc;
        /**
         * The JSON key m3u8_url is exposed in Java as url, through getUrl and setUrl.
         */
        @Expose
        @SerializedName("m3u8_url")
        private String url;
        @Expose
        @SerializedName("size")
        private int size;

        public String getStream_type() {
            return stream_type;
        }

        public String getStream_desc() {
            return stream_desc;
        }

        public void setStream_type(String stream_type) {
            this.stream_type = stream_type;
        }

        public void setStream_desc(String stream_desc) {
            this.stream_desc = stream_desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSize() {
            return size;
        }

        /**
         * Lists all four fields, including the full URL.
         */
        @Override
        public String toString() {
            return "VideoBean [stream_type=" + stream_type + ", stream_desc="
                    + stream_desc + ", url=" + url + ", size=" + size + "]";
        }
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
