/*
 * Base for fragments that show a tabbed ViewPager. init injects the annotated views, hides the
 * shared top bar, and wires the pager, adapter, tab indicator and underline indicator. Subclasses
 * supply the tab titles through loadTitles and the page fragment class through getFragmentClass2.
 * Titles are loaded once and cached in the titles field. The underline width comes from the
 * longest title via getTabWidth, and optional hooks provide a page transformer and a
 * title-to-position mapping used by scrollToTitle.
 */
package com.tortatix.dota2app.common.base;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.syvetro.util.DensityUtil;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.viewpagerindicator.d;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.widget.ViewpagerShadowView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerFragment extends BaseFragment {

	@ViewId(value = R.id.underline_indicator)
	protected UnderlinePageIndicator underlineIndicator;

	@ViewId(value = R.id.tabPage_indicator)
	protected TabPageIndicator tabPageIndicator;

	@ViewId(value = R.id.viewpager)
	protected ViewPager viewPager;

	@ViewId(value = R.id.img_fade)
	protected ViewpagerShadowView shadowView;

	@ViewId(value = R.id.title_right_inner_image)
	protected ImageView rightInnerImage;

	@ViewId(value = R.id.title_right_out_image)
	protected ImageView rightOutImage;

    @ViewId(value = R.id.title_right_out_image2)
    protected ImageView rightOutImage2;

	/**
	 * Filled lazily by getTitles and null until its first call.
	 */
	protected List<String> titles;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_viewpager;
	}

	protected abstract void loadTitles(List<String> titles);

	protected abstract Class<? extends BaseFragment> getFragmentClass2();

	@Override
	public void onFailRequest() {
	}

	@Override
	protected void init() {
		// Injection has to run before setupViewPager, because every @ViewId field used there is
		// null until then.
		ViewInjector.injectIfInstance(this, getView(), BaseViewPagerFragment.class);
		getTopView().setVisibility(View.GONE);
		setupViewPager();
	}

	private void setupViewPager() {
		// Switches the loading helper to its content view before the pager is built; nothing here
		// waits for data.
		getLoadingHelper().showContentView();
		TitleViewPagerAdapter adapter = new TitleViewPagerAdapter(getChildFragmentManager(), getTitles(),
                getFragmentClass2());
		viewPager.setAdapter(adapter);

		// The shadow view is passed to the hook, and a null return (the default) leaves the pager
		// without a transformer.
		ViewPager.PageTransformer pageTransformer = getPageTransformer(shadowView);
		if (pageTransformer != null) {
			viewPager.setPageTransformer(true, pageTransformer);
		}

		// Narrows the underline to getTabWidth pixels, centred between each tab's left and right
		// edges. Example: a tab spanning 0 to 200 px with a 56 px width draws from 72 to 128.
		underlineIndicator.setDrawRectImp(new d() {
			@Override
			public float a(float left, float right) {
				return left + (right - left - getTabWidth()) / 2;
			}

			@Override
			public float b(float left, float right) {
				return right - (right - left - getTabWidth()) / 2;
			}
		});

		// With more than two tabs, the offscreen limit is raised to the tab count so every page
		// stays alive while swiping; with two or fewer, the pager default is kept.
		if (getTitles().size() > 2) {
			viewPager.setOffscreenPageLimit(getTitles().size());
		}
		tabPageIndicator.setViewPager(viewPager);
		underlineIndicator.setViewPager(viewPager);
		underlineIndicator.setFades(false);
	}

	protected ViewPager.PageTransformer getPageTransformer(ViewPager.PageTransformer pageTransformer) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void scrollToTitle(final String title) {
		if (viewPager != null) {
			// Posting defers the page switch to the view's UI-thread queue instead of changing the
			// page inside the caller's frame.
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					viewPager.setCurrentItem(getTitlePosition(title));
				}
			});
		}
	}

	/**
	 * 根据title计算在viewpager的位置
	 *
	 * @param title
	 */
	public int getTitlePosition(String title) {
		// The base result is always the first page, so a subclass must override this for
		// scrollToTitle to reach any other tab.
		return 0;
	}

	public float getTabWidth() {
		// Picks a width from the longest title's character count: 2 gives 30dp and 3 gives 48dp. 4
		// and every other length, including 1 or an empty title list, gives 56dp.
		int maxLength = 0;
		for (String title : getTitles()) {
			maxLength = maxLength < title.length() ? title.length() : maxLength;
		}
		switch (maxLength) {
			case 2:
				return DensityUtil.dip2px(getActivity(), 30);
			case 3:
				return DensityUtil.dip2px(getActivity(), 48);
			case 4:
				return DensityUtil.dip2px(getActivity(), 56);
			default:
                return DensityUtil.dip2px(getActivity(), 56);
		}
	}

	protected List<String> getTitles() {
		// Titles are loaded only on the first call, and later calls return the same list object.
		if (titles == null) {
			titles = new ArrayList<>();
			loadTitles(titles);
		}
		Log.e("gq_getViewpagerTitles", "" + titles.size());
		return titles;
	}

	protected void showRightInnerImage() {
		rightInnerImage.setVisibility(View.VISIBLE);
	}

	protected void setRightInnerImageClick(View.OnClickListener onClickListener) {
		rightInnerImage.setOnClickListener(onClickListener);
	}

	protected void showRightOutImage() {
		rightOutImage.setVisibility(View.VISIBLE);
	}

	protected void setRightOutImageClick(View.OnClickListener onClickListener) {
		rightOutImage.setOnClickListener(onClickListener);
	}

	protected void setRightOutImageResource(int resId) {
		rightOutImage.setImageResource(resId);
	}

    protected void showRightOutImage2() {
        rightOutImage2.setVisibility(View.VISIBLE);
    }

    protected void setRightOutImage2Click(View.OnClickListener onClickListener) {
        rightOutImage2.setOnClickListener(onClickListener);
    }

    protected void setRightOutImage2Resource(int resId) {
        rightOutImage2.setImageResource(resId);
    }

	public TabPageIndicator getTabIndicator() {
		return tabPageIndicator;
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
}
