/*
 * Content to share: name, image and url, set together by the only constructor and mapped to JSON
 * keys of the same names, with direct field access for reads.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareInfo {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("url")
    @Expose
    public String url;

    public ShareInfo(String name, String image, String url){
        this.name = name;
        this.image = image;
        this.url = url;
    }
}
