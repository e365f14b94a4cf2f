// Stand-in for the Youzan shop SDK's user class com.youzan.sdk.h: the shop user the app syncs (avatar a, nick name b,
// user id d, name e, as the app calls them).
package com.youzan.sdk;

public class h {
    public String avatar;
    public String nickName;
    public String userId;
    public String name;

    public void a(String avatar) {
        this.avatar = avatar;
    }

    public void b(String nickName) {
        this.nickName = nickName;
    }

    public void d(String userId) {
        this.userId = userId;
    }

    public void e(String name) {
        this.name = name;
    }
}
