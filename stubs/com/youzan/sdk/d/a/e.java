// Stand-in for the Youzan shop SDK's share data com.youzan.sdk.d.a.e: link e(), image c(), description a(), title g().
package com.youzan.sdk.d.a;

public class e {
    private final String link;
    private final String image;
    private final String desc;
    private final String title;

    public e(String link, String image, String desc, String title) {
        this.link = link;
        this.image = image;
        this.desc = desc;
        this.title = title;
    }

    public String e() {
        return link;
    }

    public String c() {
        return image;
    }

    public String a() {
        return desc;
    }

    public String g() {
        return title;
    }
}
