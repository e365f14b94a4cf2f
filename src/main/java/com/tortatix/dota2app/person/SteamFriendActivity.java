package com.tortatix.dota2app.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * Passes the player id as the "dota_id" extra. initFragment copies it into the fragment arguments
 * under the same key.
 */
public class SteamFriendActivity extends FragmentHoldActivity<SteamFriendFragment> {
	
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, SteamFriendActivity.class);
        intent.putExtra("dota_id", id);
        return intent;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	}
	
	@Override
	protected Class<SteamFriendFragment> getFragmentClass() {
	    return SteamFriendFragment.class;
	}
	
	@Override
	protected void initFragment(SteamFriendFragment fragment) {
	    // This must run before the fragment's init, which reads the argument back.
	    fragment.setDotaId(getIntent().getStringExtra("dota_id"));
	}
}
