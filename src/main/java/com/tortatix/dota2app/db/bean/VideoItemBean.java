/*
 * Stores one long value, last_uped, per video id in table VideoItemBean. The id is the primary
 * key, so each video has one row.
 */
package com.tortatix.dota2app.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VideoItemBean")
public class VideoItemBean {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public long last_uped;

    /**
     * No-argument constructor needed by ORMLite.
     */
    public VideoItemBean() {
    }

    public VideoItemBean(String id, long last_uped) {
        this.id = id;
        this.last_uped = last_uped;
    }
}
