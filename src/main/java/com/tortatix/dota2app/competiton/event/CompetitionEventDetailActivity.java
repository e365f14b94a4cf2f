/*
 * A screen that hosts a single event-detail fragment, opened through createIntent with an event id
 * and name. initFragment reads those two extras back from the launching Intent and passes them to
 * the fragment's newInstance.
 */
package com.tortatix.dota2app.competiton.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class CompetitionEventDetailActivity extends FragmentHoldActivity<CompetitionEventDetailFragment> {

    /**
     * initFragment reads these extras back under the same keys, "competition_event_id" and
     * "competition_event_name".
     */
    public static Intent createIntent(Context context, String competitionEventId, String competitionEventName) {
        Intent intent = new Intent(context, CompetitionEventDetailActivity.class);
        intent.putExtra("competition_event_id", competitionEventId);
        intent.putExtra("competition_event_name", competitionEventName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This only calls the superclass.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<CompetitionEventDetailFragment> getFragmentClass() {
        return CompetitionEventDetailFragment.class;
    }

    @Override
    protected void initFragment(CompetitionEventDetailFragment fragment) {
        // newInstance is called on the fragment the base class has already supplied, and it
        // receives the id and name from the Intent.
        fragment.newInstance(
                getIntent().getStringExtra("competition_event_id"),
                getIntent().getStringExtra("competition_event_name"));
    }

}
