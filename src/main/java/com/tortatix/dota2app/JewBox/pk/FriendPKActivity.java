/*
 * Hosts the comparison screen for one chosen friend. createIntent packs the friend's id, avatar
 * and name as extras, and initFragment passes them to FriendPKFragment.setParams in that order.
 */
package com.tortatix.dota2app.JewBox.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class FriendPKActivity extends FragmentHoldActivity<FriendPKFragment>
{
    public static Intent createIntent(Context context, String steamId, String friendAvatar, String friendName) {
        Intent intent = new Intent(context, FriendPKActivity.class);
        intent.putExtra("steam_id", steamId);
        intent.putExtra("friend_avatar", friendAvatar);
        intent.putExtra("friend_name", friendName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected Class<FriendPKFragment> getFragmentClass() {
        return FriendPKFragment.class;
    }

    @Override
    protected void initFragment(FriendPKFragment fragment) {
        // Each key must match createIntent exactly; a mismatched key reaches the fragment as null.
        fragment.setParams(getIntent().getStringExtra("steam_id"),
                getIntent().getStringExtra("friend_avatar"),
                getIntent().getStringExtra("friend_name"));
    }
}
