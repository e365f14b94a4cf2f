/*
 * One list item that Gson parses and ORMLite persists in the JewBoxBean table. It has getters
 * only, so its values are set solely through deserialization or a database query.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "JewBoxBean")
public class JewBoxInfo {
    @SerializedName("pic")
    @Expose
    @DatabaseField
    private String pic;

    /**
     * title is the primary key, so two items with the same title map to one row in the table.
     */
    @SerializedName("title")
    @Expose
    @DatabaseField(id = true)
    private String title;

    @SerializedName("url")
    @Expose
    @DatabaseField
    private String url;

    @SerializedName("type")
    @Expose
    @DatabaseField
    private String type;

    @SerializedName("tag")
    @Expose
    @DatabaseField
    private String tag;

    @SerializedName("version")
    @Expose
    @DatabaseField
    private String version;

    /**
     * Unlike the other columns this is an int, so a missing key parses as 0 rather than null.
     */
    @SerializedName("platform")
    @Expose
    @DatabaseField
    private int platform;

    public String getPic() {
        return pic;
    }


    public String getTitle() {
        return title;
    }


    public String getUrl() {
        return url;
    }


    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getVersion() {
        return version;
    }


    public int getPlatform() {
        return platform;
    }
}
