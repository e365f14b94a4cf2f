/*
 * Hosts a YouzanWebViewFragment. newIntent packs a URL and a title into the Intent under the keys
 * "URL" and "title", and initFragment reads them back and hands them to the fragment, so both key
 * strings must stay in step.
 */
package com.tortatix.dota2app.JewBox.youzan;

import android.content.Context;
import android.content.Intent;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class YouzanWebViewActivity extends FragmentHoldActivity<YouzanWebViewFragment> {

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, YouzanWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("title", title);
        return intent;
    }
    @Override
    protected Class<YouzanWebViewFragment> getFragmentClass() {
        return YouzanWebViewFragment.class;
    }

    @Override
    protected void initFragment(YouzanWebViewFragment fragment) {
        fragment.setUrlAndTitle(getIntent().getStringExtra("URL"),
                getIntent().getStringExtra("title"));
    }
}
