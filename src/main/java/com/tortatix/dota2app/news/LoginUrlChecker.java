/*
 * Recognizes login pages by matching addresses against prefixes stored in preferences, then either
 * appends the signed-in user's account and ticket to the address or asks the user to sign in. The
 * sign-in dialogs start LoginActivity through the fragment, so the answer reaches the fragment's
 * onActivityResult under request code 1000 or 1002, and declining finishes the activity.
 * detachFragment dismisses the stored dialog and drops the fragment; isNeedLogin needs the
 * fragment, so it must not be called after that.
 */
package com.tortatix.dota2app.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.authx.AuthManager;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.person.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Pages scanned from a login QR code start with one of the "###"-joined addresses in pref
 * LOGINURL. They need a signed-in user, whose account and ticket go with the address.
 */
public class LoginUrlChecker {

    private Activity activity;
    private DetailWebViewFragment fragment;
    private AlertDialog loginDialog;

    public LoginUrlChecker(Activity activity, DetailWebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static boolean isLoginUrl(String url) {
        // Read on every call, so a change to the stored prefixes takes effect at once.
        String loginUrls = AppPrefs.getInstance().getString("LOGINURL");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loginUrls)) {
            return false;
        }
        for (String loginUrl : loginUrls.split("###")) {
            // Empty pieces, such as the one before a leading "###", are skipped because every URL
            // starts with the empty string. Example: prefixes "A###B" match any address starting
            // with A or with B.
            if (!TextUtils.isEmpty(loginUrl) && url.startsWith(loginUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the signed-in user's account and ticket to a login page; other addresses are returned
     * as they are.
     */
    public String resolveUrl(String url) {
        AuthManager auth = AuthManager.getInstance(activity);
        // Both conditions must hold; a login page opened while signed out comes back unchanged,
        // and isNeedLogin then asks for sign-in.
        if (!isLoginUrl(url) || !auth.isLoggedIn()) {
            return url;
        }
        try {
            // The separator depends on whether a query exists: "page?x=1" becomes
            // "page?x=1&account=...&ticket=...", and "page" becomes "page?account=...". Only the
            // user name is URL-encoded.
            return url + (url.contains("?") ? "&" : "?") + "account="
                    + URLEncoder.encode(auth.getUserName(), "UTF-8") + "&ticket=" + auth.getTicket();
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * True while a login page waits for the user to sign in; the login screen answers with
     * request code 1000.
     */
    public boolean isNeedLogin() {
        // Reads the fragment's current address, so the fragment must still be attached.
        if (!isLoginUrl(fragment.getUrl()) || AuthManager.getInstance(activity).isLoggedIn()) {
            return false;
        }
        // Stored so detachFragment can dismiss it; the dialog is not cancelable, so the user must
        // either sign in or leave.
        loginDialog = showDialog(activity.getString(R.string.login_url_need_login), 1000);
        return true;
    }

    /**
     * For pages that take the user's name and token: sign in first (request code 1002).
     */
    public void showLoginRetryDialog() {
        loginDialog = showDialog(activity.getString(R.string.login_url_need_login), 1002);
    }

    public void showBindErrorDialog() {
        // Not stored in loginDialog, so detachFragment does not dismiss this one; its only button
        // finishes the activity.
        new AlertDialog.Builder(activity).setMessage(R.string.bind_steam_error)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).setCancelable(false).show();
    }

    private AlertDialog showDialog(String message, final int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started from the fragment rather than the activity, so the result is
                        // delivered to the fragment with this request code.
                        fragment.startActivityForResult(LoginActivity.createIntent(activity), requestCode);
                    }
                })
                .setNegativeButton("还是算了吧。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).setCancelable(false).show();
    }

    public AlertDialog getLoginDialog() {
        return loginDialog;
    }

    public void detachFragment() {
        // A dialog that is still showing is dismissed so it does not outlive its window.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        fragment = null;
    }
}
