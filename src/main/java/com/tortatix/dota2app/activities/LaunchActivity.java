/*
 * Finishes at once if isLaunched is set. Otherwise it starts SplashScreenActivity and then
 * finishes, so it leaves the back stack.
 */
package com.tortatix.dota2app.activities;

import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends MyActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(isLaunched){
			
			finish();
		}
		else{

			Intent it=new Intent();
			it.setClass(this, SplashScreenActivity.class);
			startActivity(it);
			
			finish();
		}
	}
}
