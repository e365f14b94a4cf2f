package com.tortatix.dota2app.authx;

/**
 * 用登录得到的token换取票据或刷新token；请求在新线程中进行，结果通过回调返回
 */
public final class UserApi {

    public interface RequestTicketCallback {
        void onSuccess(String userName, String ticket);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public interface RefreshCallback {
        void onSuccess(String userName, String token, String refreshToken);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public static void requestTicket(String userName, String token, final RequestTicketCallback callback) {
        AutoKeyExchangeRun.executeAsync(new TokenTask(userName, token, ApiConfig.getTicketUrl()) {
            @Override
            void onResult(ApiParams json) {
                callback.onSuccess(userName, json.get("ticket"));
            }

            @Override
            protected void onError(String type, int code, String msg) {
                callback.onServerError(type, code, msg);
            }

            @Override
            protected void onException(Exception e) {
                callback.onError(e);
            }
        });
    }

    public static void refreshToken(String userName, String token, final RefreshCallback callback) {
        AutoKeyExchangeRun.executeAsync(new TokenTask(userName, token, ApiConfig.getRefreshTokenUrl()) {
            @Override
            void onResult(ApiParams json) {
                callback.onSuccess(userName, json.get("token"), json.get("refresh_token"));
            }

            @Override
            protected void onError(String type, int code, String msg) {
                callback.onServerError(type, code, msg);
            }

            @Override
            protected void onException(Exception e) {
                callback.onError(e);
            }
        });
    }

    private abstract static class TokenTask extends AutoKeyExchangeRun {
        final String userName;
        private final String token;
        private final String url;

        TokenTask(String userName, String token, String url) {
            this.userName = userName;
            this.token = token;
            this.url = url;
        }

        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            ApiParams params = new ApiParams(getKeyName());
            params.put("username", userName);
            params.put("token", token);
            params.signAndEncrypt(getKeyValue(), ks);
            ApiParams json = ApiParams.parseResponse(ks, http.postForm(url, params.toQueryString()));
            if (json.getErrorCode() != 0) {
                throw new ErrorException(json);
            }
            onResult(json);
        }

        abstract void onResult(ApiParams json);
    }
}
