package com.tortatix.dota2app.ui;

import com.tortatix.dota2app.common.base.MyApplication;
import com.tortatix.dota2app.common.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchMainTest {
    @Test
    public void a() {
        System.out.println("A same=" + (MyApplication.getInstance() == RuntimeEnvironment.getApplication()) + " v=" + AppPrefs.getInstance().getString("scratch"));
        AppPrefs.getInstance().putString("scratch", "x");
    }
    @Test
    public void b() {
        System.out.println("B same=" + (MyApplication.getInstance() == RuntimeEnvironment.getApplication()) + " v=" + AppPrefs.getInstance().getString("scratch"));
        AppPrefs.getInstance().putString("scratch", "y");
    }
    @Test
    public void c() {
        System.out.println("C same=" + (MyApplication.getInstance() == RuntimeEnvironment.getApplication()) + " v=" + AppPrefs.getInstance().getString("scratch"));
    }
}
