/*
 * Holds dated trend series parsed by Gson: a list of TrendItem entries, each with cname, key, a
 * list of string values and a showless flag.
 */
package com.tortatix.dota2app.JewBox.combat.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrendBean {
    @Expose
    @SerializedName("dateTrend")
    private List<TrendItem> dateTrend;

    public List<TrendItem> getDateTrend() {
        return dateTrend;
    }

    public void setDateTrend(List<TrendItem> dateTrend) {
        this.dateTrend = dateTrend;
    }

    public static class TrendItem {
        @Expose
        @SerializedName("showless")
        private boolean showless;
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("cname")
        private String cname;
        @Expose
        @SerializedName("value")
        private List<String> value;

        /**
         * Gson calls this no-argument constructor before filling fields, so showless is true
         * unless the JSON sets it: a response without a showless key yields true, and one with
         * showless false yields false.
         */
        public TrendItem() {
            showless = true;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        /**
         * Values stay strings, and a null list means the key was absent.
         */
        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> itemList) {
            this.value = itemList;
        }

        public boolean getShowless() {
            return showless;
        }

        public void setShowless(boolean showless) {
            this.showless = showless;
        }

    }
}
