package com.tortatix.dota2app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

import contentserver.ContentServer;

// scratch screenshots for the competition helper; deleted after use
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompShot {
    @Test
    public void shot() throws Exception {
        ContentServer.start(new File("stubs/data"));
        AppPrefs.getInstance().putString("first_launch", "false");
        AppPrefs.getInstance().putString("userId", "u1");
        AppPrefs.getInstance().putString("user173Id", "173001");
        AuthManager.restoreSession(RuntimeEnvironment.getApplication());
        String what = System.getProperty("shot");
        Activity a;
        if (what.startsWith("tab")) {
            a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Start.settle(1);
            a.findViewById(R.id.btn_info).performClick();
            Start.settle(1);
            if (what.length() > 3) {
                ((com.tortatix.dota2app.competiton.CompetitionTabFragment) ((MainTabActivity) a).getCurrentFragment()).scrollToTitle(what.substring(3));
            }
        } else {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(what));
            i.putExtra("id", Integer.getInteger("shot.id", 11));
            i.putExtra("name", "LGD");
            a = Robolectric.buildActivity(Class.forName(what).asSubclass(Activity.class), i).setup().get();
        }
        Start.settle(2);
        View root = a.getWindow().getDecorView();
        Start.printTexts(root);
        Start.writePng(Collections.singletonList(root), new File(System.getProperty("shot.png")));
    }
}
