/*
 * Calls PersonDownLoader directly and reads back the form bodies it posts for device registration
 * and for logout. The expected signature is the MD5 of the signed fields in a fixed order
 * (deviceId, deviceType, then the status field), followed by app_id and the key. The account
 * travels in the body but is not part of the signed text.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.person.PersonTests.posted;
import static org.junit.Assert.assertTrue;

import com.syvetro.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

/**
 * Push device registration and logout are signed over the fields they send.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonDownLoaderTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void registerAndLogoutSignTheStatusFieldTheySend() throws Exception {
        PersonDownLoader downLoader = new PersonDownLoader(RuntimeEnvironment.getApplication());
        // The third argument is sent as status and the fourth as account.
        downLoader.registerDevice("d1", 3, 1, "player7");
        String body = posted("/api/public/device");
        assertTrue(body, body.contains("status=1") && body.contains("account=player7")
                && body.contains("sig=" + Md5Utils.getMd5("deviceId=d1&deviceType=3&status=1&app_id=your_app_id&YOUR_SIG_KEY")));

        // For logout the third argument is sent as loginStatus, and the signed text uses that same
        // name.
        downLoader.logout("d1", 3, 2);
        body = posted("/api/public/logout");
        assertTrue(body, body.contains("loginStatus=2")
                && body.contains("sig=" + Md5Utils.getMd5("deviceId=d1&deviceType=3&loginStatus=2&app_id=your_app_id&YOUR_SIG_KEY")));
    }
}
