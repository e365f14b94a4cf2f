/*
 * Gson target for a JSON object whose "citylist" array becomes a list of CitydataBean records, and
 * Serializable so the list can travel with its entries.
 */
package com.tortatix.dota2app.JewBox.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityListInfo implements Serializable {
    @SerializedName("citylist")
    @Expose
    public List<CitydataBean> citylist;
}
