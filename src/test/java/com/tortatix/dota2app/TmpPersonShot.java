package com.tortatix.dota2app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.base.MyApplication;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import contentserver.ContentServer;

// temporary screenshot helper of the person helper; deleted before the report
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpPersonShot {
    @Test
    public void shot() throws Exception {
        ContentServer.start(new File("stubs/data"));
        String cls = System.getProperty("shot.activity", "");
        if (System.getProperty("shot.login") != null) {
            AppPrefs.getInstance().putString("userId", "u7");
            AppPrefs.getInstance().putString("user173Id", "173007");
            AppPrefs.getInstance().putString("userName", "player7");
            AppPrefs.getInstance().putString("steam_player", "{\"steamId\":\"76561198000000001\",\"personaName\":\"Tester\",\"avatarUrl\":\"在线\",\"profileUrl\":\"\"}");
            AppPrefs.getInstance().putString("last_notification_time", "2016-01-01");
            AuthManager.restoreSession(RuntimeEnvironment.getApplication());
        }
        Activity a;
        if (cls.isEmpty()) {
            AppPrefs.getInstance().putString("first_launch", "false");
            MainTabActivity m = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Start.settle(1);
            m.findViewById(R.id.btn_person).performClick();
            a = m;
        } else {
            Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.tortatix.dota2app" + cls);
            String extras = System.getProperty("shot.extras", "");
            for (String pair : extras.split(";")) {
                if (pair.contains("=")) i.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        }
        Start.settle(3);
        for (android.view.View root : Start.rootViews()) Start.printTexts(root);
        Start.writePng(Start.rootViews(), new File(System.getProperty("shot.png", "/tmp/shot.png")));
    }
}
