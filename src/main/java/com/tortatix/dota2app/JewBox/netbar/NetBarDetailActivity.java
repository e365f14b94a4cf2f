/*
 * Hosts a NetBarDetailFragment for one net bar. createIntent stores the id, longitude and latitude
 * as String extras, and initFragment reads the same three keys back and hands them to
 * withArguments in that order.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class NetBarDetailActivity extends FragmentHoldActivity<NetBarDetailFragment> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<NetBarDetailFragment> getFragmentClass() {
        return NetBarDetailFragment.class;
    }


    @Override
    protected void initFragment(NetBarDetailFragment fragment) {
        // getStringExtra yields null for an absent key, so an Intent not built by createIntent
        // passes nulls through.
        fragment.withArguments(
                getIntent().getStringExtra("net_bar_id"),
                getIntent().getStringExtra("net_bar_longitude"),
                getIntent().getStringExtra("net_bar_latitude"));
    }


    public static Intent createIntent(Context context, String netbarid, String longitude, String latitude) {
        Intent intent = new Intent(context, NetBarDetailActivity.class);
        intent.putExtra("net_bar_id", netbarid);
        intent.putExtra("net_bar_longitude", longitude);
        intent.putExtra("net_bar_latitude", latitude);
        return intent;
    }






}
