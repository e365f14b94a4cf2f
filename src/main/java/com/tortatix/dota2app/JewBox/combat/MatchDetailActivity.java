/*
 * Hosts a MatchDetailFragment for one match: newIntent puts the id under the "matchid" extra, and
 * initFragment reads that extra back and hands it to setMatchId, so the two keys must stay the
 * same.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class MatchDetailActivity extends FragmentHoldActivity<MatchDetailFragment> {
    @Override
    protected Class<MatchDetailFragment> getFragmentClass() {
        return MatchDetailFragment.class;
    }

    @Override
    protected void initFragment(MatchDetailFragment fragment) {
        fragment.setMatchId(getIntent().getStringExtra("matchid"));
    }

    public static Intent newIntent(Context context, String matchId) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtra("matchid", matchId);
        return intent;
    }

}
