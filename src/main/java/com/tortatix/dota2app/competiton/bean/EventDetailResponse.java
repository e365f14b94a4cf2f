/*
 * Holds the parsed reply for a single event: code and msg, plus one data object carrying the
 * event's fields. Gson maps each annotated key to its field and creates the static nested
 * EventDetail for data, while the getters and setters only store and return references. The outer
 * status field is left outside that annotated mapping.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventDetailResponse {


    private int status;

    @Expose
    @SerializedName("data")
    private EventDetail data;

    /**
     * An int, so a missing code key reads as 0.
     */
    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Keeps the given object by reference.
     */
    public void setData(EventDetail data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null when the reply has no data key or sends it as null.
     */
    public EventDetail getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The same event keys and types as CompetitionResponse.CompetitionData.RelatedEvent, plus eid.
     * Being static, Gson can create it without an EventDetailResponse instance.
     */
    public static class EventDetail {


        /**
         * A long, 0 when absent, kept apart from endTimeStr; this class does no conversion between
         * the two.
         */
        @Expose
        @SerializedName("endTime")
        private long endTime;

        @Expose
        @SerializedName("endTimeStr")
        private String endTimeStr;

        /**
         * The three place awards and totalAward are independent strings; no total is computed
         * here.
         */
        @Expose
        @SerializedName("firstAward")
        private String firstAward;

        @Expose
        @SerializedName("gameVersion")
        private String gameVersion;

        @Expose
        @SerializedName("icon")
        private String icon;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("location")
        private String location;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("organizer")
        private String organizer;

        @Expose
        @SerializedName("qualityList")
        private String qualityList;

        @Expose
        @SerializedName("secondAward")
        private String secondAward;

        @Expose
        @SerializedName("startTime")
        private long startTime;

        @Expose
        @SerializedName("startTimeStr")
        private String startTimeStr;

        /**
         * A String, separate from the outer int status; setting either one leaves the other
         * unchanged.
         */
        @Expose
        @SerializedName("status")
        private String status;

        @Expose
        @SerializedName("thirdAward")
        private String thirdAward;

        @Expose
        @SerializedName("totalAward")
        private String totalAward;

        /**
         * Stored apart from id; nothing here relates the two.
         */
        @Expose
        @SerializedName("eid")
        private String eid;

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEndTimeStr(String endTimeStr) {
            this.endTimeStr = endTimeStr;
        }

        public void setFirstAward(String firstAward) {
            this.firstAward = firstAward;
        }

        public void setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        public void setQualityList(String qualityList) {
            this.qualityList = qualityList;
        }

        public void setSecondAward(String secondAward) {
            this.secondAward = secondAward;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThirdAward(String thirdAward) {
            this.thirdAward = thirdAward;
        }

        public void setTotalAward(String totalAward) {
            this.totalAward = totalAward;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public String getFirstAward() {
            return firstAward;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getOrganizer() {
            return organizer;
        }

        public String getQualityList() {
            return qualityList;
        }

        public String getSecondAward() {
            return secondAward;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public String getStatus() {
            return status;
        }

        public String getThirdAward() {
            return thirdAward;
        }

        public String getTotalAward() {
            return totalAward;
        }

        /**
         * Returns null when the reply has no eid key.
         */
        public String getEid() {
            return eid;
        }
    }
}
