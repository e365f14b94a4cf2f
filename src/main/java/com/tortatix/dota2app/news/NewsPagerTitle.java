/*
 * Supplies the five news tab titles from string resources, in the order the pager shows them, and
 * finds a title's position in that order.
 */
package com.tortatix.dota2app.news;

import android.content.Context;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerTitle implements StringListSource {

    private Context context;

    public NewsPagerTitle(Context c) {
        this.context = c;
    }

    @Override
    public List<String> getValues() {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.news_all));
        list.add(context.getString(R.string.news_new));
        list.add(context.getString(R.string.news_notice));
        list.add(context.getString(R.string.news_media));
        list.add(context.getString(R.string.news_match));
        return list;
    }

    /**
     * Rebuilds the list on each call and returns -1 when the title is not one of the five.
     */
    public int indexOfTitle(String title) {
        List<String> list = getValues();
        return list.indexOf(title);
    }
}
