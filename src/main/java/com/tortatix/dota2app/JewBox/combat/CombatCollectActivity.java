/*
 * Hosts a CombatCollectFragment through FragmentHoldActivity, giving it the steam_id extra through
 * withSteamId, and disables swipe-back.
 */
package com.tortatix.dota2app.JewBox.combat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class CombatCollectActivity extends FragmentHoldActivity<CombatCollectFragment> {

    /**
     * The argument named type is stored under the steam_id key, which initFragment reads back.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, CombatCollectActivity.class);
        intent.putExtra("steam_id", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<CombatCollectFragment> getFragmentClass() {
        return CombatCollectFragment.class;
    }

    @Override
    protected void initFragment(CombatCollectFragment fragment) {
        fragment.withSteamId(getIntent().getStringExtra("steam_id"));
    }

    @Override
    protected boolean BanSwipeBack() {
        return true;
    }
}
