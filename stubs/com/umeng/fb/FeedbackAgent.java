// Stand-in for the Umeng feedback SDK's FeedbackAgent: c() syncs the conversation, f() opens it (both only kept: there is no feedback server).
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    private final Context context;
    public boolean synced;
    public boolean opened;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void c() {
        synced = true;
    }

    public void f() {
        opened = true;
    }
}
