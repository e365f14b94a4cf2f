/*
 * Persists one collected entry in the ORMLite table CollectBean, keyed by identifier, with every
 * field also exposed to Gson under its own name. The four-argument constructor derives flag from
 * status.
 */
package com.tortatix.dota2app.db.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CollectBean")
public class CollectBean {
    @Expose
    @SerializedName(value = "type")
    @DatabaseField
    public String type;
    @Expose
    @SerializedName(value = "identifier")
    @DatabaseField(id = true)
    public String identifier;
    @Expose
    @SerializedName(value = "content")
    @DatabaseField
    public String content;
    @Expose
    @SerializedName(value = "status")
    @DatabaseField
    public String status;
    @Expose
    @SerializedName(value = "flag")
    @DatabaseField
    public String flag;

    public CollectBean() {
    }


    public CollectBean(String type, String identifier, String content, String status) {
        this.type = type;
        this.identifier = identifier;
        this.content = content;
        this.status = status;
        // Only status "0" (giving flag "1") or "-1" (giving flag "2") sets flag; any other status,
        // including null, leaves flag null.
        if ("0".equals(status)) {
            flag = "1";
        } else if ("-1".equals(status)) {
            flag = "2";
        }
    }

}
