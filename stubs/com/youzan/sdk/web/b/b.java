// Stand-in for the Youzan shop SDK's sign-in subscriber com.youzan.sdk.web.b.b: told that the page wants the user.
package com.youzan.sdk.web.b;

public abstract class b {
    public abstract void a(com.youzan.sdk.web.a.b event);
}
