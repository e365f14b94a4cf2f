/*
 * Robolectric tests of the older screen set. `setUp` starts `ContentServer` on `TestSupport.DATA`
 * and clears the static `MyActivity.isLaunched` and `Updater.json`. Screens are built through
 * `launch` or `startMain`, then driven by clicks, looper idling and the local `waitFor`. That
 * `waitFor` sleeps in real time, so the app's threads can fetch from the content server while the
 * main looper runs. Several tests restart `ContentServer` on another folder mid-test, which
 * changes what the app's next requests receive without rebuilding the screen. The helpers find the
 * shown `ListView`, read titles from its JSON items, render rows, and pick the newest showing
 * `AlertDialog` by its message.
 */
package com.tortatix.dota2app.activities;

import static com.tortatix.dota2app.TestSupport.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.net.Shares;
import com.tortatix.dota2app.net.Updater;
import com.tortatix.dota2app.views.items.ItemBase;
import com.tortatix.dota2app.webviews.WebViewDota2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import zero.codec.JSON;
import zero.net.Utils;

/** The older version's screens (jobs O1-O9), from its launch chain against the content server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OldVersionTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start(TestSupport.DATA);
        // Both are static, so they are reset here to give every test the same start for the launch
        // chain and the update info.
        MyActivity.isLaunched = false;
        Updater.json = null;
    }

    // O1
    @Test
    public void firstLaunchShowsTheGuideThenMainAndALaterLaunchTheSplashImage() {
        // `LaunchActivity` finishes at once and hands on to the splash, which the test then builds
        // from that very intent.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.isFinishing());
        Intent toSplash = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).setup().get();
        // On this first run the container's first child is a `ViewPager` of three guide pages. The
        // button is clicked on page index 2, the last one.
        ViewPager guide = (ViewPager) ((FrameLayout) splash.findViewById(R.id.container)).getChildAt(0);
        assertEquals(3, guide.getAdapter().getCount());
        guide.setCurrentItem(2, false);
        idle();
        splash.findViewById(R.id.mashangtiyanBtn).performClick();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertEquals("全部", text(main, R.id.title));
        // the remote log goes to its fixed address, which the proxy setting sends to the content server
        waitFor(() -> ContentServer.posted().stream().anyMatch(p -> p.url.equals("http://203.0.113.10/javalogs/log.php")
                && p.bodyText().contains("tag=")));

        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());

        // Clearing the flag lets a new splash run its start-up again. Built with no intent after
        // the guide was passed, it shows still images instead of the guide.
        MyActivity.isLaunched = false;
        SplashScreenActivity later = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ViewGroup splashImages = (ViewGroup) ((FrameLayout) later.findViewById(R.id.container)).getChildAt(0);
        assertFalse(splashImages instanceof ViewPager);
        assertEquals(1, splashImages.getChildCount());
        idleFor(1600); // the second image comes after 1 s and fades in
        assertEquals(2, splashImages.getChildCount());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    // O2
    @Test
    public void newsListMergesFreshPagesAndCountsTheNewOnes() throws Exception {
        MainActivity main = startMain();
        ListView list = waitForList(main, 3);
        assertEquals(List.of("冬季版本更新前瞻", "国服冬季赛首日战报", "冬季赛精彩集锦"), titles(list));
        assertEquals("国服冬季赛开赛", text(main, R.id.lunboLabel));
        waitFor(() -> Updater.json != null);

        // A separate folder, laid out by host and path like `ContentServer`'s data. Its update
        // info names 102 as the latest news id, and its list puts item 3 ahead of item 1.
        File fresh = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data2");
        write(fresh, "www.app-host.example/wapnews/appUpdate_android.html", "{\"appVersion\":\"1.0\",\"latestNewsId\":\"102\"}");
        write(fresh, "news.example/wapnews/sliderImagesData.html", "{\"data\":[{\"title\":\"国服冬季赛开赛\",\"pic\":\"http://news.example/images/n1.png\",\"url\":\"\"}]}");
        write(fresh, "news.example/wapnews/hotnewsList.html", "{\"total_pages\":1,\"pageSize\":20,\"data\":["
                + "{\"type\":\"vernews\",\"id\":\"3\",\"title\":\"12月15日更新公告\",\"desc\":\"\",\"url\":\"http://news.example/3.html\",\"pic\":\"\",\"date\":\"12-15\",\"isVideo\":false},"
                + "{\"type\":\"govnews\",\"id\":\"1\",\"title\":\"冬季版本更新前瞻\",\"desc\":\"新英雄与新物品一览。\",\"url\":\"http://news.example/wapnews/news/1.html\",\"pic\":\"http://news.example/images/n1.png\",\"date\":\"12-15\",\"isVideo\":false}]}");
        // Restarting the server on `fresh` changes the answers to later requests while the same
        // `MainActivity` keeps running.
        ContentServer.start(fresh);

        // 2 s after the first load the list refreshes itself; Updater still has the same id, so the cache is used
        idleFor(2000);
        waitFor(() -> "没有新资讯".contentEquals(((TextView) main.findViewById(R.id.updatedNumTxt)).getText()));
        // a video row read back from the cache still opens its local video page
        row(list, 2).performClick();
        // Opening the video row first asks for confirmation off Wi-Fi, and the positive button
        // goes on to the video page.
        dialog("非WIFI").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("file:///android_asset/local/http/news.example/app1/video/i.html?videoid=v9&isapp=1",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Updater reads again after 3 s and sees a newer id: the red dot shows
        idleFor(1000);
        View redDot = main.findViewById(R.id.redDot);
        waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        // tapping the selected tab refreshes: the fresh page is merged with the cached list
        main.findViewById(R.id.bottomNavBtn0).performClick();
        waitFor(() -> "1条新资讯".contentEquals(((TextView) main.findViewById(R.id.updatedNumTxt)).getText()));
        // The new item 3 leads, and item 1 from the fresh page appears only once, so the merge
        // drops entries already cached.
        assertEquals(List.of("12月15日更新公告", "冬季版本更新前瞻", "国服冬季赛首日战报", "冬季赛精彩集锦"), titles(list));
        assertEquals(View.INVISIBLE, redDot.getVisibility());
    }

    @Test
    public void aQuotedTitleIsCachedAndShowsAgainOnTheRefresh() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data2");
        write(data, "www.app-host.example/wapnews/appUpdate_android.html", "{\"appVersion\":\"1.0\",\"latestNewsId\":\"101\"}");
        // The title carries escaped quotes inside the JSON. The assert after the refresh checks
        // that they come back whole through the cache.
        write(data, "news.example/wapnews/hotnewsList.html", "{\"total_pages\":1,\"pageSize\":20,\"data\":["
                + "{\"type\":\"govnews\",\"id\":\"5\",\"title\":\"\\\"冬季\\\"版本前瞻\",\"desc\":\"\",\"url\":\"http://news.example/5.html\",\"pic\":\"\",\"date\":\"12-15\",\"isVideo\":false}]}");
        ContentServer.start(data);
        MainActivity main = startMain();
        ListView list = waitForList(main, 1);
        waitFor(() -> Updater.json != null);

        // 2 s after the first load the list refreshes itself from the list cached just before
        idleFor(2000);
        waitFor(() -> "没有新资讯".contentEquals(((TextView) main.findViewById(R.id.updatedNumTxt)).getText()));
        assertEquals(List.of("\"冬季\"版本前瞻"), titles(list));
    }

    // O3
    @Test
    public void referencePagesLoadLocallyAndTheBridgeOpensAHero() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottomNavBtn1).performClick();
        // The reference tab raises a notice first, and until it is confirmed the hero web view has
        // loaded nothing.
        AlertDialog notice = dialog("离线资料库");
        WebViewDota2 heroes = findView(main.findViewById(R.id.wveContainer0), WebViewDota2.class);
        assertNull(shadowOf(heroes).getLastLoadedUrl());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("file:///android_asset/local/http/www.game-portal.example/app1/heroes/index.html",
                shadowOf(heroes).getLastLoadedUrl());
        assertEquals("正在初始化英雄列表……", text(main, R.id.statusTxt0));

        heroes.sendApp("http://www.dota2.com.cn/app1/static/webview.html?sendapp="
                + Utils.urlencode("{\"action\":\"openUrl\",\"url\":\"local://heroes/i.html?axe\"}"));
        idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?axe", page.getStringExtra("url"));
        assertEquals("斧王", page.getStringExtra("title"));
    }

    // O4
    @Test
    public void boxListComesFromTheServer() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottomNavBtn2).performClick();
        assertEquals("宝盒首页", text(main, R.id.title));
        // Both rows come from the list the content server answers for the box tab.
        assertEquals(List.of("天梯排行", "关于宝盒"), titles(waitForList(main, 2)));
    }

    // O5
    @Test
    public void videoListsAndACollectionPagedInItsPane() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottomNavBtn3).performClick();
        assertEquals("最新", text(main, R.id.title));
        ListView list = waitForList(main, 2);
        assertEquals(List.of("冬季赛决赛回顾", "每周解说合集"), titles(list));
        View first = row(list, 0);
        assertEquals("时长：01:02:05", ((TextView) first.findViewById(R.id.bottomLeftTxt)).getText().toString());

        // A collection row starts `ShipinPaneActivity` with the collection's `_id`. Built from
        // that intent, the pane fetches and lists its own episodes.
        row(list, 1).performClick();
        Intent pane = shadowOf(main).getNextStartedActivity();
        assertEquals("c1", pane.getStringExtra("_id"));
        ShipinPaneActivity shipinPane = Robolectric.buildActivity(ShipinPaneActivity.class, pane).setup().get();
        assertEquals("每周解说合集", text(shipinPane, R.id.title));
        assertEquals(List.of("解说第1期", "解说第2期"), titles(waitForList(shipinPane, 2)));
    }

    // O6
    @Test
    public void rowsOpenTheBrowserOrShowTheirDescription() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottomNavBtn2).performClick();
        ListView list = waitForList(main, 2);

        // The second row only shows its description in a dialog. The first opens `PageActivity` on
        // its URL, where sharing stays hidden.
        row(list, 1).performClick();
        assertEquals("宝盒收录常用的小工具。", shadowOf(dialog("宝盒收录")).getMessage().toString());

        row(list, 0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("http://www.app-host.example/wapnews/tianti.html", page.getStringExtra("url"));
        PageActivity browser = Robolectric.buildActivity(PageActivity.class, page).setup().get();
        assertEquals("天梯排行", text(browser, R.id.title));
        WebViewDota2 web = findView(browser.findViewById(R.id.wvpContainer), WebViewDota2.class);
        assertEquals("http://www.app-host.example/wapnews/tianti.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, browser.findViewById(R.id.shareBtn).getVisibility());
    }

    // O7
    @Test
    public void shareMakesASmallThumbnailAndReachesWeChatAndWeibo() throws Exception {
        Activity splash = launch();
        Shares.init(splash);
        String pic = "http://news.example/images/n1.png";
        Shares.setShare(splash, pic, "冬季版本更新前瞻", "新英雄与新物品一览。", "http://news.example/wapnews/news/1.html");
        // `setShare` fetches the picture in the background. The share buttons are pressed only
        // once the 150 by 150 thumbnail is readable, so the request carries the picture's JPEG.
        waitFor(() -> FilesManager.read150x150Bmp(pic) != null);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.shareBtn1).performClick();
        // `WXAPIFactory.lastRequest` holds the last request sent, and `shareBtn1` targets the
        // timeline scene. The thumbnail must stay under 32 × 1024 = 32768 bytes.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("冬季版本更新前瞻", req.message.title);
        assertTrue(req.message.thumbData.length < 32 * 1024);
        assertEquals(150, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
        assertEquals((byte) 0xFF, req.message.thumbData[0]); // the JPEG made from the picture, not the default PNG

        ShareActivity share2 = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // `shareBtn3` finishes the share screen and starts an intent with the Weibo SDK request
        // action. Feeding that intent to `WeiboResponseActivity` plays the reply, which toasts
        // success and finishes.
        share2.findViewById(R.id.shareBtn3).performClick();
        assertTrue(share2.isFinishing());
        Intent answer = shadowOf(share2).getNextStartedActivity();
        assertEquals(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY, answer.getAction());
        WeiboResponseActivity weibo = Robolectric.buildActivity(WeiboResponseActivity.class, answer).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
    }

    // O8
    @Test
    public void settingsClearTheCacheAndToggleTheWifiWarning() {
        MainActivity main = startMain();
        waitForList(main, 2);
        idleFor(1100); // the cache list is written a second after the last mark
        main.findViewById(R.id.settingBtn).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Before clearing, the cache size must read something other than "0B", so the clear below
        // is seen to change it.
        assertNotEquals("0B", text(setting, R.id.itemClearImageCache_txt2));

        setting.findViewById(R.id.itemClearImageCache).performClick();
        assertEquals("清除缓存成功", shadowOf(dialog("清除缓存")).getMessage().toString());
        assertEquals("0B", text(setting, R.id.itemClearImageCache_txt2));

        // The flag starts true. One click flips the static flag, stores it under "warnWIFI", and
        // swaps the switch image to `switchu`.
        assertTrue(Global.warnWIFI);
        setting.findViewById(R.id.itemWifiWarning).performClick();
        assertFalse(Global.warnWIFI);
        assertFalse(Global.getBoolean("warnWIFI", true));
        assertEquals(R.drawable.switchu, shadowOf(((android.widget.ImageView) setting.findViewById(R.id.itemWifiWarning_img)).getDrawable()).getCreatedFromResId());
    }

    // O9
    @Test
    public void patchUpdateDownloadsAndAppliesThePatch() throws Exception {
        // The bytes written as the installed archive, and the exact bytes the served patch must
        // turn them into.
        byte[] oldArchive = "made-up archive 1.0: classes a b c; resources x y z\n".getBytes(StandardCharsets.UTF_8);
        byte[] newArchive = "made-up archive 1.1.0: classes a b c d; resources x y z w\n".getBytes(StandardCharsets.UTF_8);
        launch();
        File installed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "installed.apk");
        Files.write(installed.toPath(), oldArchive);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Pointing `sourceDir` at the written file makes the app treat it as its own installed APK
        // when applying the patch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.sourceDir = installed.getPath();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Updater.json != null);
        idleFor(3000); // the second read of the update info also takes in the patch list
        idle();
        main.findViewById(R.id.settingBtn).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.itemCheckUpdates).performClick();
        // An empty part matches any showing `AlertDialog` with a message, so the newest one is
        // taken. Its positive button carries the patch size, 174 B.
        AlertDialog offer = dialog("");
        assertEquals("省流量更新\n174B", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent toPatch = shadowOf(setting).getNextStartedActivity();
        assertEquals(PatchUpdateActivity.class.getName(), toPatch.getComponent().getClassName());
        // a try that fails leaves its status behind; the retry still downloads the patch
        ContentServer.start(Files.createTempDirectory("no-patch").toFile());
        PatchUpdateActivity failed = Robolectric.buildActivity(PatchUpdateActivity.class, toPatch).setup().get();
        // The second argument moves the looper clock 20 ms per round. Over at most 200 rounds that
        // gives up to 4 s of app time, next to 25 ms real sleeps.
        waitFor(() -> text(failed, R.id.progressTxt).startsWith("加载失败。"), 20);
        ContentServer.start(TestSupport.DATA);
        PatchUpdateActivity patch = Robolectric.buildActivity(PatchUpdateActivity.class, toPatch).setup().get();
        View install = patch.findViewById(R.id.installBtn);
        waitFor(install::isEnabled, 20);
        assertTrue(text(patch, R.id.progressTxt).startsWith("加载完毕！"));
        install.performClick();
        waitFor(() -> "重新尝试合成".equals(text(patch, R.id.installBtn)), 20);
        // The file at `newAPKPath` holds what the patch produced, and it is compared as text with
        // the expected new archive.
        assertEquals(new String(newArchive, StandardCharsets.UTF_8),
                new String(Files.readAllBytes(new File(PatchUpdateActivity.newAPKPath).toPath()), StandardCharsets.UTF_8));
        // a made-up archive carries no signature, so the installer is not opened
        assertEquals("签名不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionOffersOnlyANewerVersion() {
        Activity splash = launch();
        Global.VERSION = "1.2";
        // Newer versions, 1.2.1 and 1.3, must bring a titled offer; the same version, 1.2, and the
        // older 1.1.9 must bring the up-to-date message. Each assert names its version as the
        // failure message.
        for (String[] c : new String[][] {{"1.2.1", "有可用更新：完美刀塔 v1.2.1"}, {"1.3", "有可用更新：完美刀塔 v1.3"},
                {"1.2", null}, {"1.1.9", null}}) {
            Updater.json = json("{\"appVersion\":\"" + c[0] + "\"}");
            Updater.checkVersion(splash);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            if (c[1] == null) {
                assertEquals(c[0], "您已经是最新版本了", shadowOf(d).getMessage().toString());
            } else {
                assertEquals(c[0], c[1], shadowOf(d).getTitle().toString());
            }
        }
        Updater.json = null; // no answer yet
        Updater.checkVersion(splash);
        assertEquals("您已经是最新版本了", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void filesManagerReadsMarkedCacheAndCopiesBundledImages() throws Exception {
        launch();
        String url = "http://www.app-host.example/wapnews/baoheListData.html";
        assertNull(FilesManager.readJSON(url, true)); // neither cached nor bundled
        String code = "{\"data\":[{\"list\":[{\"title\":\"缓存\"}]}]}";
        // A write counts only once its mark is in `list.json`. That list is written about a second
        // later, hence the 1.1 s idle before the pools are rebuilt.
        assertTrue(FilesManager.writeJSON(url, json(code), code));
        idleFor(1100);
        FilesManager.init(RuntimeEnvironment.getApplication()); // fresh pools: read back through the marks in list.json
        assertEquals("缓存", FilesManager.readJSON(url, true).getJSON("data").getJSON(0).getJSON("list").getJSON(0).getString("title"));

        String icon = FilesManager.getIcon150x150ImgPath(); // the bundled image, copied into the cache once
        assertEquals(150, BitmapFactory.decodeFile(icon).getWidth());
        // The copy is overwritten with one byte, so a second call that copied again would restore
        // the full image and fail the length check.
        Files.write(new File(icon).toPath(), new byte[] {1});
        assertEquals(icon, FilesManager.getIcon150x150ImgPath());
        assertEquals(1, new File(icon).length());

        FilesManager.clearAll();
        assertNull(FilesManager.readJSON(url, true)); // the mark is gone, so the kept file is not trusted
        assertNotNull(FilesManager.readJSON(url, false));
    }

    // ---- helpers ----

    private static Activity launch() {
        // The flag is cleared so each built splash runs its launch work. `startMain` relies on
        // that work having run before `MainActivity` is created.
        MyActivity.isLaunched = false;
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private static MainActivity startMain() {
        launch();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the app's threads and the main looper run, without moving the clock. */
    private static void waitFor(BooleanSupplier done) {
        waitFor(done, 0);
    }

    private static void waitFor(BooleanSupplier done, long tickMs) {
        // `done` is tested before every round, and `assertTrue` tests it once more, so a condition
        // met on the last round still passes.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idleFor(tickMs);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static ListView waitForList(Activity a, int items) {
        waitFor(() -> {
            // The list is searched anew each round, because the shown list can appear or change
            // while the app loads. It is looked up again after waiting for the same reason.
            ListView l = shownList(a.getWindow().getDecorView());
            return l != null && titles(l).size() >= items;
        });
        return shownList(a.getWindow().getDecorView());
    }

    private static ListView shownList(View v) {
        // `isShown` skips lists in hidden tabs, so the list of the selected tab is the one found.
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = shownList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Only JSON items count, so headers and other items are skipped, and the result can be
            // shorter than the adapter count.
            if (o instanceof JSON) t.add(((JSON) o).getString("title"));
        }
        return t;
    }

    private static ItemBase row(ListView list, int i) {
        // With headers, the `ListView`'s adapter counts them first, so item `i` sits at `i` plus
        // the header count. The row view is assumed to be an `ItemBase`.
        return (ItemBase) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static AlertDialog dialog(String messagePart) {
        // Idling first lets a dialog posted by the last click be shown. Dialogs without a message
        // never match.
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                CharSequence m = shadowOf((AlertDialog) shown.get(i)).getMessage();
                if (m != null && m.toString().contains(messagePart)) return (AlertDialog) shown.get(i);
            }
        }
        throw new AssertionError("no dialog with " + messagePart);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSON json(String code) {
        JSON j = new JSON();
        j.decode(code);
        return j;
    }

    private static void write(File root, String path, String content) throws Exception {
        File f = new File(root, path);
        // Parent folders are created, so a path such as "news.example/wapnews/hotnewsList.html"
        // lands under `root` the way `ContentServer` reads it.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
