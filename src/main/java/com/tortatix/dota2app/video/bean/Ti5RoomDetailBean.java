/*
 * Gson model for a live-room detail response. The roomInfo object carries the room id, the owner
 * avatar and weight, and several stream addresses (HLS, RTMP and an RTMP CDN value), all as
 * Strings. The outer class is read-only. RoomInfo has setters and a public no-argument
 * constructor, so it can also be built and filled in code. Field declarations sit after the
 * accessors; Gson matches them by @SerializedName, so their order does not matter.
 */
package com.tortatix.dota2app.video.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ti5RoomDetailBean implements Serializable {
    @Expose
    @SerializedName("roomInfo")
    private RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class RoomInfo {

        public RoomInfo() {
        }

        public void setOwnerWeight(String ownerWeight) {
            this.ownerWeight = ownerWeight;
        }

        public void setRtmpCdn(String rtmpCdn) {
            this.rtmpCdn = rtmpCdn;
        }

        public void setHlsUrl(String hlsUrl) {
            this.hlsUrl = hlsUrl;
        }

        public void setRtmpUrl(String rtmpUrl) {
            this.rtmpUrl = rtmpUrl;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setOwnerAvatar(String ownerAvatar) {
            this.ownerAvatar = ownerAvatar;
        }

        public void setRtmpLive(String rtmpLive) {
            this.rtmpLive = rtmpLive;
        }

        /**
         * owner_weight is kept as a String; no numeric parsing happens here.
         */
        @Expose
        @SerializedName("owner_weight")
        private String ownerWeight;

        public String getOwnerWeight() {
            return ownerWeight;
        }

        public String getRtmpCdn() {
            return rtmpCdn;
        }

        public String getHlsUrl() {
            return hlsUrl;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getOwnerAvatar() {
            return ownerAvatar;
        }

        public String getRtmpLive() {
            return rtmpLive;
        }

        @Expose
        @SerializedName("rtmp_cdn")
        private String rtmpCdn;

        @Expose
        @SerializedName("hls_url")
        private String hlsUrl;

        @Expose
        @SerializedName("rtmp_url")
        private String rtmpUrl;

        @Expose
        @SerializedName("room_id")
        private String roomId;

        @Expose
        @SerializedName("owner_avatar")
        private String ownerAvatar;

        @Expose
        @SerializedName("rtmp_live")
        private String rtmpLive;
    }

}
