/*
 * Starts each video test from a fresh app and helps tests read the screen. start resets the
 * singleton database helper and download controller, hands the data folder to
 * TestSupport.startServer, reports Wi-Fi as the active network and then starts a new download
 * controller. The other helpers are a polling wait with a larger try count and a walk that gathers
 * the visible, non-empty texts of a view tree, so tests can check what a screen shows.
 */
package com.tortatix.dota2app.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.db.DataBaseHelper;
import com.tortatix.dota2app.download.manager.DownloadController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared steps of the video tests: a fresh start of the app's singletons (the database, the
 * download controller that MyApplication starts), the network type, and waiting for the app's
 * background work.
 */
final class VideoSteps {

    private VideoSteps() {
    }

    /**
     * The order matters. The reset comes first, so the getInstance at the end builds a new
     * controller rather than one from an earlier test. The network is set before that controller
     * starts, so Wi-Fi is already active when it runs.
     */
    static void start(File data) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // MyApplication, the database helper and the download controller live once per process;
        // each test is a fresh start of the app.
        TestSupport.resetApp(DataBaseHelper.class, DownloadController.class);
        TestSupport.startServer(data);
        network(ConnectivityManager.TYPE_WIFI);
        DownloadController.getInstance(app).start();
    }

    /** The active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the shadow's active network with one that is connected and available. It has
        // the given type and subtype 0, so calling this again mid-test switches, for example, from
        // Wi-Fi to mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** As TestSupport.waitFor, with room for the download engine: 300 tries. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        TestSupport.waitFor(done, 300);
    }

    /** The shown texts under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * The walk is depth-first, with the parent before its children, so the list follows layout
     * order. A view that is not VISIBLE cuts off its whole subtree, because the children of an
     * invisible or gone group are not shown either. Views with empty text are skipped.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too, so a button label shows up among the
        // texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
