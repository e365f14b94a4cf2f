package com.tortatix.dota2app.common.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. It sets no content in onCreate, so a subclass may still request
 * window features after super.onCreate.
 */
public class BaseActivity extends FragmentActivity {
}
