/*
 * Hosts CombatSearchFragment in a FragmentHoldActivity. createIntent stores the search type under
 * "search_type", and initFragment reads that extra and passes it to the fragment's withSearchType.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * Hosts the combat search fragment for the given search type.
 */
public class CombatSearchActivity extends FragmentHoldActivity<CombatSearchFragment> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<CombatSearchFragment> getFragmentClass() {
        return CombatSearchFragment.class;
    }

    @Override
    protected void initFragment(CombatSearchFragment combatSearchFragment) {
        // The key must match the one createIntent writes. An intent without it passes null, since
        // getStringExtra returns null for a missing extra.
        combatSearchFragment.withSearchType(getIntent().getStringExtra("search_type"));
    }

    public static Intent createIntent(Context context, String type) {
        Intent intent = new Intent(context, CombatSearchActivity.class);
        intent.putExtra("search_type", type);
        return intent;
    }

    @Override
    protected boolean BanSwipeBack() {
        return true;
    }
}
