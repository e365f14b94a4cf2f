/*
 * Launches the single-day agenda screen. createIntent stores the date string under
 * "competition_query_date", and initFragment copies that extra into the fragment's arguments
 * through setQueryDate, which the fragment reads back in init.
 */
package com.tortatix.dota2app.competiton.calendar;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class CompetitionDayAgendaActivity extends FragmentHoldActivity<CompetitionDayAgendaFragment> {
    public static Intent createIntent(Context context, String date) {
        Intent intent = new Intent(context, CompetitionDayAgendaActivity.class);
        intent.putExtra("competition_query_date", date);
        return intent;
    }

    @Override
    protected Class<CompetitionDayAgendaFragment> getFragmentClass() {
        return CompetitionDayAgendaFragment.class;
    }

    @Override
    protected void initFragment(CompetitionDayAgendaFragment fragment) {
        // The extra key must match the one written in createIntent, or the fragment receives a
        // null date.
        fragment.setQueryDate(getIntent().getStringExtra("competition_query_date"));
    }
}
