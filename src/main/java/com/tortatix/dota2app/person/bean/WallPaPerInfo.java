/*
 * Gson model for a wallpaper list: a "wallpapers" array of WallPaPerBean entries. Each entry has
 * an id, file name, author, thumbnail, three image addresses keyed by size, and source and size
 * strings.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WallPaPerInfo {
    @SerializedName("wallpapers")
    @Expose
    public List<WallPaPerBean> wallpapers;

    /**
     * Implements Serializable, so every field must stay serializable, and all of them are Strings
     * now.
     */
    public static class WallPaPerBean implements Serializable {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("filename")
        @Expose
        public String filename;
        @SerializedName("author")
        @Expose
        public String author;
        @SerializedName("thumbnail")
        @Expose
        public String thumbnail;
        @SerializedName("iPhone640")
        @Expose
        public String iPhone640;
        @SerializedName("iPhone1080")
        @Expose
        public String iPhone1080;
        @SerializedName("iPad2048")
        @Expose
        public String iPad2048;
        @SerializedName("filefrom")
        @Expose
        public String filefrom;
        @SerializedName("filesize")
        @Expose
        public String filesize;

        public String fileBytes;
        public String fileUrl;
        public String fileLW;

    }
}
