/*
 * One search history entry, stored by ORMLite and serialized by Gson under the same field names.
 * It is keyed by keyword, so the same keyword searched under a different type still occupies one
 * row. time is kept as a long, and info is optional.
 */
package com.tortatix.dota2app.db.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史数据库bean
 */
@DatabaseTable(tableName = "SearchHistoryBean")
public class SearchHistoryBean {
    /**
     * No-argument constructor needed by ORMLite and Gson.
     */
    public SearchHistoryBean(){}

    /**
     * Primary key for the entry.
     */
    @Expose
    @DatabaseField(id = true)
    @SerializedName("keyword")
    public String keyword;

    @DatabaseField
    @Expose
    @SerializedName("type")
    public String type;

    @DatabaseField
    @Expose
    @SerializedName("time")
    public long time;

    @DatabaseField
    @Expose
    @SerializedName("info")
    public String info;

    /**
     * Leaves info null. The four-argument form sets it.
     */
    public SearchHistoryBean(String keyword, String type, long time) {
        this.keyword = keyword;
        this.type = type;
        this.time = time;
    }
    public SearchHistoryBean(String keyword, String type, long time,String info) {
        this.keyword = keyword;
        this.type = type;
        this.time = time;
        this.info=info;
    }
}
