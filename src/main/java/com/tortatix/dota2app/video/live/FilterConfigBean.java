/*
 * Gson model for one filter configuration entry, read from the JSON keys "id", "name" and
 * "fnames". fnames starts as null, so it stays null when the key is missing. The class implements
 * Serializable, so it can go through Java serialization.
 */
package com.tortatix.dota2app.video.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterConfigBean implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("fnames")
    @Expose
    private List<String> fnames = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFnames(List<String> fnames) {
        this.fnames = fnames;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public List<String> getFnames() {
        return fnames;
    }
}
