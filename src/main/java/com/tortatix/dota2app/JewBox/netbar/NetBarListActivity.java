/*
 * Hosts NetBarListFragment in a FragmentHoldActivity: getFragmentClass names the fragment to
 * create, initFragment adds no setup, and createIntent builds an explicit intent that opens this
 * screen.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class NetBarListActivity extends FragmentHoldActivity<NetBarListFragment> {

    @Override
    protected Class<NetBarListFragment> getFragmentClass() {
        return NetBarListFragment.class;
    }

    @Override
    protected void initFragment(NetBarListFragment newsListFragment) {

    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NetBarListActivity.class);
        return intent;
    }
}
