/*
 * Checks the shop web screen in both session states: a signed-in session, with the activity built
 * from `newIntent`, loads `SHOP` and leaves g.user() holding the session's ids. A signed-out
 * session starts `LoginActivity` first, and g.user() is set only once an OK result comes back.
 * Each test writes its session through `TestSupport.session` before the activity is built, then
 * idles the main looper before inspecting.
 */
package com.tortatix.dota2app.JewBox.youzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.TestSupport;
import com.tortatix.dota2app.person.LoginActivity;
import com.youzan.sdk.g;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B6: the shop page, with the signed-in user handed to the shop, or the login asked for first.
 */
@RunWith(RobolectricTestRunner.class)
public class YouzanTest {

    /**
     * The URL handed to the activity, and the one the browser must report as last loaded.
     */
    private static final String SHOP = "http://shop.example/home";

    @After
    public void tearDown() {
        g.a(RuntimeEnvironment.getApplication());
    }

    /**
     * `user173Id` is the value g.user().userId must equal, and `userName` must show up in
     * `nickName` with the prefix "APP_".
     */
    private static void login() {
        TestSupport.session("userId", "u1", "user173Id", "173001", "userName", "player1");
    }

    @Test
    public void shopPageLoadsWithTheSignedInUser() {
        login();
        YouzanWebViewActivity activity = Robolectric.buildActivity(YouzanWebViewActivity.class,
                YouzanWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), SHOP, "神秘商店")).setup().get();
        // Lets posted main-thread work run, so the page load and the user hand-over are done
        // before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
        YouzanBrowser browser = (YouzanBrowser) activity.findViewById(R.id.webview);
        assertEquals(SHOP, shadowOf(browser).getLastLoadedUrl());
        assertEquals("173001", g.user().userId);
        assertEquals("APP_player1", g.user().nickName);
    }

    @Test
    public void aSignedOutUserLogsInBeforeTheShopGetsHim() {
        // An empty `userId` is the signed-out case, so the activity asks for a login instead of
        // handing a user on.
        TestSupport.session("userId", "");
        YouzanWebViewActivity activity = Robolectric.buildActivity(YouzanWebViewActivity.class,
                YouzanWebViewActivity.newIntent(RuntimeEnvironment.getApplication(), SHOP, "神秘商店")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent loginIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertNull(g.user());

        // The session is written before the result arrives, so the activity's result handling
        // finds the signed-in prefs and g.user() gets "173001".
        login();
        shadowOf(activity).receiveResult(loginIntent, Activity.RESULT_OK, new Intent());
        assertEquals("173001", g.user().userId);
    }
}
