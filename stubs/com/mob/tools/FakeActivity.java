// Stand-in for the mob tools FakeActivity: a screen object that show() hosts in MobUIShell, which hands it the activity
// (field activity) and passes on its lifecycle and keys.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class FakeActivity {
    protected Activity activity;
    private Context context;

    /** Starts MobUIShell, which hosts this object (extras of i go along). */
    public void show(Context context, Intent i) {
        this.context = context;
        Intent intent = i == null ? new Intent() : new Intent(i);
        intent.setClass(context, MobUIShell.class);
        intent.putExtra(MobUIShell.EXTRA_KEY, MobUIShell.register(this));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity != null ? activity : context;
    }

    public View inflate(Context context, int layoutId, ViewGroup root) {
        return View.inflate(context, layoutId, root);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** true when the key was used. */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /** Called as the screen finishes; true asks to keep it. */
    public boolean onFinish() {
        return false;
    }

    public void finish() {
        if (activity != null) activity.finish();
    }
}
