/*
 * Gates an action on AuthManager's login state, querying the singleton afresh on each call. The
 * callback runs synchronously on the caller's thread and only when the check passes; otherwise
 * LoginActivity is opened or a toast shown, and the callback is not kept, so the caller must ask
 * again later.
 */
package com.tortatix.dota2app.person;

import android.content.Context;

import com.syvetro.ui.ToastManager;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;

/**
 * 登录辅助类，已登录时回调，未登录时打开登录页
 */
public class LoginHelper {

    private Context context;

    public LoginHelper(Context context) {
        this.context = context;
    }

    public void withToken(TokenCallback callback) {
        if (AuthManager.getInstance(context).isLoggedIn()) {
            callback.onTokenReady(AuthManager.getInstance(context).getToken());
        } else {
            context.startActivity(LoginActivity.createIntent(context));
        }
    }

    /**
     * Needs both a login and a bound Steam account; logged in but unbound only shows the
     * bind_steam_error toast and opens no login screen.
     */
    public void withUserId(UserIdCallback callback) {
        if (AuthManager.getInstance(context).isLoggedIn()) {
            if(AuthManager.getInstance(context).isSteamBound()){
                callback.onUserIdReady(AuthManager.getInstance(context).getSteamId());
            } else {
                ToastManager.getInstance(context).showToast(context.getString(R.string.bind_steam_error), false);
            }

        } else {
            context.startActivity(LoginActivity.createIntent(context));
        }
    }

    public interface UserIdCallback {
        public void onUserIdReady(String userId);
    }

    public interface TokenCallback {
        public void onTokenReady(String token);
    }
}
