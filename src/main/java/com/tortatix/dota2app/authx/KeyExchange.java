/*
 * Runs a signed key-exchange request through AutoKeyExchangeRun. The ExchangeCallback picks the
 * credentials, adds request pairs, supplies the session key for the URL, and receives the parsed
 * reply or the error.
 */
package com.tortatix.dota2app.authx;

/**
 * 密钥交换工具
 */
public class KeyExchange {

    public static void startExchange(ExchangeCallback callback) {
        AutoKeyExchangeRun.execute(new ExchangeTask(callback));
    }

    /**
     * 使用给定会话交换密钥
     */
    public static void startExchangeWithConfig(ExchangeCallback callback, AuthApi2.SessionProvider session) {
        // Same task as startExchange, but run with the session taken from the given
        // SessionProvider.
        AutoKeyExchangeRun.execute(new ExchangeTask(callback), session.getSession());
    }

    public static void stopExchange(ExchangeCallback callback) {
        AutoKeyExchangeRun.executeAsync(new ExchangeTask(callback));
    }

    private static class ExchangeTask extends AutoKeyExchangeRun {
        private final ExchangeCallback callback;

        ExchangeTask(ExchangeCallback callback) {
            this.callback = callback;
        }

        @Override
        protected String getKeyName() {
            // When isReady is true the configured appId is used, otherwise DEFAULT_APP_ID;
            // getKeyValue makes the same choice between appSecret and SIGN_KEY.
            return callback.isReady() ? ApiConfig.appId : ApiConfig.DEFAULT_APP_ID;
        }

        @Override
        protected String getKeyValue() {
            return callback.isReady() ? ApiConfig.appSecret : ApiConfig.SIGN_KEY;
        }

        @Override
        protected void performRequest(HttpClient client, SessionManager.Snapshot snapshot) throws Exception {
            // params is passed as the KeyCallback, so the callback adds its pairs before
            // signAndEncrypt runs. The reply is parsed with the same snapshot, and a nonzero error
            // code throws ErrorException instead of reaching onExchangeResult.
            ApiParams params = new ApiParams(getKeyName());
            callback.onExchangeKey(params);
            params.signAndEncrypt(getKeyValue(), snapshot);
            String content = params.toQueryString();
            params = ApiParams.parseResponse(snapshot, client.postForm(ApiConfig.buildUrl(callback.getSessionKey()), content));
            if (params.getErrorCode() != 0) {
                throw new ErrorException(params);
            }
            callback.onExchangeResult(params);
        }

        @Override
        protected void onError(String content, int errorCode, String errorDesc) {
            callback.onError(content, errorCode, errorDesc);
        }

        @Override
        protected void onException(Exception e) {
            callback.onFailure(e);
        }
    }

    public interface KeyCallback {
        void onPair(String key, String value);
    }

    public interface Transformer {
        String transform(String input);
    }

    /**
     * isReady picks the credential pair and getSessionKey feeds buildUrl. onExchangeKey and
     * onExchangeResult receive the request and reply params.
     */
    public interface ExchangeCallback {
        void onExchangeKey(KeyCallback keyCallback);

        void onExchangeResult(Transformer transformer);

        void onFailure(Exception e);

        void onError(String content, int errorCode, String errorDesc);

        boolean isReady();

        String getSessionKey();
    }
}
