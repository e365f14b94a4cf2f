/*
 * Holds the person page's ordered list of grid sections. createSections is the only way to get one
 * and always builds exactly two: the fixed item grid first, then the collected-heroes grid, which
 * loads its data through the given Context.
 */
package com.tortatix.dota2app.person.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HomeSections{
    private List<GridSection> sections;

    private HomeSections(){}

    private HomeSections(List<GridSection> sections){
        this.sections = sections;
    }

    public List<GridSection> getSections(){
        return this.sections;
    }

    /**
     * Each call builds a fresh list and loads the hero collection again, with no caching between
     * calls.
     */
    public static HomeSections createSections(Context context){
        HomeSections sections = new HomeSections();
        sections.sections = new ArrayList<GridSection>();
        sections.sections.add(GridSection.createItemSection());
        sections.sections.add(GridSection.createTitledSection(context));
        return sections;
    }
}
