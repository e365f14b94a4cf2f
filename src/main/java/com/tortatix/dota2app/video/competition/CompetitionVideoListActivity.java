/*
 * Hosts a CompetitionVideoListFragment for one competition event. createIntent stores the event id
 * and title as extras, and initFragment hands both to the fragment through withArguments, so the
 * extra keys "id" and "title" must match in both places.
 */
package com.tortatix.dota2app.video.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 赛事详情
 */
public class CompetitionVideoListActivity extends FragmentHoldActivity<CompetitionVideoListFragment> {

    @Override
    protected void onCreate(Bundle childBundle) {
        super.onCreate(childBundle);
    }

  
    @Override
    protected Class<CompetitionVideoListFragment> getFragmentClass() {
        return CompetitionVideoListFragment.class;
    }
    
    @Override
    protected void initFragment(CompetitionVideoListFragment fragment) {
        fragment.withArguments(getIntent().getStringExtra("id"),getIntent().getStringExtra("title"));
    }

    /**
     * Called by the event list when a row is tapped, with that event's id and title.
     */
    public static Intent createIntent(Context context, String id, String title){
        Intent intent = new Intent(context,CompetitionVideoListActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        return intent;
    }

}
