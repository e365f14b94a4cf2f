/*
 * Holds the AuthX constants and builds every endpoint the same way: host, then "/authx/", then a
 * path. For example, with host H, getLoginStepUrl returns H/authx/login/verify. The host and the
 * business app's id and secret are mutable statics, so a change affects every later request and
 * must come before the first one.
 */
package com.tortatix.dota2app.authx;

/**
 * AuthX接口配置：通行证服务地址、应用id和密钥
 */
final class ApiConfig {
    // 通行证服务的默认应用（密钥交换、挑战、注册）
    static final String DEFAULT_APP_ID = "YOUR_APP_ID";
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    // 业务应用，AuthApi2.setAppKeys 可替换
    static String appId = "YOUR_APP_ID";
    /**
     * Unlike the keys above, appId and appSecret are not final, so they can be replaced at run
     * time.
     */
    static String appSecret = "YOUR_APP_SECRET";

    // 加密随机码用的公钥（十进制）
    static final String RSA_MODULUS = "120018512165240777260453789849262137340490596775723013935922632256319277476848195186400317720695803254795237371345895260619222135762583226480320757481569511100501272862155617239954947760913817451541088195118545581485209047396488035404783042052939933023555961748648162964764569591595612024654679578282049506543";
    /**
     * The public exponent that goes with RSA_MODULUS.
     */
    static final String RSA_EXPONENT = "65537";

    /**
     * Changed only through setHost, and read by buildUrl on every call.
     */
    private static String host = "http://passport.example";

    static void setHost(String url) {
        // The url is stored as given; a trailing slash would put a double slash in every built
        // address.
        host = url;
    }

    static String buildUrl(String path) {
        // The path is appended raw, with no escaping or slash handling.
        return host + "/authx/" + path;
    }

    static String getKeyUrl() {
        return buildUrl("key");
    }

    static String getLoginUrl() {
        return buildUrl("login");
    }

    static String getLoginStepUrl() {
        return buildUrl("login/verify");
    }

    static String getTicketUrl() {
        return buildUrl("ticket");
    }

    static String getRefreshTokenUrl() {
        return buildUrl("token/refresh");
    }

    static String getUserInfoUrl() {
        return buildUrl("user/uid");
    }

    static String getGuestUrl() {
        return buildUrl("guest");
    }

    static String getFastRegUrl() {
        return buildUrl("fastreg");
    }

    static String getStatusUrl() {
        return buildUrl("user/status");
    }

    static String getThirdUserIdUrl() {
        return buildUrl("user/thirduserid");
    }

    static String getBindUrl() {
        return buildUrl("bind");
    }

    static String getChallengeUrl() {
        return buildUrl("challenge");
    }

    static String getRegisterUrl() {
        return buildUrl("register");
    }

    static String getSupplementUrl() {
        return buildUrl("supplement");
    }

    static String getPayDirectUrl() {
        return buildUrl("pay/direct");
    }

    static String getPayQueryUrl() {
        return buildUrl("pay/query");
    }
}
