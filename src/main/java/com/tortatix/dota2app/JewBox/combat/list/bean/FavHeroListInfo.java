/*
 * Holds one page of a favorite-hero list that Gson reads from JSON: the heroList array plus the
 * lastIndex inherited from ListResultInfo.
 */
package com.tortatix.dota2app.JewBox.combat.list.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;

import java.util.List;

public class FavHeroListInfo extends ListResultInfo {

    @Expose
    @SerializedName("heroList")
    private List<RecentNewsInfo.FavHeroBean> heroList;

    public List<RecentNewsInfo.FavHeroBean> getHeroList() {
        return heroList;
    }
}
