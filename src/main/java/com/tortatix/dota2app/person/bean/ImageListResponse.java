/*
 * Gson wrapper that maps the reply's "data" array to a list of ImageItem, which stays null if the
 * key is absent.
 */
package com.tortatix.dota2app.person.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageListResponse {
    @SerializedName("data")
    @Expose
    public List<ImageItem> images;
}
