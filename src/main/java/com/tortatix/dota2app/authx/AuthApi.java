/*
 * The public entry to login and binding lookups. loginWithSessionAsync creates an AuthSession that
 * carries the whole login from then on. updateBinding runs a QueryUserIdTask through
 * AutoKeyExchangeRun.execute. The callback interfaces are how the tasks report back, and most pair
 * their success methods with onServerError for an error the server answered and onError for an
 * exception.
 */
package com.tortatix.dota2app.authx;

import java.util.Map;

/**
 * AuthX登录接口：带会话的登录（含二次验证）、电竞用户绑定查询，以及各任务的回调
 */
public final class AuthApi {

    /**
     * In each successful step exactly one of the three challenge methods or onSuccess2 is called.
     * The challenge methods hand over the same session, whose submit methods carry on the login.
     */
    public interface LoginCallback {
        // 需要密保卡坐标，传回三个坐标
        void onMatrixChallenge(AuthSession authSession, String[] imageUrls);

        // 需要手机令牌
        void onLingpaiChallenge(AuthSession authSession);

        // 需要图片验证码
        void onImageChallenge(AuthSession authSession, byte[] bytes);

        // 登录成功
        void onSuccess2(String userName, String userId, String token, String ticket);

        // 请求时发生异常
        void onError(Exception e);

        // 服务器或数据错误
        void onServerError(String type, int code, String message);
    }

    /**
     * Which of the two methods runs is decided inside QueryUserIdTask.
     */
    public interface BindingCallback {
        void onBind(String user173Id);

        void onUnbind(String message);
    }

    public interface ResultCallback {
        void onSuccess(String username, String token, String expiration);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public interface ImageCallback {
        // 需要用户输入图片中的验证码，然后调用 AccountLogin.submitCode
        void onImageSuccess(AccountLogin login, byte[] image);

        void onSuccess(String username, String token, String expiration);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public interface QuickMarkCallback {
        // 需要用户输入图片中的验证码，然后调用 RealNameAuth.submitCode
        void onQuickMarkImage(RealNameAuth auth, byte[] image);

        void onSuccess(String username);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public interface UserInfoCallback {
        void onUserInfo(String username, Map<String, String> info);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    public interface TicketCallback {
        void onSuccess(String username);

        void onServerError(String type, int code, String message);

        void onError(Exception e);
    }

    /**
     * 在新线程中登录，结果和二次验证都通过callback返回
     */
    public static void loginWithSessionAsync(String userName, String password, LoginCallback callback) {
        // Returns at once. The caller reaches the session only through a challenge callback.
        new AuthSession(userName, callback).loginAsync(password);
    }

    /**
     * 查询登录用户绑定的电竞用户ID
     */
    public static void updateBinding(String userId, String token, BindingCallback callback) {
        // Unlike the login steps, which use executeAsync, this goes through
        // AutoKeyExchangeRun.execute.
        AutoKeyExchangeRun.execute(new QueryUserIdTask(userId, token, callback));
    }
}
