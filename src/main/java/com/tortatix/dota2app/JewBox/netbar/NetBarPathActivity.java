/*
 * Hosts NetBarPathFragment for route planning. It takes the net bar from the intent's
 * "net_bar_detail_bean" extra and hands it to the fragment.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.common.base.FragmentHoldActivity;

/**
 * 路线规划
 */
public class NetBarPathActivity extends FragmentHoldActivity<NetBarPathFragment> {

    /**
     * The bean goes in as a Serializable extra under the key initFragment reads.
     */
    public static Intent createIntent(Context context, NetBarDetailBean bean) {
        Intent intent = new Intent(context, NetBarPathActivity.class);
        intent.putExtra("net_bar_detail_bean", bean);
        return intent;
    }

    @Override
    protected Class<NetBarPathFragment> getFragmentClass() {
        return NetBarPathFragment.class;
    }

    @Override
    protected void initFragment(NetBarPathFragment fragment) {
        // If the intent lacks the extra, null is passed on to withNetBarDetail unchanged.
        NetBarDetailBean bean = (NetBarDetailBean) getIntent().getSerializableExtra("net_bar_detail_bean");
        fragment.withNetBarDetail(bean);
    }
}
