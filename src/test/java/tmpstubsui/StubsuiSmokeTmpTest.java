package tmpstubsui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenulistview.SwipeMenuListView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StubsuiSmokeTmpTest {
    static class PA extends ArrayAdapter<String> implements PinnedSectionListView.b {
        PA(Activity a, List<String> l) { super(a, android.R.layout.simple_list_item_1, l); }
        @Override public int getViewTypeCount() { return 2; }
        @Override public int getItemViewType(int p) { return p % 10 == 0 ? 1 : 0; }
        @Override public boolean a(int t) { return t == 1; }
    }

    @Test
    public void smoke() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);
        act.setContentView(root);
        final List<String> calls = new ArrayList<>();
        final PullToRefreshListView lv = new PullToRefreshListView(act);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) items.add("row " + i);
        lv.setAdapter(new PA(act, items));
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> r) { calls.add("down"); }
            @Override public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> r) { calls.add("up"); }
        });
        lv.getLoadingLayoutProxy().setPullLabel("x");
        lv.getLoadingLayoutProxy().showStarGameLoadingUI();
        root.addView(lv, new LinearLayout.LayoutParams(-1, 0, 1f));

        ViewPager vp = new ViewPager(act);
        vp.setId(12345);
        TabPageIndicator tpi = new TabPageIndicator(act);
        UnderlinePageIndicator upi = new UnderlinePageIndicator(act);
        root.addView(tpi, new LinearLayout.LayoutParams(-1, 120));
        root.addView(upi, new LinearLayout.LayoutParams(-1, 10));
        root.addView(vp, new LinearLayout.LayoutParams(-1, 300));
        vp.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public CharSequence getPageTitle(int p) { return "T" + p; }
            public Object instantiateItem(ViewGroup c, int p) { TextView t = new TextView(c.getContext()); c.addView(t); return t; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
        });
        tpi.setTextStyle(2);
        tpi.setViewPager(vp);
        upi.setViewPager(vp);
        upi.setFades(false);
        upi.setDrawRectImp(new com.viewpagerindicator.d() {
            public float a(float l, float r) { return l + 5; }
            public float b(float l, float r) { return r - 5; }
        });
        tpi.setShowRedDotList(Arrays.asList(false, true, false));
        tpi.setDrawRedDotRightTop(false);
        tpi.notifyDataSetChanged();
        tpi.setCurrentItem(2);
        assertEquals(2, vp.getCurrentItem());

        PullToRefreshSwipeListView sw = new PullToRefreshSwipeListView(act);
        root.addView(sw, new LinearLayout.LayoutParams(-1, 300));
        final List<String> menuClicks = new ArrayList<>();
        SwipeMenuListView sl = sw.getRefreshableView();
        sl.setMenuCreator(new com.handmark.pulltorefresh.library.swipemenulistview.b() {
            public void a(SwipeMenu menu, int t) { SwipeMenuItem it = new SwipeMenuItem(menu.getContext()); it.a("删除"); it.b(18); it.c(0xffffffff); it.g(100); it.b(new android.graphics.drawable.ColorDrawable(0xffff0000)); menu.a(it); }
        });
        sl.setOnMenuItemClickListener(new SwipeMenuListView.a() {
            public boolean a(int pos, SwipeMenu m, int idx) { menuClicks.add(pos + ":" + idx); return false; }
        });
        sl.setAdapter(new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));

        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        lv.getRefreshableView().setSelection(15);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        Bitmap bmp = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));

        lv.setRefreshing();
        assertTrue(lv.isRefreshing());
        lv.onRefreshComplete();
        assertFalse(lv.isRefreshing());
        assertEquals(Arrays.asList("down"), calls);

        // swipe row 1 of the swipe list left
        View row = sl.getChildAt(1);
        assertNotNull(row);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        sl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        sl.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        sl.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        sl.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 200, y, 0));
        ViewGroup r = (ViewGroup) sl.getChildAt(1);
        View menuView = r.getChildAt(1);
        assertEquals(View.VISIBLE, menuView.getVisibility());
        ((ViewGroup) menuView).getChildAt(0).performClick();
        assertEquals(Arrays.asList("1:0"), menuClicks);
        assertEquals(View.GONE, menuView.getVisibility());

        // pull down on the swipe list (at top) by touch
        final List<String> c2 = new ArrayList<>();
        sw.setMode(PullToRefreshBase.Mode.BOTH);
        sw.setOnRefreshListener(new PullToRefreshBase.d<SwipeMenuListView>() {
            public void a(PullToRefreshBase<SwipeMenuListView> v) { c2.add("a"); }
            public void b(PullToRefreshBase<SwipeMenuListView> v) { c2.add("b"); }
        });
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) sw.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 40, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 410, 0));
        assertEquals(Arrays.asList("a"), c2);
        assertTrue(sw.isRefreshing());
    }
}
