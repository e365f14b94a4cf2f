/*
 * Screen that hosts NotificationListFragment. FragmentHoldActivity takes the fragment class from
 * getFragmentClass, initFragment adds no setup, and createIntent builds an explicit intent with no
 * extras that callers use to open this screen.
 */
package com.tortatix.dota2app.person.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class NotificationListActivity extends FragmentHoldActivity<NotificationListFragment> {
    /**
     * Returns true for this screen, overriding the base class setting.
     */
    @Override
    protected boolean BanSwipeBack() {
        return true;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragment(NotificationListFragment fragment) {

    }

    @Override
    protected Class<NotificationListFragment> getFragmentClass() {
        return NotificationListFragment.class;
    }
}
