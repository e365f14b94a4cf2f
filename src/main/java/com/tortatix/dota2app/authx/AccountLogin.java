/*
 * Runs a login against the challenge-protected register endpoint. A LoginTask first requests a
 * challenge; for a text challenge it then posts username, password and the challenge under the
 * same key snapshot. For an image challenge the picture bytes go to the callback and the flow
 * stops. It resumes when the caller passes the user's answer to submitCode or submitCodeAsync,
 * which run a SubmitTask that only posts. The challenge field is the state shared between these
 * steps, and CallbackTask routes server errors and exceptions to the callback.
 */
package com.tortatix.dota2app.authx;

public final class AccountLogin {
    private final String username;
    private final String password;
    private final String truename;
    private final String idcard;
    private final AuthApi.ImageCallback callback;

    AccountLogin(String username, String password, String truename, String idcard, AuthApi.ImageCallback callback) {
        this.username = username;
        this.password = password;
        // Null optional fields become empty strings, so the length checks in submitLogin can leave
        // them out without null tests.
        this.truename = truename == null ? "" : truename;
        this.idcard = idcard == null ? "" : idcard;
        this.callback = callback;
    }

    /**
     * Fetches a challenge; returns true when it is a text challenge that can be submitted directly,
     * false when an image was handed to the callback and user input is awaited.
     */
    private boolean requestChallenge(HttpClient http, SessionManager.Snapshot ks) throws Exception {
        ApiParams request = new ApiParams(ApiConfig.DEFAULT_APP_ID);
        request.signAndEncrypt(ApiConfig.SIGN_KEY, ks);
        String postData = request.toQueryUrl(ApiConfig.getChallengeUrl());
        String rawResult = http.get(postData);
        ApiParams json = ApiParams.parseResponse(ks, rawResult);
        if (json.getErrorCode() != 0) {
            throw new ErrorException(json);
        }
        String type = json.get("type");
        // For an image challenge this value is the address of the picture, fetched with getBytes
        // below; for a text challenge it is the answer itself and is posted unchanged.
        challenge = json.get("challenge");
        if (type.compareToIgnoreCase("image") == 0) {
            byte image[] = null;
            image = http.getBytes(challenge);
            // Cleared so the image address is not sent back as the answer; submitCode sets the
            // real code before a SubmitTask runs.
            challenge = null;
            callback.onImageSuccess(this, image);
            return false;
        } else if (type.compareToIgnoreCase("text") == 0) {
            return true;
        }
        // Any type other than image or text, compared ignoring case, ends the flow with an
        // exception instead of a submit.
        throw new Exception(ApiConfig.getChallengeUrl() + " unknow type = " + type);
    }

    private void submitLogin(HttpClient http, SessionManager.Snapshot ks) throws Exception {
        ApiParams params = new ApiParams(ApiConfig.DEFAULT_APP_ID);
        params.put("username", username);
        params.put("password", password);
        params.put("challenge", challenge);
        // An empty truename or idcard is left out of the request entirely, so it is also absent
        // from the signature.
        if (truename.length() > 0) {
            params.put("truename", truename);
        }
        if (idcard.length() > 0) {
            params.put("idcard", idcard);
        }
        params.signAndEncrypt(ApiConfig.SIGN_KEY, ks);
        String postData = null;
        String rawResult = null;
        postData = params.toQueryString();
        rawResult = http.postForm(ApiConfig.getRegisterUrl(), postData);
        ApiParams json = ApiParams.parseResponse(ks, rawResult);
        // getErrorCode parses error_code with Integer.parseInt, so a response without that field
        // fails with an exception rather than counting as success.
        if (json.getErrorCode() != 0) {
            throw new ErrorException(json);
        }
        callback.onSuccess(username, json.get("token"), json.get("expiration"));
    }

    /**
     * Written by requestChallenge and the submitCode methods and read by submitLogin, so its value
     * when the submit runs is the answer that is posted.
     */
    private String challenge;

    /**
     * Shared error routing: server errors keep their key name, value and message for
     * onServerError, and any other exception goes to onError.
     */
    private abstract class CallbackTask extends AutoKeyExchangeRun {
        @Override
        protected void onError(String keyname, int keyValue, String msg) {
            callback.onServerError(keyname, keyValue, msg);
        }

        @Override
        protected void onException(Exception e) {
            callback.onError(e);
        }
    }

    private final class LoginTask extends CallbackTask {
        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            boolean isText = requestChallenge(http, ks);
            if (isText) {
                submitLogin(http, ks);
            }
        }
    }

    void start() {
        AutoKeyExchangeRun.execute(new LoginTask());
    }

    /**
     * Runs the same task as start, but hands it to executeAsync instead of execute.
     */
    void startSubmit() {
        AutoKeyExchangeRun.executeAsync(new LoginTask());
    }

    private final class SubmitTask extends CallbackTask {
        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            submitLogin(http, ks);
        }
    }

    /**
     * Stores the user's answer to an image challenge, then posts it without requesting a new
     * challenge.
     */
    public void submitCode(String code) {
        challenge = code;
        AutoKeyExchangeRun.execute(new SubmitTask());
    }

    public void submitCodeAsync(String code) {
        challenge = code;
        AutoKeyExchangeRun.executeAsync(new SubmitTask());
    }
}
