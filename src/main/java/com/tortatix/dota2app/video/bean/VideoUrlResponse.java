/*
 * Gson-mapped reply for one match's video links: a status code and message around a data object
 * holding a list of URLs. The competition video adapter requests it when a match is tapped, checks
 * that the list reaches the tapped round index, then caches the list on the match and opens the
 * URL at that index.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoUrlResponse {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("msg")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private VideoUrlData data;

    public VideoUrlData getData() {
        return data;
    }

    public void setData(VideoUrlData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public static class VideoUrlData{
        @SerializedName("videoUrls")
        @Expose
        private List<String> videoUrls;

        public List<String> getVideoUrls() {
            return videoUrls;
        }

        public void setVideoUrls(List<String> videoUrls) {
            this.videoUrls = videoUrls;
        }
    }
}
