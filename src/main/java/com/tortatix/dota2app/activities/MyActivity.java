/*
 * A bare Activity subclass with one static flag. Because the flag is static, every screen shares
 * it for as long as the process lives.
 */
package com.tortatix.dota2app.activities;

import android.app.Activity;

/**
 * Base of the older version's screens. isLaunched is set once the splash has started, so a second
 * LaunchActivity only closes.
 */
public class MyActivity extends Activity {
	public static boolean isLaunched;
}
