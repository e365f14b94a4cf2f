/*
 * Supplies the fixed comment tab titles, my comments first and replies to me second, as a
 * StringListSource.
 */
package com.tortatix.dota2app.person.comment;

import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

public class CommentTabs implements StringListSource {

    public static final String MY_COMMENTS = "我的评论";
    public static final String REPLY_TO_ME = "回复我的";

    public int getCount() {
        // Always 2, because getValues builds a fresh two-item list on every call.
        return getValues() != null ? getValues().size() : 0;
    }

    /**
     * @return the index or -1 if not found
     */
    public int indexOf(String value) {
        // Matches with equals. For example, indexOf(REPLY_TO_ME) is 1.
        return getValues().indexOf(value);
    }

    @Override
    public List<String> getValues() {
        // A new list is built on every call, so a caller can add to it without affecting anyone
        // else.
        List<String> listTabs = new ArrayList<String>();
        listTabs.add(MY_COMMENTS);
        listTabs.add(REPLY_TO_ME);
        return listTabs;
    }
}
