/*
 * Hosts the competition section as three swipeable pages (agenda, events and teams) with a tab
 * strip and an underline indicator, plus toolbar buttons for the calendar and reminders.
 * loadTitles takes the titles from CompetitionPagerTitle; init wires the buttons and then calls
 * setupViewPager, which creates one fragment per title index. The reminder button needs a
 * logged-in user: otherwise it starts login with request code 1000, and onActivityResult opens the
 * reminders afterwards. getTitlePosition maps titles back to the same fixed indices.
 */
package com.tortatix.dota2app.competiton;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.d;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.base.CompetitionTabViewPagerAdapter;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.DepthPageTransformer;
import com.tortatix.dota2app.competiton.agenda.AgendaListFragment;
import com.tortatix.dota2app.competiton.calendar.CompetitionCalendarActivity;
import com.tortatix.dota2app.competiton.event.CompetitionEventListFragment;
import com.tortatix.dota2app.competiton.remind.MyRemindActivity;
import com.tortatix.dota2app.competiton.teamorplayer.TeamListFragment;
import com.tortatix.dota2app.person.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class CompetitionTabFragment extends BaseViewPagerFragment {
    public static final String TAG = CompetitionTabFragment.class.getName();
    /**
     * Page fragments in tab order. The adapter receives this list together with the titles, so the
     * two must line up index for index.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    protected Class<? extends BaseFragment> getFragmentClass2() {
        return null;
    }

    /**
     * Fills the base class's title list in agenda, events, teams order, which setupViewPager and
     * getTitlePosition both rely on.
     */
    @Override
    protected void loadTitles(List<String> list) {
        CompetitionPagerTitle competitionPagerTitle = new CompetitionPagerTitle(getActivity());
        list.addAll(competitionPagerTitle.getValues());
    }

    @Override
    protected void init() {
        ViewInjector.injectIfInstance(this, getView(), BaseViewPagerFragment.class);
        getTopView().setVisibility(View.GONE);

        showRightOutImage();
        setRightOutImageResource(R.drawable.navi_btn_competition_calendar);
        setRightOutImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CompetitionCalendarActivity.createIntent(getActivity()));
            }
        });

        showRightOutImage2();
        setRightOutImage2Resource(R.drawable.navi_btn_competition_warn);
        setRightOutImage2Click(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out, this opens login with request code 1000 and returns;
                // onActivityResult opens the remind screen once the login succeeds.
                if (!AuthManager.getInstance(getContext()).isLoggedIn()) {
                    startActivityForResult(LoginActivity.createIntent(getContext()), 1000);
                    return;
                }
                startActivity(MyRemindActivity.createIntent(getActivity()));
            }
        });

        setupViewPager();
    }

    /**
     * Indexes the titles 0 to 2, so it needs at least three, and each fragment receives its title
     * through BaseFragment.getInstance.
     */
    private void  setupViewPager  () {
        getLoadingHelper().showContentView();
        fragments.add(BaseFragment.getInstance(AgendaListFragment.class, getTitles().get(0)));
        fragments.add(BaseFragment.getInstance(CompetitionEventListFragment.class, getTitles().get(1)));
        fragments.add(BaseFragment.getInstance(TeamListFragment.class, getTitles().get(2)));
        CompetitionTabViewPagerAdapter adapter = new CompetitionTabViewPagerAdapter(getChildFragmentManager(), getTitles(), fragments);
        viewPager.setAdapter(adapter);
        // getPageTransformer in this class always returns a new DepthPageTransformer, so the null
        // check matters only for subclasses that override it.
        ViewPager.PageTransformer transformer = getPageTransformer(shadowView);
        if (transformer != null) {
            viewPager.setPageTransformer(true, transformer);
        }

        // Centre the underline under each tab, using the tab width instead of the full rect
        underlineIndicator.setDrawRectImp(new d() {
            @Override
            public float a(float default_rectLeft, float default_rectRight) {
                // a and b shift the left and right values inward by half the spare width. With 0
                // and 200 and a tab width of 120, a returns 40 and b returns 160.
                return default_rectLeft + ((default_rectRight - default_rectLeft - getTabWidth()) / 2);
            }

            @Override
            public float b(float default_rectLeft, float default_rectRight) {
                return default_rectRight - ((default_rectRight - default_rectLeft - getTabWidth()) / 2);
            }
        });

        // With more than two titles the offscreen limit becomes the title count (3 here), so every
        // page stays alive while swiping.
        if (getTitles().size() > 2) {
            viewPager.setOffscreenPageLimit(getTitles().size());
        }

        tabPageIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
    }

    /**
     * Checks login state rather than resultCode, so returning from login with the user signed in
     * opens the reminders whatever the result code. Other request codes only reach the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && AuthManager.getInstance(getContext()).isLoggedIn()) {
            startActivity(MyRemindActivity.createIntent(getActivity()));
        }
    }

    /**
     * Wraps shadowView in a DepthPageTransformer and never returns null.
     */
    @Override
    protected ViewPager.PageTransformer getPageTransformer(ViewPager.PageTransformer shadowView) {
        return new DepthPageTransformer(shadowView);
    }

    @Override
    public int getTitlePosition(String title) {
        // These positions must match the fragment order in setupViewPager. Unknown titles, and no
        // title at all, fall back to the base class.
        if (getString(R.string.agenda).equals(title)) {
            return 0;
        } else if (getString(R.string.competition_event).equals(title)) {
            return 1;
        } else if (getString(R.string.team).equals(title)) {
            return 2;
        } else {
            return super.getTitlePosition(title);
        }
    }

}
