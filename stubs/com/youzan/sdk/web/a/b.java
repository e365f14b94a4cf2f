// Stand-in for the Youzan shop SDK's page event com.youzan.sdk.web.a.b: what the shop page asked for.
package com.youzan.sdk.web.a;

public class b {
    public final String name;

    public b(String name) {
        this.name = name;
    }
}
