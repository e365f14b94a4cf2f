/*
 * Holds one page of opponent results: Gson fills oppositeList from the JSON key of that name, and
 * lastIndex comes from ListResultInfo; the setter lets callers replace the list after parsing.
 */
package com.tortatix.dota2app.JewBox.combat.list.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;

import java.util.List;

public class RivalListInfo extends ListResultInfo {

    @SerializedName("oppositeList")
    @Expose
    private List<PartnerRivalInfo.PartnerRivalBean> oppositeList;

    public List<PartnerRivalInfo.PartnerRivalBean> getOppositeList() {
        return oppositeList;
    }

    public void setOppositeList(List<PartnerRivalInfo.PartnerRivalBean> oppositeList) {
        this.oppositeList = oppositeList;
    }
}
