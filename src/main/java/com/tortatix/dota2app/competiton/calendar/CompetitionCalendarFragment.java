/*
 * Shows a calendar that marks the days with competitions, and opens that day's agenda when a
 * marked day is tapped. init injects the views, builds the top bar and calendar, then starts
 * loadCompetitions. The order matters because initCalendar reads the injected calendarView and the
 * request's onSuccess writes marks into calendarManager. The RequestTask fetches a list of date
 * strings, and onSuccess turns each one into a one-day range handed to the calendar as its mark
 * provider. A failed request shows a retry view, and the onFailRequest override reloads with the
 * loading view.
 */
package com.tortatix.dota2app.competiton.calendar;

import android.content.Context;
import android.view.View;

import com.syvetro.ui.ToastManager;
import com.talrator.calendarview.CalendarManager;
import com.talrator.calendarview.CalendarView;
import com.talrator.calendarview.model.DateRangeList;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.BaseFragment;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.util.DateUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.competiton.CompetitionDownloader;
import com.tortatix.dota2app.competiton.bean.CompetitionTeamNameListBean;
import com.tortatix.dota2app.network.Result;

import java.util.Calendar;

public class CompetitionCalendarFragment extends BaseFragment {
    private Context context;
    private CalendarManager calendarManager;
    private Calendar calendar;

    @ViewId(value = R.id.competitionCalendar)
    protected CalendarView calendarView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_competition_calendar;
    }

    @Override
    protected void init() {
        // Must run first because calendarView is filled only by this @ViewId injection; without it
        // initCalendar would dereference null.
        ViewInjector.injectIfInstance(this, getView(), CompetitionCalendarFragment.class);
        // Kept in a field because the request callbacks, the date listener and the downloader all
        // need a Context after init returns.
        context = getActivity();
        setupTopBar();
        initCalendar();
        loadCompetitions(true);
    }

    private void setupTopBar() {
        getTopView().setTitleText(getString(R.string.competition_calendar))
                .setBackImageVisibility(View.VISIBLE)
                .setBackImageClick(getTopView().getDefaultListener())
                .setNextTextVisibility(View.VISIBLE)
                .setNextTextBackground(R.drawable.rect_red_solid_no_corner)
                .setNextText(getString(R.string.today))
                .setNextTextClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // calendarManager is assigned in initCalendar, which init calls right
                        // after setupTopBar, so it is set before any tap on this button can
                        // arrive.
                        calendarManager.goToday();
                    }
                });
    }

    private void initCalendar() {
        calendarManager = calendarView.getCalendarManager();
        calendar = Calendar.getInstance();
        // The calendar opens on the current date, taken from Calendar.getInstance().
        calendarManager.setDate(calendar);
        calendarManager.setOnDateSelectListener(new CalendarManager.OnDateSelectListener() {
            @Override
            public void onDateSelected(long time, boolean hasMark) {
                // hasMark is true for days covered by the ranges installed in loadCompetitions;
                // the tapped time is formatted by DateUtils.formatDate into the date string the
                // agenda screen queries with.
                if (hasMark) {
                    startActivity(CompetitionDayAgendaActivity.createIntent(context, DateUtils.formatDate(time)));
                } else {
                    ToastManager.getInstance(context).showToast(getString(R.string.calendar_no_competition), false);

                }
            }
        });
    }

    @Override
    public void onFailRequest() {
        // A retry repeats the same request and shows the loading view again.
        loadCompetitions(true);
    }

    private void loadCompetitions(final boolean showLoading) {
        new RequestTask<CompetitionTeamNameListBean>(context, new RequestTask.RequestCallback<CompetitionTeamNameListBean>() {

            @Override
            public Result<CompetitionTeamNameListBean> onRequest() {
                // The end date is now plus 365L*24*60*60*1000 = 31,536,000,000 ms; the L suffix
                // keeps the product in long arithmetic, since the value exceeds the int maximum of
                // 2,147,483,647.
                CompetitionDownloader downloader = new CompetitionDownloader(context);
                // Marked days from the first season on record up to a year ahead of today.
                return downloader.getCompetitionDays("2015-09-08", DateUtils.formatDate(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000));
            }

            @Override
            public void onSuccess(Result<CompetitionTeamNameListBean> result) {
                // The content view is shown before the null checks, so the loading view is cleared
                // even when the retry view then replaces it.
                getLoadingHelper().showContentView();
                // A missing result at any level leaves the calendar without marks and offers a
                // retry.
                if (result == null || result.getResult() == null || result.getResult().getNames() == null) {
                    getLoadingHelper().showRetryView(getString(R.string.no_result_retry_tips));
                    return;
                }

                // each competition day is marked as a single-day range
                DateRangeList markProvider = new DateRangeList();
                for (String date : result.getResult().getNames()) {
                    markProvider.addRange(DateUtils.parseDate(date), DateUtils.parseDate(date));
                }
                // The marks installed here are what later drive the hasMark flag in the
                // date-select listener.
                calendarManager.setMarkProvider(markProvider);
            }

            @Override
            public void onFail(Result<CompetitionTeamNameListBean> result) {
                // A failed request shows a generic retry message; the calendar keeps whatever
                // marks it already had.
                getLoadingHelper().showRetryView(getString(R.string.result_error_default_retry_tips));
            }

            @Override
            public void onFinishCallBack() {

            }

            @Override
            public boolean onStartCallBack() {
                // Only the initial and retry loads pass true, so those are the loads that show the
                // loading view.
                if (showLoading) {
                    getLoadingHelper().showLoadingView();
                }
                return false;
            }
        }).execute();
    }
}
