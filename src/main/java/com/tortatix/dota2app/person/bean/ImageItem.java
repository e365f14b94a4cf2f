/*
 * Gson model for one image entry: id, name, thumbnail address and full image address, all kept as
 * strings in public fields read directly.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageItem {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("imgurl")
    @Expose
    public String imgurl;

}
