/*
 * Follows one share from ShareHelper.shareContent to its result toast, with the ShareSDK classes
 * imitated. shareContent starts MobUIShell holding the share panel. Clicking a channel tile there
 * hands the filled ShareParams to that platform, whose onComplete shows the success toast and
 * finishes the panel. The second test checks that ShareHelper starts no new panel until
 * resetSharing is called. Before each test, ShareHelper's static instance is cleared by reflection
 * so it is rebuilt with that test's activity.
 */
package com.tortatix.tiger.sharewarpper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.MobUIShell;
import com.tortatix.dota2app.common.util.ShareHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * M5: ShareHelper → ShareBuilder → the share panel (ShareView in MobUIShell) → a platform → the
 * result toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // ShareHelper keeps the context of its first creation: start each test from a new one
        Field instance = ShareHelper.class.getDeclaredField("instance");
        // The field is private, so it has to be made accessible. It is static, so set takes no
        // target object, and null makes the next getInstance build a new helper with this test's
        // activity.
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Collects every TextView under v, depth-first in layout order. Unlike VideoSteps.texts, it
     * keeps hidden and empty ones, so the tile indexes match the layout exactly.
     */
    private static void labels(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                labels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aShareReachesThePlatformAndTheCompletedToast() {
        ShareHelper.getInstance(activity).shareContent("http://www.portal.example/news/125.html",
                "http://www.portal.example/images/share.jpg", "冬季版本更新前瞻", "资讯分享", "微博的描述", null);
        Intent shell = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobUIShell.class.getName(), shell.getComponent().getClassName());
        MobUIShell panel = Robolectric.buildActivity(MobUIShell.class, shell).setup().get();

        List<TextView> tiles = new ArrayList<TextView>();
        labels(panel.findViewById(com.tortatix.sharewrapper.R.id.share_channal_layout), tiles);
        List<String> names = new ArrayList<String>();
        for (TextView t : tiles) {
            names.add(t.getText().toString());
        }
        // The panel shows four of the six platforms the ShareSDK class names, in this order, so
        // index 3 below is the Weibo tile.
        assertEquals(List.of("微信", "朋友圈", "QQ", "新浪微博"), names);

        ((View) tiles.get(3).getParent()).performClick();
        // The click went to the tile's parent, the clickable cell. Idling the main looper runs the
        // share that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        Platform weibo = ShareSDK.getPlatform("SinaWeibo");
        // Weibo receives the fifth argument of shareContent as its text, not the title, along with
        // the page URL and the webpage share type.
        assertEquals("微博的描述", weibo.getLastShared().getText());
        assertEquals("http://www.portal.example/news/125.html", weibo.getLastShared().getUrl());
        assertEquals(Platform.SHARE_WEBPAGE, weibo.getLastShared().getShareType());
        // Platform.share calls onComplete at once here, so the toast and the panel's finish can be
        // checked without waiting.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }

    /**
     * All-null arguments are enough, because only the start of MobUIShell is checked. After the
     * first call ShareHelper refuses another share, and resetSharing lets the next one through.
     */
    @Test
    public void aSecondShareWaitsForResetSharing() {
        ShareHelper helper = ShareHelper.getInstance(activity);
        helper.shareContent(null, null, null, null, null, null);
        // Takes the first intent so that the null check below sees only what the second call
        // started.
        shadowOf(activity).getNextStartedActivity();
        helper.shareContent(null, null, null, null, null, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        helper.resetSharing();
        helper.shareContent(null, null, null, null, null, null);
        assertEquals(MobUIShell.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
