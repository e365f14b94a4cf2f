/*
 * ORMLite row holding only a string id, which is also its primary key.
 */
package com.tortatix.dota2app.db.store;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReadItemBean")
public class ReadItemBean {
    @DatabaseField(id = true)
    public String id;

    public ReadItemBean() {
    }

}
