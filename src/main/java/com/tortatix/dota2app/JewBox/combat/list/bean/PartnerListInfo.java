/*
 * Holds one page of teammate results: Gson fills teammateList from the JSON key of that name, and
 * lastIndex comes from ListResultInfo; the setter lets callers replace the list after parsing.
 */
package com.tortatix.dota2app.JewBox.combat.list.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;

import java.util.List;

public class PartnerListInfo extends ListResultInfo {

    @SerializedName("teammateList")
    @Expose
    private List<PartnerRivalInfo.PartnerRivalBean> teammateList;

    public List<PartnerRivalInfo.PartnerRivalBean> getTeammateList() {
        return teammateList;
    }

    public void setTeammateList(List<PartnerRivalInfo.PartnerRivalBean> teammateList) {
        this.teammateList = teammateList;
    }
}
