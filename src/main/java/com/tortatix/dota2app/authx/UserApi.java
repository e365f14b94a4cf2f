/*
 * Both public calls build a TokenTask whose anonymous onResult only chooses which reply fields
 * reach the success callback, then hand it to AutoKeyExchangeRun.executeAsync. The task posts the
 * user name and token, signed and encrypted with the exchanged key. A nonzero error code is thrown
 * as ErrorException, and the base class's failure hooks report to the ErrorCallback passed in.
 * Because each callback interface extends ErrorCallback, one object receives success and both
 * kinds of failure.
 */
package com.tortatix.dota2app.authx;

/**
 * 用登录得到的token换取票据或刷新token；请求在新线程中进行，结果通过回调返回
 */
public final class UserApi {

    /**
     * The failures both requests report: an error the server answered, or one on the way.
     */
    public interface ErrorCallback {
        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public interface RequestTicketCallback extends ErrorCallback {
        void onSuccess(String userName, String ticket);
    }

    public interface RefreshCallback extends ErrorCallback {
        void onSuccess(String userName, String token, String refreshToken);
    }

    /**
     * Returns at once; the reply's ticket is passed on together with the user name given here.
     */
    public static void requestTicket(String userName, String token, final RequestTicketCallback callback) {
        AutoKeyExchangeRun.executeAsync(new TokenTask(userName, token, ApiConfig.getTicketUrl(), callback) {
            @Override
            void onResult(ApiParams json) {
                callback.onSuccess(userName, json.get("ticket"));
            }
        });
    }

    /**
     * Sends the current token and hands back both the reply's token and its refresh_token.
     */
    public static void refreshToken(String userName, String token, final RefreshCallback callback) {
        AutoKeyExchangeRun.executeAsync(new TokenTask(userName, token, ApiConfig.getRefreshTokenUrl(), callback) {
            @Override
            void onResult(ApiParams json) {
                callback.onSuccess(userName, json.get("token"), json.get("refresh_token"));
            }
        });
    }

    private abstract static class TokenTask extends AutoKeyExchangeRun {
        /**
         * Not private, so the anonymous subclasses' onResult can read the name the request sent.
         */
        final String userName;
        private final String token;
        private final String url;
        private final ErrorCallback errors;

        TokenTask(String userName, String token, String url, ErrorCallback errors) {
            this.userName = userName;
            this.token = token;
            this.url = url;
            this.errors = errors;
        }

        @Override
        protected void performRequest(HttpClient http, SessionManager.Snapshot ks) throws Exception {
            ApiParams params = new ApiParams(getKeyName());
            params.put("username", userName);
            params.put("token", token);
            params.signAndEncrypt(getKeyValue(), ks);
            ApiParams json = ApiParams.parseResponse(ks, http.postForm(url, params.toQueryString()));
            // Checked before onResult, so success callbacks see only replies whose error code is
            // 0.
            if (json.getErrorCode() != 0) {
                throw new ErrorException(json);
            }
            onResult(json);
        }

        /**
         * Receives the parsed reply; each subclass reads only the fields its callback needs.
         */
        abstract void onResult(ApiParams json);

        @Override
        protected void onError(String type, int code, String msg) {
            errors.onServerError(type, code, msg);
        }

        @Override
        protected void onException(Exception e) {
            errors.onError(e);
        }
    }
}
