/*
 * Every step, whether the password or a challenge answer, is a StepTask run by
 * AutoKeyExchangeRun.executeAsync. Each one posts the user name, one answer field and, once a
 * reply has given one, the server's jsessionid, signed and encrypted with the exchanged key. The
 * reply's type picks the callback, so a login is a password step followed by as many challenge
 * steps as the server asks for. Call a submit method only after its challenge callback, because
 * the session id it sends comes from the previous reply.
 */
package com.tortatix.dota2app.authx;

/**
 * 一次登录的会话：第一步提交用户名和密码，服务器要求二次验证时，
 * 用同一会话提交图片验证码、密保卡坐标或手机令牌
 */
public final class AuthSession {
    private final String userName;
    private final AuthApi.LoginCallback callback;

    // 服务器为二次验证保留的会话id
    private String sessionId;

    AuthSession(String userName, AuthApi.LoginCallback callback) {
        this.userName = userName;
        this.callback = callback;
    }

    void loginAsync(String password) {
        // The first step posts the password field to the login URL; later steps use the step URL.
        AutoKeyExchangeRun.executeAsync(new StepTask(ApiConfig.getLoginUrl(), "password", password));
    }

    public void submitImageCodeAsync(String code) {
        AutoKeyExchangeRun.executeAsync(new StepTask(ApiConfig.getLoginStepUrl(), "code", code));
    }

    public void submitCoordinatesAsync(int[] coordinates) {
        // Coordinates are joined by commas without spaces, so {3, 7, 1} is sent as "3,7,1" and an
        // empty array sends an empty value.
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < coordinates.length; i++) {
            values.append(i == 0 ? "" : ",").append(coordinates[i]);
        }
        AutoKeyExchangeRun.executeAsync(new StepTask(ApiConfig.getLoginStepUrl(), "matrix", values.toString()));
    }

    public void submitMobileTokenAsync(int mobileToken) {
        // The token is sent as its decimal text.
        AutoKeyExchangeRun.executeAsync(new StepTask(ApiConfig.getLoginStepUrl(), "lingpai", String.valueOf(mobileToken)));
    }

    private final class StepTask extends AutoKeyExchangeRun {
        private final String url;
        private final String key;
        private final String value;

        StepTask(String url, String key, String value) {
            this.url = url;
            this.key = key;
            this.value = value;
        }

        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            ApiParams params = new ApiParams(getKeyName());
            params.put("username", userName);
            params.put(key, value);
            // This is null on the first request, so the first post carries no session id.
            if (sessionId != null) {
                params.put("jsessionid", sessionId);
            }
            params.signAndEncrypt(getKeyValue(), ks);
            ApiParams json = ApiParams.parseResponse(ks, http.postForm(url, params.toQueryString()));
            // Any nonzero code throws here, before the session id or a callback is touched, so a
            // failed step keeps the previous id.
            if (json.getErrorCode() != 0) {
                throw new ErrorException(json);
            }
            // Overwritten after every successful reply, so each later step sends the id from the
            // latest one.
            sessionId = json.get("jsessionid");
            // type说明下一步：image、matrix、lingpai，其他为登录成功
            String type = json.get("type");
            if ("image".equalsIgnoreCase(type)) {
                // The image is downloaded from the challenge value inside this task, before the
                // callback receives its bytes.
                callback.onImageChallenge(AuthSession.this, http.getBytes(json.get("challenge")));
            } else if ("matrix".equalsIgnoreCase(type)) {
                // The challenge is split on commas, so "a,b,c" becomes {"a","b","c"}.
                callback.onMatrixChallenge(AuthSession.this, json.get("challenge").split(","));
            } else if ("lingpai".equalsIgnoreCase(type)) {
                callback.onLingpaiChallenge(AuthSession.this);
            } else {
                // Any other type, including a missing one, is taken as a finished login.
                callback.onSuccess2(userName, json.get("userid"), json.get("token"), json.get("ticket"));
            }
        }

        @Override
        protected void onError(String type, int code, String msg) {
            callback.onServerError(type, code, msg);
        }

        @Override
        protected void onException(Exception e) {
            callback.onError(e);
        }
    }
}
