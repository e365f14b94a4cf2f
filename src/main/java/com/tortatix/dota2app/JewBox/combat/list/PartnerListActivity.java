/*
 * Supplies the teammate version of the shared partner/rival list. createIntent sets steam_id and
 * the title "队友". PartnerListFragment fills in the three hooks the base fragment uses to download
 * a page, pull out its rows and read the next page index.
 */
package com.tortatix.dota2app.JewBox.combat.list;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.JewBox.combat.CombatDownloader;
import com.tortatix.dota2app.JewBox.combat.bean.PartnerRivalInfo;
import com.tortatix.dota2app.JewBox.combat.list.bean.PartnerListInfo;
import com.tortatix.dota2app.network.Result;

import java.util.List;

/**
 * 队友列表
 */
public class PartnerListActivity extends PartnerRivalListActivity<PartnerListInfo, PartnerListActivity.PartnerListFragment> {

    @Override
    protected Class<PartnerListFragment> getListFragmentClass() {
        return PartnerListFragment.class;
    }

    public static Intent createIntent(Context context, String steamId) {
        Intent intent = new Intent(context, PartnerListActivity.class);
        intent.putExtra("steam_id", steamId);
        // The base fragment appends "统计" to this title in the top bar.
        intent.putExtra("title", "队友");
        return intent;
    }

    public static class PartnerListFragment extends PartnerRivalListFragment<PartnerListInfo> {

        @Override
        protected Result<PartnerListInfo> fetchList() {
            // Passes the fragment's current sortKey, which is null until one of the header's sort
            // labels is tapped.
            return new CombatDownloader(getActivity()).fetchPartnerList(steamId, pageIndex, sortKey);
        }

        @Override
        protected List<PartnerRivalInfo.PartnerRivalBean> getItems(Result<PartnerListInfo> result) {
            // Rows are taken from getTeammateList of the response body.
            return result.getResult().getTeammateList();
        }

        @Override
        protected int getNextIndex(Result<PartnerListInfo> result) {
            // The response's lastIndex becomes pageIndex for the next request.
            return result.getResult().getLastIndex();
        }

    }

}
