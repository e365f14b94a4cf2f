/*
 * Gson mapping for a reply whose "data" array holds groups, each with a "list" of JewBoxInfo
 * items. Collecting every item means iterating each group's getList(), which is null when that
 * group has no "list" key.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JewBoxListResponse {
    @SerializedName("data")
    @Expose
    private List<JewBoxGroup> data;

    public List<JewBoxGroup> getData() {
        return data;
    }

    public static class JewBoxGroup {
        @SerializedName("list")
        @Expose
        private List<JewBoxInfo> list;

        public List<JewBoxInfo> getList() {
            return list;
        }

        public void setList(List<JewBoxInfo> list) {
            this.list = list;
        }
    }
}
