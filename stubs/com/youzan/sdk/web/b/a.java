// Stand-in for the Youzan shop SDK's share subscriber com.youzan.sdk.web.b.a: told the page's share data.
package com.youzan.sdk.web.b;

public abstract class a {
    public abstract void a(com.youzan.sdk.web.a.b event, com.youzan.sdk.d.a.e shareInfo);
}
