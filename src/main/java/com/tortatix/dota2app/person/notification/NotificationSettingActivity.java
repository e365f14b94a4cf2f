/*
 * Hosts NotificationSettingFragment through FragmentHoldActivity with no extra fragment setup.
 * createIntent builds the explicit intent that the notification list's top-bar button uses to open
 * this screen.
 */
package com.tortatix.dota2app.person.notification;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class NotificationSettingActivity extends FragmentHoldActivity<NotificationSettingFragment> {

    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationSettingActivity.class);
    }
    
    @Override
    protected void initFragment(NotificationSettingFragment fragment) {

    }

    @Override
    protected Class<NotificationSettingFragment> getFragmentClass() {
        return NotificationSettingFragment.class;
    }
}
