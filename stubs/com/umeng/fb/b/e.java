// Stand-in for the Umeng feedback SDK's setting holder com.umeng.fb.b.e (the static switch a).
package com.umeng.fb.b;

public class e {
    public static boolean a;
}
