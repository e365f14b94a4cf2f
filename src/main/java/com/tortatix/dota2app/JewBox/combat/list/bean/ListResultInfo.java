/*
 * Base for the paged list results, carrying only the lastIndex that Gson fills from the JSON key
 * of that name; it stays 0 when the key is absent.
 */
package com.tortatix.dota2app.JewBox.combat.list.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListResultInfo implements Serializable {

    @SerializedName("lastIndex")
    @Expose
    private int lastIndex;

    public int getLastIndex() {
        return lastIndex;
    }
}
