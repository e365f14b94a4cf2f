/*
 * Robolectric tests of the update check. A JSON answer is written as a file under a cache
 * directory that ContentServer serves, the app's check runs against it, and the tests read back
 * what landed in AppPrefs, the files directory and the started intents. The first test drives the
 * whole path, from launching MainTabActivity to tapping the update dialog's positive button. The
 * second calls VersionChecker directly to show that the check is skipped while the stored check
 * time is under a day old. Both rely on waitFor to pump the main looper while background work
 * finishes.
 */
package com.tortatix.dota2app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    private static final String ANSWER = "www.game-portal.example/wapnews/appUpdate_android.html";
    /**
     * Root of the served tree; each test's answer file and the flash image sit under it, at paths
     * that mirror their URLs' host and path.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        // Resets app state first, so preferences left by an earlier test cannot satisfy a waitFor
        // early.
        TestSupport.resetApp();
        data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "version-data");
        // Placed where the answer's size_960 URL points, so downloading the flash image finds a
        // real PNG.
        File image = new File(data, "www.game-portal.example/images/f960.png");
        image.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/data/www.game-portal.example/images/flash1136.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentServer.start(data);
    }

    /**
     * Writes the given JSON where the update answer URL maps, creating parent folders; a second
     * call overwrites the first answer.
     */
    private void answer(String json) throws Exception {
        File file = new File(data, ANSWER);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The default budget is 100 rounds of about 50 ms each, roughly five seconds.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 100);
    }

    /**
     * Never fails on its own: when the rounds run out the loop just ends, and the caller's asserts
     * report the problem.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the loop flushes work posted since the last check, even when the
        // condition held at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // M3
    @Test
    public void theAnswerIsStoredAndTheUpdateOffered() throws Exception {
        // The answer carries a version, a news id and a flashImage whose size_960 points at the
        // image from setUp; size_1136 is empty.
        answer("{\"message\":\"发现新版本\",\"appVersion\":\"9.9\",\"appUpdateMsg\":\"修复若干问题\",\"latestNewsId\":\"205\","
                + "\"flashImage\":{\"size_960\":\"http://www.game-portal.example/images/f960.png\",\"size_1136\":\"\","
                + "\"action\":\"openURL\",\"param0\":\"http://www.portal.example/news/125.html\",\"param1\":\"\"}}");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppPrefs prefs = AppPrefs.getInstance();
        // Waits on the flash URL, one of the values the check stores; the asserts below expect the
        // rest of the answer to be stored by then.
        waitFor(() -> prefs.getString("flash_Image_url") != null);

        assertEquals("http://www.game-portal.example/images/f960.png", prefs.getString("flash_Image_url"));
        // The image is saved in the app's files directory under the file name taken from its URL.
        assertTrue(new File(main.getFilesDir(), "f960.png").exists());
        assertEquals("openURL", prefs.getString("flash_Image_action"));
        assertEquals("http://www.portal.example/news/125.html", prefs.getString("flash_Image_param0"));
        assertEquals("9.9", prefs.getString("lastest_version"));
        assertEquals("205", prefs.getString("latest_news_id"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the answer's message followed directly by its appVersion.
        assertEquals("发现新版本9.9", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Other activities may have been started during launch, so the loop skips them until it
        // reaches the ACTION_VIEW intent the positive button sends.
        Intent download = shadowOf(main).getNextStartedActivity();
        while (download != null && !Intent.ACTION_VIEW.equals(download.getAction())) {
            download = shadowOf(main).getNextStartedActivity();
        }
        // The download link comes from the VersionChecker constant, not from the answer.
        assertEquals(VersionChecker.DOWNLOAD_URL, download.getDataString());
    }

    @Test
    public void checksAtMostOnceADay() throws Exception {
        // A minimal answer with no message and no flashImage.
        answer("{\"appVersion\":\"9.9\",\"latestNewsId\":\"206\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPrefs prefs = AppPrefs.getInstance();
        long hour = 60 * 60 * 1000L;
        // 23 hours before now is still inside the one-day window, so this check must not fetch.
        prefs.putString("check_version_time", String.valueOf(System.currentTimeMillis() - 23 * hour));
        new VersionChecker(activity).checkVersion();
        // A condition that never holds runs all 20 rounds, about one second, so a check that
        // wrongly started has time to store a version.
        waitFor(() -> false, 20);
        assertNull(prefs.getString("lastest_version"));

        // 25 hours ago is past the window, so this check runs.
        prefs.putString("check_version_time", String.valueOf(System.currentTimeMillis() - 25 * hour));
        new VersionChecker(activity).checkVersion();
        waitFor(() -> prefs.getString("lastest_version") != null);
        // an answer without flashImage still stores the version
        assertEquals("9.9", prefs.getString("lastest_version"));
        assertEquals("206", prefs.getString("latest_news_id"));
        // A check that ran rewrites check_version_time to about now, well within the last hour.
        assertTrue(System.currentTimeMillis() - Long.parseLong(prefs.getString("check_version_time")) < hour);
    }
}
