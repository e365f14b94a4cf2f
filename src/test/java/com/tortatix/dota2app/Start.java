/*
 * Boots one activity of the app under Robolectric with native graphics, with the app's network
 * reads answered by `ContentServer` from a data folder. It then prints the texts of the visible
 * windows and writes them into one PNG. `start` builds the launch intent from system properties,
 * lets work settle, and follows up to five finish-and-start hops. Only then does it hand the
 * window roots from `rootViews` to `printTexts` and `writePng`. `settle` mixes real sleeps with
 * looper idling, so the app's worker threads get time to post their results to the main thread.
 */
package com.tortatix.dota2app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.tortatix.dota2app.person.WallpaperTest;

import contentserver.ContentServer;

/**
 * The start: boots the app in Robolectric against the content server, prints the visible texts of
 * the screen and writes a PNG of it. Run by name (see README), not part of the plain test run.
 * -Dstart.activity=.ui.NavigationActivity   an activity to start instead of the launcher
 * -Dstart.extras=key=value;key2=value2      string extras for it
 * -Dstart.again=true                        hands the intent on once more through onNewIntent
 * -Dstart.data=stubs/data                   the content server's data folder
 * -Dstart.seconds=0                         seconds of the app's clock to let pass after start-up
 * -Dstart.png=target/start.png              where the screenshot goes
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperTest.Wallpapers.class)
public class Start {

    @Test
    public void start() throws Exception {
        ContentServer.start(new File(System.getProperty("start.data", "stubs/data")));
        Intent intent = launchIntent(System.getProperty("start.activity", ""));
        String extras = System.getProperty("start.extras", "");
        // Each pair is split at its first '=', so "a=b=c" gives key "a" the value "b=c". Pieces
        // with no '=', such as the single empty piece of an unset property, are skipped.
        for (String pair : extras.split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The component must name an `Activity` subclass, or `asSubclass` throws a
        // `ClassCastException`.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // `Boolean.getBoolean` reads the system property `start.again` and is true only for the
        // text "true", in any case.
        if (Boolean.getBoolean("start.again")) {
            // the launch intent again, as a running single-top screen gets it (MainTabActivity's maintab_index)
            controller.newIntent(intent);
        }
        Activity activity = controller.get();
        // Settling before the hop loop gives the first screen time to finish and start its
        // follower.
        settle(Long.parseLong(System.getProperty("start.seconds", "0")));
        // A screen that finishes and starts another hands on to it, as Android would.
        for (int hop = 0; hop < 5 && activity.isFinishing(); hop++) {
            // The loop stops after five hops, or as soon as the current screen is not finishing.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A finishing screen that started nothing, or started an intent with no component,
            // ends the chain. That screen is then the one shown, marked "(finishing)".
            if (next == null || next.getComponent() == null) {
                break;
            }
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            settle(Long.parseLong(System.getProperty("start.seconds", "0")));
        }

        System.out.println("== screen of " + cls.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<View> roots = rootViews();
        for (View root : roots) {
            printTexts(root);
        }
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        writePng(roots, png);
        System.out.println("== screenshot: " + png);
    }

    /**
     * A name starting with "." is relative to the package: ".ui.NavigationActivity" becomes the
     * package name followed by ".ui.NavigationActivity". An empty name resolves the launcher
     * activity, and `found.get(0)` throws if none is declared.
     */
    private static Intent launchIntent(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (!name.isEmpty()) {
            return new Intent().setComponent(new ComponentName(pkg, name.startsWith(".") ? pkg + name : name));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
    }

    /** Lets the main looper and the app's background work run until nothing is left, then the clock. */
    static void settle(long seconds) throws InterruptedException {
        // Thirty rounds of idle and a 100 ms sleep give about three seconds of real time for
        // worker threads to post back, without moving the app's clock.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Each requested second first moves the looper clock by one second, so delayed tasks fire.
        // Five 100 ms windows then let the threads those tasks started deliver.
        for (long s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            for (int i = 0; i < 5; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<View> rootViews() throws Exception {
        // `WindowManagerGlobal` is not public API, so it is reached by reflection. `mRoots` holds
        // one root per added window, activities and dialogs alike, and `getView` returns its top
        // view.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field f = global.getDeclaredField("mRoots");
        f.setAccessible(true);
        List<View> views = new ArrayList<>();
        for (Object root : (List<Object>) f.get(instance)) {
            Method getView = root.getClass().getMethod("getView");
            View v = (View) getView.invoke(root);
            // Windows whose top view is not `VISIBLE` appear in neither the text dump nor the
            // screenshot.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                views.add(v);
            }
        }
        return views;
    }

    static void printTexts(View v) {
        // `isShown` also checks every ancestor, so a hidden subtree prints nothing. A web view
        // prints its last loaded URL, since its page text is not held in views.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof WebView) {
            System.out.println("[web page] " + shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println(t);
            }
        }
        // A `WebView` is also a `ViewGroup`, so any child views it holds are walked after its URL
        // line.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }

    static void writePng(List<View> roots, File png) throws Exception {
        // The largest window sets the size (a dialog opened in onCreate may come first); smaller ones are centred.
        int w = 0, h = 0;
        for (View root : roots) {
            w = Math.max(w, root.getWidth());
            h = Math.max(h, root.getHeight());
        }
        // Roots not yet laid out report 0 by 0. The canvas is then 480 by 800, and such roots are
        // measured and laid out exactly to it below.
        if (w == 0 || h == 0) {
            w = 480;
            h = 800;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        for (View root : roots) {
            if (root.getWidth() == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            }
            canvas.save();
            // A 300 by 200 dialog on a 480 by 800 canvas is moved by (90, 300). `save` and
            // `restore` keep each window's translation from adding to the next.
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        // `start` makes the path absolute, so `getParentFile` is not null here.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
