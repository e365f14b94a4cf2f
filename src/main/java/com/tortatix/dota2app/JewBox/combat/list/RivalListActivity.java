/*
 * Supplies the opponent version of the shared partner/rival list. createIntent sets steam_id and
 * the title "对手". RivalListFragment fills the base fragment's hooks: download a page for steamId
 * at pageIndex, take rows from the opponent list, and read lastIndex as the next page value.
 */
package com.tortatix.dota2app.JewBox.combat.list;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.JewBox.combat.CombatDownloader;
import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.RivalListInfo;
import com.tortatix.dota2app.network.Result;

import java.util.List;

/**
 * 对手列表
 *
 */
public class RivalListActivity extends PartnerRivalListActivity<RivalListInfo, RivalListActivity.RivalListFragment> {

    @Override
    protected Class<RivalListFragment> getListFragmentClass() {
        return RivalListFragment.class;
    }

    public static Intent createIntent(Context context, String steamId) {
        Intent intent = new Intent(context, RivalListActivity.class);
        intent.putExtra("steam_id", steamId);
        // The base fragment shows this title with "统计" appended.
        intent.putExtra("title", "对手");
        return intent;
    }

    public static class RivalListFragment extends PartnerRivalListFragment<RivalListInfo> {

        @Override
        protected Result<RivalListInfo> fetchList() {
            // The sort argument is always null here, whatever value sortKey holds.
            return new CombatDownloader(getActivity()).fetchRivalList(steamId, pageIndex, null);
        }

        @Override
        protected List<PartnerRivalInfo.PartnerRivalBean> getItems(Result<RivalListInfo> result) {
            // Rows are taken from getOppositeList of the response body.
            return result.getResult().getOppositeList();
        }

        @Override
        protected int getNextIndex(Result<RivalListInfo> result) {
            // The response's lastIndex becomes pageIndex for the next request.
            return result.getResult().getLastIndex();
        }

    }

}
