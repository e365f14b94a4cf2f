/*
 * Holds one city list entry, which Gson fills from JSON and ORMLite stores in the CitydataBean
 * table keyed by id. It has getters only, so values come from Gson, ORMLite or the name
 * constructor.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CitydataBean")
public class CitydataBean implements Serializable {
    @SerializedName("parent_id")
    @Expose
    private int parent_id;
    @SerializedName("id")
    @Expose
    @DatabaseField(id = true)
    private int id;
    @SerializedName("pinyin")
    @Expose
    @DatabaseField
    private String pinyin;
    @SerializedName("type")
    @Expose
    @DatabaseField
    private int type;
    @SerializedName("name")
    @Expose
    @DatabaseField
    private String name;

    /**
     * ORMLite needs this no-argument constructor to build the objects it reads from rows.
     */
    public CitydataBean(){}
    /**
     * Sets only name, so id keeps its default 0, and that 0 is the primary key ORMLite would use
     * if this object were saved.
     */
    public CitydataBean(String name){
        this.name=name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getId() {
        return id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
