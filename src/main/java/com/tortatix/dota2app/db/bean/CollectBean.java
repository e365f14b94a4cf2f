/*
 * A saved article that is both an ORMLite row in table CollectBean and a Gson object whose JSON
 * names match the field names. The four-argument constructor derives flag from status. A status of
 * "0" gives flag "1", "-1" gives "2", and any other status leaves flag null.
 */
package com.tortatix.dota2app.db.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏文章
 */
@DatabaseTable(tableName = "CollectBean")
public class CollectBean {

    /**
     * Primary key, so an article with the same identifier occupies a single row.
     */
    @DatabaseField(id = true)
    @Expose
    @SerializedName("identifier")
    public String identifier;

    @DatabaseField(persisted = true)
    @Expose
    @SerializedName("type")
    public String type;

    @DatabaseField(persisted = true)
    @Expose
    @SerializedName("content")
    public String content;

    @DatabaseField
    @Expose
    @SerializedName("status")
    public String status;

    @DatabaseField
    @Expose
    @SerializedName("flag")
    public String flag;

    /**
     * Used by ORMLite and Gson when they build instances. Fields, including flag, stay null.
     */
    public CollectBean() {
    }

    public CollectBean(String type, String identifier, String content, String status) {
        this.type = type;
        this.identifier = identifier;
        this.content = content;
        this.status = status;

        // Example: new CollectBean(t, id, c, "-1") sets flag to "2", while status "5" leaves flag
        // null.
        if("0".equals(status)) {
            this.flag = "1";
        } else if("-1".equals(status)) {
            this.flag = "2";
        }
    }
}
