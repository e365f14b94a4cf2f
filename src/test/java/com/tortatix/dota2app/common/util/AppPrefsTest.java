/*
 * Checks that AppPrefs, reached through its shared instance, returns null or the caller's default
 * for keys never written and the stored value once written. It also checks that ScreenUtils
 * decides on a new version, and on its red dot, by comparing the stored "lastest_version" string
 * with the installed version name.
 */
package com.tortatix.dota2app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    @Test
    public void missingKeysGiveDefaultsUntilWritten() {
        // The coreutil_ keys are written only by this test, so the first reads see them missing.
        AppPrefs prefs = AppPrefs.getInstance();
        assertNull(prefs.getString("coreutil_never_written"));
        assertEquals("", prefs.getStringOrDefault("coreutil_never_written", ""));
        assertTrue(prefs.getBooleanDefaultTrue("coreutil_never_written_flag"));
        assertFalse(prefs.getBooleanDefaultFalse("coreutil_never_written_flag"));

        prefs.putString("coreutil_written", "v");
        // Writing false is the case that matters: getBooleanDefaultTrue must then return the
        // stored false, not its default.
        prefs.putBoolean("coreutil_written_flag", false);
        assertEquals("v", prefs.getStringOrDefault("coreutil_written", ""));
        assertFalse(prefs.getBooleanDefaultTrue("coreutil_written_flag"));
    }

    @Test
    public void newVersionOnlyWhenStoredLatestDiffers() {
        Context context = RuntimeEnvironment.getApplication();
        String installed = ScreenUtils.getVersionName(context);
        // An upper-cased copy of the installed name is stored, and no new version is expected for
        // it; appending ".1" then makes the red dot show.
        AppPrefs.getInstance().putString("lastest_version", installed.toUpperCase());
        assertFalse(ScreenUtils.hasNewVersion(context));
        AppPrefs.getInstance().putString("lastest_version", installed + ".1");
        assertTrue(ScreenUtils.shouldShowRedDot(context));
    }
}
