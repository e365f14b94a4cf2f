/*
 * Opens the saved-items screen: newIntent stores the requested collect type as an intent extra,
 * and when the hosting base class builds its CollectDetailFragment, initFragment copies that extra
 * into the fragment's arguments.
 */
package com.tortatix.dota2app.person.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class CollectDetailActivity extends FragmentHoldActivity<CollectDetailFragment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected Class<CollectDetailFragment> getFragmentClass() {
        return CollectDetailFragment.class;
    }

    @Override
    protected void initFragment(CollectDetailFragment fragment) {
        fragment.withCollectType(getIntent().getStringExtra(CollectDetailFragment.ARG_COLLECT_TYPE));
    }

    /**
     * collectType should equal one of the fragment's tab titles so that tab is selected on open.
     */
    public static Intent newIntent(Context context, String collectType) {
        Intent intent = new Intent(context, CollectDetailActivity.class);

        intent.putExtra(CollectDetailFragment.ARG_COLLECT_TYPE, collectType);
        return intent;
    }

}
