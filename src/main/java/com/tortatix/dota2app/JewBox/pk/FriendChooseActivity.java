/*
 * Opens the friend picker screen: createIntent packs the user's id into the intent, and
 * initFragment hands it to FriendChooseFragment, which keeps it as a fragment argument.
 */
package com.tortatix.dota2app.JewBox.pk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class FriendChooseActivity extends FragmentHoldActivity<FriendChooseFragment>
{
    public static Intent createIntent(Context context, String steamId) {
        Intent intent = new Intent(context, FriendChooseActivity.class);
        intent.putExtra("steam_id", steamId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected Class<FriendChooseFragment> getFragmentClass() {
        return FriendChooseFragment.class;
    }

    @Override
    protected void initFragment(FriendChooseFragment fragment) {
        // The extra key must match the one written in createIntent, or the fragment receives null.
        fragment.setSteamId(getIntent().getStringExtra("steam_id"));
    }
}
