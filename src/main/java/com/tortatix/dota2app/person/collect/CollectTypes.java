/*
 * Defines the category keys used as fragment titles and in every category switch, and lists the
 * tabs through getValues. Each call to getValues builds a new list of four entries in hero, video,
 * article, item order. COMBAT and TWO_LEVEL are not in that list, so indexOfType returns -1 for
 * them.
 */
package com.tortatix.dota2app.person.collect;

import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

public class CollectTypes implements StringListSource {
    public static final String HERO = "英雄";
    public static final String VIDEO = "视频";
    public static final String ARTICLE = "文章";
    public static final String ITEM = "物品";
    public static final String COMBAT = "战绩";

    public static final String TWO_LEVEL = "TWO_LEVEL";

    @Override
    public List<String> getValues() {
        List<String> list = new ArrayList<>();
        list.add(HERO);
        list.add(VIDEO);
        list.add(ARTICLE);
        list.add(ITEM);
        return list;
    }

    public int count() {
        return (getValues() != null) ? getValues().size() : 0;
    }

    public int indexOfType(String type) {
        return getValues().indexOf(type);
    }

    public static boolean isItem(String title) {
        boolean isItem = false;
        // A null title throws here, as switching on a null string does.
        switch (title) {
            case ITEM:
                isItem = true;
                break;
        }
        return isItem;
    }
}
