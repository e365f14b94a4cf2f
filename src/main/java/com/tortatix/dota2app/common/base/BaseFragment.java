/*
 * onCreateView builds the screen in two parts: a shared frame with a title bar, and the subclass
 * layout inflated into the content frame and handed to a LoadingHelper. onActivityCreated then
 * calls init, so subclasses can already find their views through getView there. PerformLoadData
 * and setUserVisibleHint share the loadPending flag, so onLazyLoadImp runs once per request as
 * soon as the fragment has been asked to load and is visible. On resume and pause the page is
 * reported to UmengTracker under the class's simple name.
 */
package com.tortatix.dota2app.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.UmengTracker;
import com.tortatix.dota2app.common.widget.LoadingHelper;

/**
 * Fragment with a title bar (getTopView) above the layout from getLayoutId (getContentView), and a
 * LoadingHelper over that layout whose retry calls onFailRequest. init runs once the view exists.
 * <p/>
 * Lazy loading: init calls PerformLoadData; onLazyLoadImp runs then if the fragment is visible to
 * the user, else when it becomes visible.
 */
public abstract class BaseFragment extends Fragment {

    private BaseTopView topView;

    private View contentView;

    private LoadingHelper loadingHelper;

    /**
     * PerformLoadData was called while the fragment was not visible.
     */
    private boolean loadPending;

    /**
     * newInstance calls the class's public no-argument constructor by reflection. Any failure is
     * rethrown unchecked with the class name in the message.
     */
    public static BaseFragment getInstance(Class<? extends BaseFragment> clazz, String title) {
        BaseFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can't create " + clazz.getName(), e);
        }
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * The retry of the loading helper.
     */
    public abstract void onFailRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        topView = (BaseTopView) rootView.findViewById(R.id.base_top_view);
        if (getParentFragment() != null) {
            // A page inside another fragment (a pager's page) shows no title bar unless it asks for one.
            topView.setVisibility(View.GONE);
        }
        ViewGroup contentFrame = (ViewGroup) rootView.findViewById(R.id.base_content_frame);
        // The frame is given as parent so the layout's parameters apply, but attachToRoot is false
        // because addView below attaches the view.
        contentView = inflater.inflate(getLayoutId(), contentFrame, false);
        contentFrame.addView(contentView);
        loadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFailRequest();
            }
        });
        // The helper gets contentView, not rootView, so it never covers the title bar.
        loadingHelper.onCreateView(inflater, contentView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    protected void PerformLoadData() {
        // Example: a pager page not shown yet only sets loadPending. When it is swiped to,
        // setUserVisibleHint(true) clears the flag and loads. A fragment that is already visible
        // loads at once.
        if (getUserVisibleHint()) {
            loadPending = false;
            onLazyLoadImp();
        } else {
            loadPending = true;
        }
    }

    protected void onLazyLoadImp() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before loading, so later changes in visibility do not load again
        // until PerformLoadData is called anew.
        if (isVisibleToUser && loadPending) {
            loadPending = false;
            onLazyLoadImp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onUmengResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onUmengPause();
    }

    public void onUmengResume() {
        // Page start and page end use the same name, so each resume pairs with the pause that
        // follows it.
        UmengTracker.onPageStart(getClass().getSimpleName());
    }

    public void onUmengPause() {
        UmengTracker.onPageEnd(getClass().getSimpleName());
    }

    public BaseTopView getTopView() {
        return topView;
    }

    public View getContentView() {
        return contentView;
    }

    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * Back key: return true when the fragment handled it.
     */
    public boolean goBack() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean isStrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
