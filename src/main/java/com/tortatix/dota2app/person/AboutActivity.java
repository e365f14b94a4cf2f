/*
 * Shows the about screen. The label gets the app title plus the version name read through
 * ScreenUtils, and a click on the container view closes the activity.
 */
package com.tortatix.dota2app.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseActivity;
import com.tortatix.dota2app.common.util.ScreenUtils;

/**
 * APP的关于我们界面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_activity);

		((TextView) findViewById(R.id.label)).setText("游戏百宝箱 v" + ScreenUtils.getVersionName(getApplicationContext()));
		
		findViewById(R.id.container).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
