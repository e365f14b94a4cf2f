/*
 * Submits a real name and identity card number for a logged-in user, identified by username and
 * token, to the supplement endpoint behind the same challenge step as login. A ChallengeTask
 * requests a challenge and posts the verification at once when the challenge is text. For an
 * image, the bytes go to onQuickMarkImage, and the caller later supplies the answer through
 * submitCode or submitCodeAsync, which run a SubmitTask. The challenge field carries the answer
 * between these steps, and CallbackTask routes server errors and exceptions to the callback.
 */
package com.tortatix.dota2app.authx;

public final class RealNameAuth {
    private final String username;
    private final String token;
    private final String truename;
    private final String idcard;
    private final AuthApi.QuickMarkCallback callback;

    RealNameAuth(String username, String token, String truename, String idcard, AuthApi.QuickMarkCallback callback) {
        this.username = username;
        this.token = token;
        // Unlike login, truename and idcard are kept as given and always sent; signAndEncrypt
        // turns each value into UTF-8 bytes, so a null here makes that step throw.
        this.truename = truename;
        this.idcard = idcard;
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
        // An image challenge carries the picture address here; a text challenge carries the answer
        // itself.
        challenge = json.get("challenge");
        if (type.compareToIgnoreCase("image") == 0) {
            byte image[] = null;
            image = http.getBytes(challenge);
            // Cleared so the picture address is not posted as the answer before the user's code
            // arrives.
            challenge = null;
            callback.onQuickMarkImage(this, image);
            return false;
        } else if (type.compareToIgnoreCase("text") == 0) {
            return true;
        }
        // A type that is neither image nor text, ignoring case, raises an exception instead of
        // submitting.
        throw new Exception(ApiConfig.getChallengeUrl() + " unknow type = " + type);
    }

    private void submitVerification(HttpClient http, SessionManager.Snapshot ks) throws Exception {
        ApiParams params = new ApiParams(ApiConfig.DEFAULT_APP_ID);
        params.put("username", username);
        params.put("token", token);
        params.put("challenge", challenge);
        params.put("truename", truename);
        params.put("idcard", idcard);
        params.signAndEncrypt(ApiConfig.SIGN_KEY, ks);
        String postData = null;
        String rawResult = null;
        postData = params.toQueryString();
        rawResult = http.postForm(ApiConfig.getSupplementUrl(), postData);
        ApiParams json = ApiParams.parseResponse(ks, rawResult);
        // Only an error_code of zero counts as success; onSuccess receives just the username, and
        // the rest of the response is not read.
        if (json.getErrorCode() != 0) {
            throw new ErrorException(json);
        }
        callback.onSuccess(username);
    }

    /**
     * Shared by requestChallenge, the submitCode methods and submitVerification; its value when
     * the submit runs is the answer that is sent.
     */
    private String challenge = null;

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

    private final class ChallengeTask extends CallbackTask {
        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            boolean isText = requestChallenge(http, ks);
            if (isText) {
                submitVerification(http, ks);
            }
        }
    }

    void start() {
        AutoKeyExchangeRun.execute(new ChallengeTask());
    }

    void startSubmit() {
        // Same task as start, but dispatched through executeAsync.
        AutoKeyExchangeRun.executeAsync(new ChallengeTask());
    }

    private final class SubmitTask extends CallbackTask {
        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            submitVerification(http, ks);
        }
    }

    /**
     * Answers an image challenge with the user's code and posts the verification without fetching
     * a new challenge.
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
