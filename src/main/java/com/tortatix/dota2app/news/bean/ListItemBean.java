/*
 * Holds one list row as parsed from JSON, with fields for several kinds of row in one class: plain
 * news, topic heads, banner actions, videos and live rooms. Each list reads only the fields its
 * JSON carries, and absent ones keep null, 0 or false. Identity rests on id alone, so collections
 * can find, remove or de-duplicate rows using a bean built from an id. hasRead and selected are
 * client-side marks that Java serialization keeps but that stay outside equality.
 */
package com.tortatix.dota2app.news.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the news, video, room and collect lists. Two beans are equal when their ids are, so
 * read rows can be matched against beans built from stored ids.
 */
public class ListItemBean implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("newsType")
    private int newsType;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("pic")
    private String pic;

    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Gson binds through SerializedName to the JSON key isVideo, so renaming the field or its
     * getter does not change parsing.
     */
    @Expose
    @SerializedName("isVideo")
    private boolean isVideo;

    @Expose
    @SerializedName("topicinfo")
    private TopicInfoImp topicinfo;

    @Expose
    @SerializedName("actionInfo")
    private ActionInfo actionInfo;

    @Expose
    @SerializedName("video_id")
    private String video_id;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("ico")
    private String ico;

    @Expose
    @SerializedName("duration")
    private int duration;

    @Expose
    @SerializedName("created")
    private long created;

    @Expose
    @SerializedName("last_uped")
    private long last_uped;

    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("cid")
    private int cid;

    @Expose
    @SerializedName("twoLevel_id")
    private String twoLevel_id;

    @Expose
    @SerializedName("roomid")
    private String roomid;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("online")
    private String online;

    @Expose
    @SerializedName("platform")
    private String platform;

    /**
     * Public with no accessor, so other code reads and sets it directly.
     */
    @Expose
    @SerializedName("showComment")
    public boolean showComment;

    /**
     * The content item as JSON, sent with comments; collected items keep their stored content
     * here.
     */
    @Expose
    @SerializedName("extend")
    public String extend;

    public boolean hasRead;

    private boolean selected;

    public ListItemBean() {
    }

    /**
     * Builds a key-only bean: equals and hashCode look at id alone, so new ListItemBean(id) finds
     * the stored row with that id in a list or set.
     */
    public ListItemBean(String id) {
        this.id = id;
    }

    /**
     * A collected player: id, name and avatar.
     */
    public ListItemBean(String id, String title, String thumbnail) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    /**
     * Used for a collected item, whose stored content goes into extend and is read back through
     * getCollect.
     */
    public ListItemBean(String id, String ico, String title, String url, String extend) {
        this.id = id;
        this.ico = ico;
        this.title = title;
        this.url = url;
        this.extend = extend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getDate() {
        return date;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public TopicInfoImp getTopicinfo() {
        return topicinfo;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getIco() {
        return ico;
    }

    public int getDuration() {
        return duration;
    }

    public long getCreated() {
        return created;
    }

    public long getLast_uped() {
        return last_uped;
    }

    public int getTotal() {
        return total;
    }

    public int getCid() {
        return cid;
    }

    public String getTwoLevel_id() {
        return twoLevel_id;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }

    public String getOnline() {
        return online;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns the same value as extend, under the collect name.
     */
    public String getCollect() {
        return extend;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListItemBean)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so beans built without an id all match
        // one another.
        return TextUtils.equals(id, ((ListItemBean) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, and any other id uses its own hash.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * A banner's action, with the hero or item it names in para.
     */
    public static class ActionInfo implements Serializable {
        @Expose
        @SerializedName("action")
        public String action;

        @Expose
        @SerializedName("para")
        public Para para;
    }

    public static class Para implements Serializable {
        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("dname")
        public String dname;

        @Expose
        @SerializedName("name_l")
        public String name_l;

        /**
         * Heroes carry a localized name_l, items a dname.
         */
        public boolean isHero() {
            // A non-empty name_l means a hero; null or empty, as for an item that has only dname,
            // means not a hero.
            return !TextUtils.isEmpty(name_l);
        }
    }
}
