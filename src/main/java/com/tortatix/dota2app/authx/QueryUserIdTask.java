/*
 * Looks up the user id bound to a userAppId and token by posting a signed, encrypted form to the
 * third-party user-id URL. Error code 0 passes the userid to onBind. Every failure, whether a
 * non-zero code, a server error or an exception, ends in onUnbind with only a message string.
 */
package com.tortatix.dota2app.authx;

import android.text.TextUtils;

public final class QueryUserIdTask extends AutoKeyExchangeRun {

    private String userAppId;
    private String token;
    private AuthApi.BindingCallback callback;

    public QueryUserIdTask(String userAppId, String token, AuthApi.BindingCallback callback) {
        this.userAppId = userAppId;
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected void performRequest(HttpClient httpClient, SessionManager.Snapshot snapshot) throws Exception {
        // 第一步，设置请求参数
        final ApiParams params1 = new ApiParams(this.getKeyName());
        params1.put("userAppId", this.userAppId);
        params1.put("token", this.token);
        // 加密参数
        params1.signAndEncrypt(this.getKeyValue(), snapshot);

        final String queryString = params1.toQueryString();

        // 第二步，发送请求到服务器
        final ApiParams params2 = ApiParams.parseResponse(snapshot, httpClient.postForm(
                ApiConfig.getThirdUserIdUrl(), queryString));

        // 第三步，调用逻辑
        if (params2.getErrorCode() != 0) {
            // TextUtils.isEmpty is true for null or an empty string, so a missing userid gives the
            // fixed unbound message.
            if (TextUtils.isEmpty(params2.get("userid"))) {
                this.callback.onUnbind("用户未绑定电竞用户ID");
            } else {
                this.callback.onUnbind("");
            }
        } else {
            this.callback.onBind(params2.get("userid"));
        }


    }

    @Override
    protected void onError(String key, int httpStatusCode, String bodyString) {
        // Only the response body is passed on; the key and HTTP status are dropped.
        this.callback.onUnbind(bodyString);
    }

    @Override
    protected void onException(Exception e) {
        // getMessage can return null, so onUnbind may receive null here.
        this.callback.onUnbind(e.getMessage());
    }
}
