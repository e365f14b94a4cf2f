/*
 * Hosts a single InfoTabFragment as the info library screen. createIntent builds the launching
 * intent, and the fragment needs no extra setup after creation.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 资料库的Activity
 *
 */
public class InfoActivity extends FragmentHoldActivity<InfoTabFragment>{
	
    public static Intent createIntent(Context context) {
    	return new Intent(context, InfoActivity.class);
    }

	@Override
	protected Class<InfoTabFragment> getFragmentClass() {
		return InfoTabFragment.class;
	}

    @Override
    protected void initFragment(InfoTabFragment fragment) {

    }

    @Override
    protected boolean BanSwipeBack() {
        return true;
    }
}
