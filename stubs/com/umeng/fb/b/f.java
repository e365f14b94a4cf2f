// Stand-in for the Umeng feedback SDK's resource helper com.umeng.fb.b.f: a(String) names the package its resources live in.
package com.umeng.fb.b;

public class f {
    public static String packageName;

    public static void a(String pkg) {
        packageName = pkg;
    }
}
