/*
 * Hosts a MyRemindFragment through FragmentHoldActivity, which asks for the fragment class and
 * then hands the instance to initFragment.
 */
package com.tortatix.dota2app.competiton.remind;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 我的预约页面
 */
public class MyRemindActivity extends FragmentHoldActivity<MyRemindFragment>{

    @Override
    protected Class<MyRemindFragment> getFragmentClass() {
        return MyRemindFragment.class;
    }

    @Override
    protected void initFragment(MyRemindFragment fragment) {
        // Sets the fragment's (empty) argument bundle before use.
        fragment.withArguments();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MyRemindActivity.class);

        return intent;
    }

}
