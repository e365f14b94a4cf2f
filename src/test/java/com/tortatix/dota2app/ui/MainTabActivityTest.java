/*
 * Boots MainTabActivity against the content server and covers tab switching, the two-press back
 * exit and its cancellation by a touch, choosing a tab and page through a new intent, the joining
 * of QR code login URLs, and the first-launch and later-launch splash. setUp resets the
 * application and starts the server on TestSupport.DATA. boot builds and resumes the activity and
 * calls settle once before returning, so callers see the screen after its start-up work.
 */
package com.tortatix.dota2app.ui;

import static com.tortatix.dota2app.TestSupport.findView;
import static com.tortatix.dota2app.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tortatix.dota2app.JewBox.JewBoxTabFragment;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.base.BaseViewPagerFragment;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.competiton.CompetitionTabFragment;
import com.tortatix.dota2app.news.NewsTabFragment;
import com.tortatix.dota2app.person.PersonTabFragment;
import com.tortatix.dota2app.video.VideoTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;

/**
 * The main screen (M1) and the first launch / splash (M2). MainTabActivity.onDestroy ends the
 * process, so no test destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Before
    public void setUp() throws Exception {
        // MyApplication keeps the application of the first test in this JVM (once per process).
        TestSupport.resetApp();
        ContentServer.start(TestSupport.DATA);
        // checked a moment ago: no version request in these tests
        TestSupport.versionChecked();
    }

    static MainTabActivity boot() throws InterruptedException {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        return controller.get();
    }

    private static void back(MainTabActivity activity) {
        // Sends a down and an up like a real key press, then idles the main looper so posted work
        // such as the toast runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // M1
    @Test
    public void bootsToNewsSwitchesEveryTabAndExitsOnTheSecondBack() throws Exception {
        MainTabActivity activity = boot();
        assertTrue(activity.getCurrentFragment() instanceof NewsTabFragment);
        assertTrue(activity.findViewById(R.id.btn_news).isSelected());

        // The button and fragment arrays are paired by index; the loop ends on news, so the screen
        // is back on its first tab.
        int[] buttons = {R.id.btn_info, R.id.btn_box, R.id.btn_video, R.id.btn_person, R.id.btn_news};
        Class<?>[] tabs = {CompetitionTabFragment.class, JewBoxTabFragment.class, VideoTabFragment.class,
                PersonTabFragment.class, NewsTabFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            settle();
            assertEquals(tabs[i], activity.getCurrentFragment().getClass());
            assertTrue(activity.getCurrentFragment().isVisible());
            assertTrue(activity.findViewById(buttons[i]).isSelected());
        }
        // Only the current tab's button stays selected.
        assertFalse(activity.findViewById(R.id.btn_person).isSelected());

        // The first back shows the exit toast and arms the exit, and the second back finishes the
        // activity.
        back(activity);
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTouchCancelsThePendingExit() throws Exception {
        MainTabActivity activity = boot();
        back(activity);
        long now = SystemClock.uptimeMillis();
        // A touch between the two backs disarms the exit, so the next back shows the toast again
        // (2 toasts in all) and only the third back finishes.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        back(activity);
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newIntentSwitchesTabAndPage() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("maintab_index", VideoTabFragment.CLASS_NAME).putExtra("paper_index", "视频");
        controller.newIntent(intent);
        settle();
        BaseViewPagerFragment video = (BaseViewPagerFragment) controller.get().getCurrentFragment();
        assertTrue(video instanceof VideoTabFragment);
        // The page must equal the title's position and be above 0, so the default first page
        // cannot pass by chance.
        assertEquals(video.getTitlePosition("视频"), video.getCurrentItem());
        assertTrue(video.getTitlePosition("视频") > 0);

        // A tab named without a page opens on its first page.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("maintab_index", CompetitionTabFragment.class.getName()));
        settle();
        BaseViewPagerFragment competition = (BaseViewPagerFragment) controller.get().getCurrentFragment();
        assertTrue(competition instanceof CompetitionTabFragment);
        assertEquals(0, competition.getCurrentItem());
    }

    @Test
    public void qrcodeUrlsAreJoinedIntoLoginUrl() throws Exception {
        boot();
        // Settles up to 40 times until the pref is written; if it never is, the assert below fails
        // on null.
        for (int i = 0; i < 40 && AppPrefs.getInstance().getString("LOGINURL") == null; i++) {
            settle();
        }
        // The two QR code URLs are stored joined by "###".
        assertEquals("http://login.portal.example/qr/a###http://login.portal.example/qr/b",
                AppPrefs.getInstance().getString("LOGINURL"));
    }

    // M2
    @Test
    public void firstLaunchOpensTheWelcomePageUntilItEntersTheApp() throws Exception {
        MainTabActivity main = boot();
        // On a first launch the welcome screen is started and first_launch is set to "false".
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("false", AppPrefs.getInstance().getString("first_launch"));

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, started).setup().get();
        // The welcome page is loaded into a WebView inside a dialog.
        WebView page = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/welcome/html/index.html", shadowOf(page).getLastLoadedUrl());
        // The sendapp query is URL-encoded JSON; an action of "other" leaves the screen open,
        // while "enterapp" finishes it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "file:///android_asset/welcome/html/index.html?sendapp=%7B%22action%22%3A%22other%22%7D");
        assertFalse(navigation.isFinishing());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "file:///android_asset/welcome/html/index.html?sendapp=%7B%22action%22%3A%22enterapp%22%7D");
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheFlashImageWhoseTapRunsItsAction() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.putString("first_launch", "false");
        prefs.putString("flash_Image_url", "http://www.game-portal.example/images/flash1136.png");
        prefs.putString("flash_Image_action", "enterBox");
        // The image is written to the files dir under the URL's last path segment, where the
        // splash looks for it, with enterBox as its tap action.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "flash1136.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainTabActivity main = boot();
        // A later launch starts no welcome screen; the splash dialog shows instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());

        // the welcome drawable stays 2 s (a java.util.Timer), then the flash image with its countdown
        Button countdown = null;
        // The Timer runs on its own thread outside the looper, so the test really sleeps, for up
        // to 60 × 100 ms, until the countdown button appears.
        for (int i = 0; i < 60 && countdown == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            countdown = findView(splash.getWindow().getDecorView(), Button.class);
        }
        assertNotNull(countdown);
        // Moving the main looper clock on by 1.1 s brings the countdown down to "1".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertEquals("1", countdown.getText().toString());

        ((View) countdown.getParent()).performClick();
        settle();
        assertTrue(main.getCurrentFragment() instanceof JewBoxTabFragment);
        assertFalse(splash.isShowing());
    }
}
