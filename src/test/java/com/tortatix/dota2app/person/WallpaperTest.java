package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.person.PersonTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * B8: the wallpaper list opens a wallpaper, which is saved to the gallery, set as the desktop
 * wallpaper and described.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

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
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        });
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        WallPaPerDetailActivity detail = Robolectric.buildActivity(WallPaPerDetailActivity.class, open).setup().get();

        detail.findViewById(R.id.load_btn).performClick();
        toast("图片已保存！");

        detail.findViewById(R.id.preview_btn).performClick();
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        preview.getContentView().findViewById(R.id.tv_wall_paper_pre).performClick();
        toast("桌面壁纸设置完成！");
        assertNotNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM));

        detail.findViewById(R.id.desc_btn).performClick();
        TextView text = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_detail);
        assertEquals("尺寸：640 * 960\n大小：10KB\n作者：美工\n来源：官网", text.getText().toString());
    }
}
