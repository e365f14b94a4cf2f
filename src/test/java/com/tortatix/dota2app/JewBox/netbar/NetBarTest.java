/*
 * Robolectric tests of the net-bar screens: choosing a city, listing bars with paging, sorting and
 * a district filter, and a bar's detail with its map and routes. Requests are answered by the
 * content server started before each test. TestSupport.requested returns the query a screen sent
 * to an endpoint. The location fix is set through the LocationClient.SETTING system property as
 * latitude, longitude, city and address. The chosen city is kept in AppPrefs under last_city,
 * which several tests set first to steer which city the list screen asks for.
 */
package com.tortatix.dota2app.JewBox.netbar;

import static com.tortatix.dota2app.TestSupport.requested;
import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.tools.MobUIShell;
import com.tortatix.dota2app.JewBox.bean.CitydataBean;
import com.tortatix.dota2app.JewBox.bean.NetBarDetailBean;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * B4: the city list (located, recent, indexed), the net-bar list with its district popup, sort and
 * later pages, and a net bar's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NetBarTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start(TestSupport.DATA);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
        // The fix is a JVM-wide system property, so it is cleared after each test to keep it from
        // reaching the next one.
        System.clearProperty(LocationClient.SETTING);
    }

    /**
     * Turns any of the adapters used here into display names, whatever the item type. Items of any
     * other type are skipped, so the result can be shorter than getCount().
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The wrapper is checked before CitydataBean, so a wrapped city gives its inner bean's
            // name.
            if (item instanceof CitydataBeanWrapper) {
                names.add(((CitydataBeanWrapper) item).citydataBean.getName());
            } else if (item instanceof NetBarDetailBean) {
                names.add(((NetBarDetailBean) item).getCafe_name());
            } else if (item instanceof CitydataBean) {
                names.add(((CitydataBean) item).getName());
            } else if (item instanceof String) {
                names.add((String) item);
            }
        }
        return names;
    }

    @Test
    public void cityListIndexesTheCitiesShowsTheLocatedOneAndKeepsRecentPicks() throws Exception {
        // The fix's fields are latitude, longitude, city and address. The later checks read the
        // city field 上海市 and, in the detail test, the address field.
        System.setProperty(LocationClient.SETTING, "31.23,121.47,上海市,上海市黄浦区");
        final ActivityController<CityListActivity> controller = Robolectric.buildActivity(CityListActivity.class,
                CityListActivity.createIntent(RuntimeEnvironment.getApplication(), "北京")).setup();
        final CityListActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.pinned_listView);
        // The list is filled off the main thread, so the test waits until more than one row is
        // present.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        // Seeded from the bundled city list, grouped by the pinyin initial.
        assertEquals(Arrays.asList("b", "北京", "c", "成都", "g", "广州", "h", "杭州", "s", "上海"), names(list.getAdapter()).subList(0, 10));
        // The located city is the fix's third field with the trailing 市 dropped, so 上海市 shows as
        // 上海.
        TextView located = (TextView) activity.findViewById(R.id.tv_current_city);
        assertEquals("上海", located.getText().toString());

        // Picking a city hands it back and remembers it first among the recent ones.
        list.performItemClick(null, 4, 4);
        // Result code 101 and the title extra carry the pick back to the caller, and last_city is
        // updated at the same moment.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("成都", shadowOf(activity).getResultIntent().getStringExtra("title"));
        assertEquals("成都", AppPrefs.getInstance().getString("last_city"));
        // Clicking the located city picks 上海 after 成都, which makes 上海 the most recent pick.
        located.performClick();

        CityListActivity again = Robolectric.buildActivity(CityListActivity.class,
                CityListActivity.createIntent(RuntimeEnvironment.getApplication(), "上海")).setup().get();
        GridView recent = (GridView) again.findViewById(R.id.grid_view);
        // Recent picks are listed newest first: 上海, picked last, comes ahead of 成都.
        assertEquals(Arrays.asList("上海", "成都"), names(recent.getAdapter()));
    }

    @Test
    public void netBarsOfTheSavedCityPageSortAndFilterByDistrict() throws Exception {
        // last_city decides which city the list asks for, so this test needs no location fix.
        AppPrefs.getInstance().putString("last_city", "北京");
        final NetBarListActivity activity = Robolectric.buildActivity(NetBarListActivity.class,
                NetBarListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.simple_list_view);
        final ListView list = pull.getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && names(list.getAdapter()).size() == 2;
            }
        });
        assertEquals(Arrays.asList("极速网吧", "星空网咖"), names(list.getAdapter()));
        // Distance is the default order, and the city goes into the query as percent-encoded
        // UTF-8.
        assertTrue(requested("cafe/list").contains("orderBy=distance"));
        assertTrue(requested("cafe/list").contains("city=%E5%8C%97%E4%BA%AC"));

        // The next page is added below the first.
        Method end = PullToRefreshBase.class.getDeclaredMethod("onReachedEnd");
        end.setAccessible(true);
        end.invoke(pull);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(list.getAdapter()).size() == 3;
            }
        });
        // The next page adds one bar below the first two, which gives three rows.
        assertEquals("竞技网吧", names(list.getAdapter()).get(2));

        // Sorting by size asks again from the first page.
        activity.findViewById(R.id.tv_order_scale).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Changing the order starts again from the first page, so the list drops back to
                // two rows instead of keeping three.
                return requested("cafe/list").contains("orderBy=count") && names(list.getAdapter()).size() == 2;
            }
        });

        // The district popup lists the city's districts from the bundled address data.
        activity.findViewById(R.id.tv_order_area).performClick();
        // The popup just shown by the click is looked up through the application's shadow.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final GridView districts = (GridView) popup.getContentView().findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return districts.getAdapter().getCount() > 1;
            }
        });
        // 全区, the whole city, heads the grid, followed by the city's districts; position 3 is
        // therefore 海淀区.
        assertEquals(Arrays.asList("全区", "东城区", "朝阳区", "海淀区"), names(districts.getAdapter()));
        districts.performItemClick(null, 3, 3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(list.getAdapter()).equals(Arrays.asList("竞技网吧"));
            }
        });
        // The filter label shows the district name followed by the ∨ marker.
        assertEquals("海淀区∨", ((TextView) activity.findViewById(R.id.tv_order_area)).getText().toString());
    }

    @Test
    public void aSavedCityWithoutDistrictsOffersOnlyTheWholeCity() throws Exception {
        // 深圳 has no districts in the bundled address data, so only the whole-city entry is
        // offered.
        AppPrefs.getInstance().putString("last_city", "深圳");
        NetBarListActivity activity = Robolectric.buildActivity(NetBarListActivity.class,
                NetBarListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        activity.findViewById(R.id.tv_order_area).performClick();
        final GridView districts = (GridView) TestSupport.latestPopup().getContentView().findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return districts.getAdapter().getCount() > 0;
            }
        });
        assertEquals(Arrays.asList("全区"), names(districts.getAdapter()));
    }

    @Test
    public void firstRunLocatesTheCityAndHeadsTheListWithIt() throws Exception {
        // With an empty last_city the screen falls back on the location fix, and the request then
        // carries 上海 as the city.
        AppPrefs.getInstance().putString("last_city", "");
        System.setProperty(LocationClient.SETTING, "31.23,121.47,上海市,上海市黄浦区");
        NetBarListActivity activity = Robolectric.buildActivity(NetBarListActivity.class,
                NetBarListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requested("cafe/list").contains("city=%E4%B8%8A%E6%B5%B7");
            }
        });
        // The city label shows the located city with 市 dropped and the ∨ marker added.
        assertEquals("上海∨", ((TextView) activity.findViewById(R.id.tv_current_city)).getText().toString());
    }

    @Test
    public void detailOfANetBarWithItsMapAndRoute() throws Exception {
        System.setProperty(LocationClient.SETTING, "39.91,116.41,北京市,北京市东城区");
        // The intent carries the id "11" and the bar's own coordinates, longitude 116.40 before
        // latitude 39.90.
        Intent intent = NetBarDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "11", "116.40", "39.90");
        final NetBarDetailActivity detail = Robolectric.buildActivity(NetBarDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.name_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "极速网吧".equals(name.getText().toString());
            }
        });
        // The request carries the fix, not the bar's own coordinates.
        assertTrue(requested("cafe/detail").contains("latitude=39.91"));
        assertEquals("北京市北京市朝阳区朝阳路1号", ((TextView) detail.findViewById(R.id.address_text)).getText().toString());

        // The share button opens the share panel each time, also after an earlier share.
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.top_next_image).performClick();
            // getNextStartedActivity consumes the start, so the second round checks a new one.
            assertEquals(MobUIShell.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }

        detail.findViewById(R.id.map_text).performClick();
        Intent mapIntent = shadowOf(detail).getNextStartedActivity();
        // The map screen is built from the intent the detail screen started, and shows a single
        // overlay.
        NetBarMapActivity map = Robolectric.buildActivity(NetBarMapActivity.class, mapIntent).setup().get();
        com.baidu.mapapi.map.MapView mapView = (com.baidu.mapapi.map.MapView) map.findViewById(R.id.map_view);
        assertEquals(1, mapView.getMap().getOverlays().size());

        map.findViewById(R.id.path_text).performClick();
        final NetBarPathActivity path = Robolectric.buildActivity(NetBarPathActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        final com.baidu.mapapi.map.MapView pathMap = (com.baidu.mapapi.map.MapView) path.findViewById(R.id.map_view);
        // The located start and the bar give a transit route: markers and its line.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pathMap.getMap().getOverlays().size() == 4;
            }
        });
        // The start label comes from the fix's fourth field, the address.
        assertEquals("起点：北京市东城区", ((TextView) path.findViewById(R.id.start_text)).getText().toString());
        // Switching to walking replaces the route. The wait also requires the step button to be
        // visible before it is clicked.
        path.findViewById(R.id.walk_text).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pathMap.getMap().getOverlays().size() == 4 && path.findViewById(R.id.path_next).getVisibility() == View.VISIBLE;
            }
        });
        path.findViewById(R.id.path_next).performClick();
        // Stepping through the route opens an info window whose text starts with 步行, meaning on
        // foot.
        assertTrue(((TextView) pathMap.getMap().getInfoWindow().getView()).getText().toString().startsWith("步行"));
    }

    @Test
    public void aMapOpenedWithTheBarsNameAndPlaceShowsIt() {
        // The name, coordinates and address come straight from this intent, with no detail screen
        // opened first.
        NetBarMapActivity map = Robolectric.buildActivity(NetBarMapActivity.class, NetBarMapActivity.createIntent(
                RuntimeEnvironment.getApplication(), "极速网吧", "116.40", "39.90", "朝阳路1号")).setup().get();
        assertEquals("极速网吧", ((TextView) map.findViewById(R.id.name_text)).getText().toString());
        assertEquals("朝阳路1号", ((TextView) map.findViewById(R.id.address_text)).getText().toString());
        assertEquals(1, ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.map_view)).getMap().getOverlays().size());
    }
}
