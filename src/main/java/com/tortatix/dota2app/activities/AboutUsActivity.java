/*
 * Shows the about screen with the version from Global.VERSION, which Global.init sets. Tapping
 * anywhere on the container closes the screen.
 */
package com.tortatix.dota2app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;

public class AboutUsActivity extends MyActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aboutus_activity);
		
		((TextView)findViewById(R.id.label)).setText("完美刀塔 v"+Global.VERSION);
		
		findViewById(R.id.container).setOnClickListener(new MyOnClickListener());
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		
		public void onClick(View v){
		
			finish();
		}
	}
}
