/*
 * Supplies the three competition tab titles (agenda, events, teams) from string resources in that
 * order; getTitleIndex returns a title's position, or -1 if absent.
 */
package com.tortatix.dota2app.competiton;

import android.content.Context;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.provider.StringListSource;

import java.util.ArrayList;
import java.util.List;

public class CompetitionPagerTitle implements StringListSource {
    private Context context;

    public CompetitionPagerTitle(Context context) {
        this.context = context;
    }

    @Override
    public List<String> getValues() {
        // A new list is built on each call, so callers may change it freely.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(context.getString(R.string.agenda));
        titles.add(context.getString(R.string.competition_event));
        titles.add(context.getString(R.string.team));
        return titles;
    }

    public int getTitleIndex(String title) {
        return getValues().indexOf(title);
    }
}
