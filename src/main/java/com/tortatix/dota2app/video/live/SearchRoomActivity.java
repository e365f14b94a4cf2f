/*
 * Hosts a single SearchRoomFragment and hands it the search type. createIntent stores the type as
 * the "search_type" extra, and initFragment reads that extra back and passes it to the fragment
 * through withSearchType.
 */
package com.tortatix.dota2app.video.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 搜索页面
 *
 */
public class SearchRoomActivity extends FragmentHoldActivity<SearchRoomFragment> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<SearchRoomFragment> getFragmentClass() {
        return SearchRoomFragment.class;
    }

    @Override
    protected void initFragment(SearchRoomFragment fragment) {
        // If the activity was started without createIntent, getStringExtra returns null and that
        // null reaches the fragment.
        fragment.withSearchType(getIntent().getStringExtra("search_type"));
    }

    /**
     * Use this to start the screen. The fragment treats "1" as a live room search and any other
     * value as a net bar search.
     */
    public static Intent createIntent(Context context, String searchType) {
        Intent intent = new Intent(context, SearchRoomActivity.class);
        intent.putExtra("search_type", searchType);
        return intent;
    }
}
