/*
 * ORMLite row pairing a video id, the primary key, with a long last_uped value; ORMLite uses the
 * no-arg constructor, callers the two-argument one.
 */
package com.tortatix.dota2app.db.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VideoItemBean")
public class VideoItemBean {
    @DatabaseField(id = true)
    public String id;
    @DatabaseField
    public long last_uped;

    public VideoItemBean() {
    }

    public VideoItemBean(String id, long last_uped) {
        this.id = id;
        this.last_uped = last_uped;
    }
}
