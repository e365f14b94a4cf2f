/*
 * Records a read article by its id alone in table ReadItemBean. The id is the primary key, so each
 * article is stored once.
 */
package com.tortatix.dota2app.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已读文章
 */
@DatabaseTable(tableName = "ReadItemBean")
public class ReadItemBean {
    @DatabaseField(id = true)
    public String id;
}
