/*
 * Hosts CompetitionCalendarFragment inside a FragmentHoldActivity. createIntent builds a launch
 * intent with no extras, and initFragment passes nothing, so the fragment builds everything in its
 * own init.
 */
package com.tortatix.dota2app.competiton.calendar;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class CompetitionCalendarActivity extends FragmentHoldActivity<CompetitionCalendarFragment> {
    public static Intent createIntent(Context context) {
        return new Intent(context, CompetitionCalendarActivity.class);
    }

    @Override
    protected Class<CompetitionCalendarFragment> getFragmentClass() {
        return CompetitionCalendarFragment.class;
    }

    @Override
    protected void initFragment(CompetitionCalendarFragment fragment) {

    }
}
