/*
 * Holds one page of a match list that Gson reads from JSON: the matchList array plus the lastIndex
 * inherited from ListResultInfo.
 */
package com.tortatix.dota2app.JewBox.combat.list.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.JewBox.combat.bean.RecentNewsInfo;

import java.util.List;

public class MatchListInfo extends ListResultInfo {

    @Expose
    @SerializedName("matchList")
    private List<RecentNewsInfo.LastMatchBean> matchList;

    public List<RecentNewsInfo.LastMatchBean> getMatchList() {
        return matchList;
    }
}
