/*
 * Opens LoginActivity against the PersonTests server and presses the login button three times. The
 * first two presses must report the empty user name and then the empty password. With both fields
 * filled, the attempt must end in the network_error text, with no loading view, the activity still
 * open and AuthManager not logged in.
 */
package com.tortatix.dota2app.person;

import static com.tortatix.dota2app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * P2: a login attempt runs as far as the key exchange, whose digest name is blank, and ends in the
 * login screen's own network error.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        PersonTests.startServer();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void loginChecksItsFieldsThenEndsInTheNetworkError() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final TextView error = (TextView) login.findViewById(R.id.error_log);
        TextView button = (TextView) login.findViewById(R.id.login_btn);

        // With both fields empty, only the user-name message shows, so the fields are checked in
        // order.
        button.performClick();
        assertEquals("请输入用户名", error.getText().toString());
        ((EditText) login.findViewById(R.id.use_name)).setText("player7");
        button.performClick();
        assertEquals("请输入密码", error.getText().toString());

        ((EditText) login.findViewById(R.id.password)).setText("secret7");
        // The third press goes to the network. The test polls because the error text arrives
        // asynchronously.
        button.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.getString(R.string.network_error).equals(error.getText().toString());
            }
        });
        // After the failure the loading view must be gone and nothing may count as signed in.
        assertFalse(login.getFragment().isLoadingShowing());
        assertFalse(login.isFinishing());
        assertFalse(AuthManager.getInstance(login).isLoggedIn());
    }
}
