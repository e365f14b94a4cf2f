/*
 * Holds a reply whose data is a JSON array of event summaries, together with code and msg. Gson
 * turns each array element into an EventSummary, keeping the array order. EventSummary maps the
 * same keys as RelatedEvent and EventDetail, but reads id, status and the award values as int
 * rather than String. A non-integer value in any of those keys therefore fails the whole parse
 * instead of being stored as text.
 */
package com.tortatix.dota2app.competiton.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventListResponse {

    /**
     * Reads as 0 when the key is missing.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Null when the key is missing, empty for [], and otherwise in the same order as the JSON
     * array.
     */
    @Expose
    @SerializedName("data")
    private List<EventSummary> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<EventSummary> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<EventSummary> getData() {
        return data;
    }

    /**
     * Static, so Gson can create it on its own; a key absent from the element leaves its field at
     * null or 0.
     */
    public static class EventSummary {
        /**
         * A long that defaults to 0; endTimeStr is a separate value and nothing converts one into
         * the other.
         */
        @Expose
        @SerializedName("endTime")
        private long endTime;
        @Expose
        @SerializedName("endTimeStr")
        private String endTimeStr;
        /**
         * An int, so a value with a fraction or beyond the int range, such as 3000000000, makes
         * Gson reject the whole reply with a JsonSyntaxException rather than truncate it.
         */
        @Expose
        @SerializedName("firstAward")
        private int firstAward;
        @Expose
        @SerializedName("gameVersion")
        private String gameVersion;
        @Expose
        @SerializedName("icon")
        private String icon;
        /**
         * An int here, while the same key is a String in EventDetail; a missing id reads as 0.
         */
        @Expose
        @SerializedName("id")
        private int id;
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
        private int secondAward;
        @Expose
        @SerializedName("startTime")
        private long startTime;
        @Expose
        @SerializedName("startTimeStr")
        private String startTimeStr;
        /**
         * An int, 0 when absent, unlike the String status of EventDetail.
         */
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("thirdAward")
        private int thirdAward;
        /**
         * Read straight from the reply; not the sum of firstAward, secondAward and thirdAward.
         */
        @Expose
        @SerializedName("totalAward")
        private int totalAward;

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setEndTimeStr(String endTimeStr) {
            this.endTimeStr = endTimeStr;
        }

        public void setFirstAward(int firstAward) {
            this.firstAward = firstAward;
        }

        public void setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThirdAward(int thirdAward) {
            this.thirdAward = thirdAward;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        public void setTotalAward(int totalAward) {
            this.totalAward = totalAward;
        }

        public void setQualityList(String qualityList) {
            this.qualityList = qualityList;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeStr(String startTimeStr) {
            this.startTimeStr = startTimeStr;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSecondAward(int secondAward) {
            this.secondAward = secondAward;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getEndTimeStr() {
            return endTimeStr;
        }

        public int getFirstAward() {
            return firstAward;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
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

        public int getSecondAward() {
            return secondAward;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStartTimeStr() {
            return startTimeStr;
        }

        public int getStatus() {
            return status;
        }

        public int getThirdAward() {
            return thirdAward;
        }

        /**
         * Returns the stored int, 0 if the key was missing.
         */
        public int getTotalAward() {
            return totalAward;
        }

    }


}
