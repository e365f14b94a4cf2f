/*
 * onCreate and onNewIntent both call showFragment with the fragment class name. showFragment
 * reuses a fragment already registered under that tag, or creates one by reflection and passes it
 * to initFragment before placing it in activity_content. Key presses go to the held fragment first
 * and reach the activity only when the fragment does not consume them.
 */
package com.tortatix.dota2app.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.CommonUtils;
import com.tortatix.dota2app.common.widget.SwipeBackActivity;

/**
 * Activity holding a single fragment of the class from getFragmentClass, tagged with that class
 * name. The hook that prepares a fresh fragment is initFragment.
 */
public abstract class FragmentHoldActivity<F extends BaseFragment> extends SwipeBackActivity {

    private F fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        String name = getFragmentClass().getName();
        showFragment(name);
    }

    protected abstract Class<F> getFragmentClass();

    protected abstract void initFragment(F fragment);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String name = getFragmentClass().getName();
        showFragment(name);
    }

    private void showFragment(String name) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Looking up by tag first means a fragment restored by the FragmentManager, or shown
        // earlier, is reused, and initFragment is not called on it again.
        fragment = (F) getSupportFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            fragment = (F) CommonUtils.newInstanceByName(name);
            initFragment(fragment);
        }
        // An already added fragment is left in place, so a new intent does not replace it, and the
        // commit then carries no operations.
        if (!fragment.isAdded()) {
            fragmentTransaction.replace(R.id.activity_content, fragment, name);
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public F getFragment() {
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getFragment().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
