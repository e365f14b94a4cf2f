/*
 * Supplies the four competition group labels in tab order. The event list uses them as tab titles,
 * and the item fragment maps each one to competition types 1 to 4.
 */
package com.tortatix.dota2app.competiton.event;

import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事组别
 */
public class CompetitionEventGroups implements StringListSource {

    public static final String GROUP_HIGH_END = "高端组";
    public static final String GROUP_PROFESSIONAL = "职业组";
    public static final String GROUP_AMATEUR = "业余组";
    public static final String GROUP_PERFECT_EVENT = "完美赛事";

    public int getCount() {
        return getValues() != null ? getValues().size() : 0;
    }

    /**
     * Returns the label's position, from 0 to 3, or -1 for any other string, as List.indexOf does.
     */
    public int indexOfGroup(String topicType) {
        return getValues().indexOf(topicType);
    }

    @Override
    public List<String> getValues() {
        List<String> values = new ArrayList<>();
        values.add(GROUP_HIGH_END);
        values.add(GROUP_PROFESSIONAL);
        values.add(GROUP_AMATEUR);
        values.add(GROUP_PERFECT_EVENT);
        return values;
    }
}
