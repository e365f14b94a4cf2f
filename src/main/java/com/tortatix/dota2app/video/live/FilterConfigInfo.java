/*
 * Gson wrapper around the JSON array "filterConfigList", with each element parsed into a
 * FilterConfigBean. The list stays null when the key is absent, so callers must check for null
 * before iterating.
 */
package com.tortatix.dota2app.video.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilterConfigInfo implements Serializable {

    @SerializedName("filterConfigList")
    @Expose
    private List<FilterConfigBean> mFilterConfigBeanList;

    public List<FilterConfigBean> getFilterConfigBeanList() {
        return mFilterConfigBeanList;
    }

    public void setFilterConfigBeanList(List<FilterConfigBean> mFilterConfigBeanList) {
        this.mFilterConfigBeanList = mFilterConfigBeanList;
    }
}
