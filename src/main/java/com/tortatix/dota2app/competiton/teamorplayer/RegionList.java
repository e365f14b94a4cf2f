/*
 * Supplies the fixed, ordered list of region labels for teams and players: hot first, then China,
 * Southeast Asia, the Americas and Europe. Every call to getValues builds a new list, so the count
 * and index lookups rebuild it each time.
 */
package com.tortatix.dota2app.competiton.teamorplayer;

import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 战队和选手分区
 */
public class RegionList implements StringListSource {

    public static final String HOT = "热门";
    public static final String CHINA = "中国";
    public static final String SOUTHEAST_ASIA = "东南亚";
    public static final String AMERICAS = "美洲";
    public static final String EUROPE = "欧洲";

    /**
     * getValues never returns null here, so this always returns 5.
     */
    public int getRegionCount() {
        return getValues() != null ? getValues().size() : 0;
    }

    /**
     * Gives the label's position in the fixed order. For example, HOT gives 0 and EUROPE gives 4.
     * Any other string gives -1.
     */
    public int indexOfRegion(String region) {
        return getValues().indexOf(region);
    }

    @Override
    public List<String> getValues() {
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later calls.
        List<String> list = new ArrayList<>();
        list.add(HOT);
        list.add(CHINA);
        list.add(SOUTHEAST_ASIA);
        list.add(AMERICAS);
        list.add(EUROPE);

        return list;
    }
}
