// Stand-in for the mob tools MobUIShell: the activity that hosts a FakeActivity started by show().
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

public class MobUIShell extends Activity {
    static final String EXTRA_KEY = "mob_fake_activity";
    private static final HashMap<String, FakeActivity> waiting = new HashMap<String, FakeActivity>();
    private static int next;
    private FakeActivity fake;

    static synchronized String register(FakeActivity f) {
        String key = String.valueOf(++next);
        waiting.put(key, f);
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (MobUIShell.class) {
            fake = waiting.remove(getIntent().getStringExtra(EXTRA_KEY));
        }
        if (fake == null) {
            finish();
            return;
        }
        fake.setActivity(this);
        fake.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fake != null) fake.onResume();
    }

    @Override
    protected void onPause() {
        if (fake != null) fake.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (fake != null) fake.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fake != null && fake.onKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
}
