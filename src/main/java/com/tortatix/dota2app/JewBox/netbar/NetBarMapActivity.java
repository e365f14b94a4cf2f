/*
 * Opens the map screen for a single net bar and hands NetBarMapFragment its data as one
 * NetBarDetailBean. Callers pass either four strings through createIntent or a whole bean through
 * createIntentWithBean; initFragment accepts both and ends with withBean in either case.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 地图
 */
public class NetBarMapActivity extends FragmentHoldActivity<NetBarMapFragment> {

    /**
     * Coordinates travel as strings; NetBarMapFragment parses them into doubles, so each must be
     * numeric text.
     */
    public static Intent createIntent(Context context, String name, String longitude, String latitude, String address) {
        Intent intent = new Intent(context, NetBarMapActivity.class);
        intent.putExtra("net_bar_name", name);
        intent.putExtra("net_bar_longitude", longitude);
        intent.putExtra("net_bar_latitude", latitude);
        intent.putExtra("net_bar_address", address);

        return intent;
    }

    /**
     * The bean goes in under the same key that initFragment reads.
     */
    public static Intent createIntentWithBean(Context context, NetBarDetailBean bean) {
        Intent intent = new Intent(context, NetBarMapActivity.class);
        intent.putExtra("net_bar_detail_bean", bean);

        return intent;
    }

    @Override
    protected Class<NetBarMapFragment> getFragmentClass() {
        return NetBarMapFragment.class;
    }

    @Override
    protected void initFragment(NetBarMapFragment fragment) {
        // An intent built by createIntent carries no bean: one is made from its four extras.
        NetBarDetailBean bean = (NetBarDetailBean) getIntent().getSerializableExtra("net_bar_detail_bean");
        if (bean == null) {
            bean = new NetBarDetailBean();
            bean.setCafe_name(getIntent().getStringExtra("net_bar_name"));
            bean.setLongitude(getIntent().getStringExtra("net_bar_longitude"));
            bean.setLatitude(getIntent().getStringExtra("net_bar_latitude"));
            bean.setAddress_detail(getIntent().getStringExtra("net_bar_address"));
        }
        // The fragment reads only this bean argument, so both intent forms reach it the same way.
        fragment.withBean(bean);
    }
}
