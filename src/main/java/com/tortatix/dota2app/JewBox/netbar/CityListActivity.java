/*
 * Hosts a CityListFragment and passes it the title from the launching Intent: createIntent puts it
 * under the key title, and initFragment copies that extra into a fresh arguments Bundle under the
 * same key, where the fragment reads it.
 */
package com.tortatix.dota2app.JewBox.netbar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.dota2app.common.base.FragmentHoldActivity;

public class CityListActivity extends FragmentHoldActivity<CityListFragment> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<CityListFragment> getFragmentClass() {
        return CityListFragment.class;
    }

    @Override
    protected void initFragment(CityListFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getIntent().getStringExtra("title"));
        fragment.setArguments(bundle);
    }

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, CityListActivity.class);
        intent.putExtra("title", title);
        return intent;
    }


}
