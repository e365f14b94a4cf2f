/*
 * Supplies the reminder screen's three fixed tab labels: match, event and team, in that order.
 * getCount and indexOfTab both read getValues, which builds a new list on each call.
 */
package com.tortatix.dota2app.competiton.remind;

import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

public class RemindTabList implements StringListSource {
    public static final String TAB_MATCH = "比赛";
    public static final String TAB_EVENT = "赛事";
    public static final String TAB_TEAM = "战队";


    public int getCount() {
        return getValues() != null ? getValues().size() : 0;
    }

    /**
     * A label that is not one of the three constants gives -1, because this is List.indexOf.
     */
    public int indexOfTab(String tab) {
        return getValues().indexOf(tab);
    }

    @Override
    public List<String> getValues() {
        List<String> values = new ArrayList<String>();
        values.add(TAB_MATCH);
        values.add(TAB_EVENT);
        values.add(TAB_TEAM);
        return values;
    }
}
