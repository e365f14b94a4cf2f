/*
 * Logs in with only a username and password, with no challenge step, by posting to the fast
 * registration endpoint. The appid and signing key come from getKeyName and getKeyValue, inherited
 * from AutoKeyExchangeRun, rather than from ApiConfig. A zero error_code hands the token and
 * expiration to the callback, and server errors and exceptions go to its other methods.
 */
package com.tortatix.dota2app.authx;

final class SimpleLogin extends AutoKeyExchangeRun {
    private final String username;
    private final String password;
    private final AuthApi.ResultCallback callback;

    public SimpleLogin(String username, String password, AuthApi.ResultCallback callback) {
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
        ApiParams params = new ApiParams(getKeyName());
        params.put("username", username);
        params.put("password", password);
        params.signAndEncrypt(getKeyValue(), ks);
        String postData = null;
        String rawResult = null;
        postData = params.toQueryString();
        rawResult = http.postForm(ApiConfig.getFastRegUrl(), postData);
        // The response is decrypted with the same snapshot that encrypted the request.
        ApiParams json = ApiParams.parseResponse(ks, rawResult);
        if (json.getErrorCode() != 0) {
            throw new ErrorException(json);
        }
        callback.onSuccess(username, json.get("token"), json.get("expiration"));
    }

    @Override
    protected void onError(String keyname, int keyValue, String msg) {
        callback.onServerError(keyname, keyValue, msg);
    }

    @Override
    protected void onException(Exception e) {
        callback.onError(e);
    }
}
