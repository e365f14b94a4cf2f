/*
 * Walks from the wallpaper grid to one wallpaper's detail screen and through its three buttons:
 * save, preview (with set as desktop or lock screen), and description. Each step is confirmed by a
 * toast or by the popup's text. Native graphics mode gives real bitmaps, and the Wallpapers shadow
 * stands in for WallpaperManager, recording the bitmap passed to setBitmap in a static field the
 * test reads. The detail activity is built from the intent the grid tap started, so it receives
 * the same extras.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * B8: the wallpaper list opens a wallpaper, which is saved to the gallery, set as the desktop
 * wallpaper (the lock screen one is refused where the phone lacks it) and described.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.Wallpapers.class)
public class WallpaperTest {

    /**
     * Robolectric's own WallpaperManager shadow names a class this Android version lacks, so the
     * class can't even load; this one keeps the desktop wallpaper it is given.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Static because the activity obtains its own manager instance; the test reads the last
         * bitmap that was set.
         */
        static Bitmap desktop;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // newInstanceOf builds the manager without running its constructor.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            desktop = bitmap;
        }
    }

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /**
     * Waits until the newest toast has exactly this text.
     */
    private static void toast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void wallpaperIsSavedSetAndDescribed() throws Exception {
        WallPaPerActivity list = Robolectric.buildActivity(WallPaPerActivity.class).setup().get();
        final GridView grid = (GridView) list.findViewById(R.id.grid_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The test data holds a single wallpaper.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        WallPaPerDetailActivity detail = Robolectric.buildActivity(WallPaPerDetailActivity.class, open).setup().get();

        detail.findViewById(R.id.load_btn).performClick();
        toast("图片已保存！");

        detail.findViewById(R.id.preview_btn).performClick();
        // Each preview click shows a new popup, so the latest one is fetched again every time.
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        preview.getContentView().findViewById(R.id.tv_wall_paper_pre).performClick();
        toast("桌面壁纸设置完成！");
        assertNotNull(Wallpapers.desktop);

        detail.findViewById(R.id.preview_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_lock_pre).performClick();
        // The lock-screen choice is refused with this toast, and no wallpaper is set for it.
        toast("当前手机不支持锁屏壁纸\n可以试试桌面壁纸哦！");

        detail.findViewById(R.id.desc_btn).performClick();
        TextView text = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_detail);
        // The description popup joins size, byte count, author and source on separate lines.
        assertEquals("尺寸：640 * 960\n大小：10KB\n作者：美工\n来源：官网", text.getText().toString());
    }
}
