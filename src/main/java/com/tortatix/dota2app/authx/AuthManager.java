/*
 * Keeps one process-wide login session for the app and runs the login flow around it. login hands
 * the credentials to AuthApi with this object as callback. Challenge callbacks and errors go on to
 * the AuthListener. On success, onSuccess2 persists the user id, name and token, loads favourites
 * into the local collect table, registers the device for push, and then fetches a ticket, the
 * account binding and the Steam profile. Session holds the state in fields and mirrors saved
 * values into AppPrefs under fixed keys; restoreSession reads those keys back, and logout clears
 * the session, cookies and stored favourites. Getters read the static Session, so getInstance or
 * restoreSession must have run before they are used.
 */
package com.tortatix.dota2app.authx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.syvetro.util.StringUtils;
import com.syvetro.ui.ToastManager;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.RequestTask;
import com.tortatix.dota2app.common.eventbus.Event;
import com.tortatix.dota2app.common.eventbus.EventType;
import com.tortatix.dota2app.common.util.AppPrefs;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.store.CollectTableStore;
import com.tortatix.dota2app.network.Result;
import com.tortatix.dota2app.network.httpurlconnection.DownloaderTemplate;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;
import com.tortatix.dota2app.person.PersonDownLoader;
import com.tortatix.dota2app.person.PlayerStatus;
import com.tortatix.dota2app.person.bean.CollectResponse;
import com.tortatix.dota2app.person.bean.SteamIdsResponse;
import com.tortatix.dota2app.person.bean.SteamPlayerResponse;
import com.tortatix.dota2app.person.bean.UserInfo;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户认证/管理模块
 */
public class AuthManager implements AuthApi.LoginCallback {

    /**
     * Created lazily by getInstance. getInstance and session() are both static synchronized, so
     * they lock on the class.
     */
    private static AuthManager instance;
    /**
     * Static so that restoreSession and the anonymous callbacks in onSuccess2 can reach it through
     * session(). It is created by the first constructor call and is never replaced afterwards.
     */
    private static Session session;

    private Context appContext;
    /**
     * Set only by login. Every LoginCallback method and the binding callbacks call it without a
     * null check, so login must run before any of them fire.
     */
    private AuthListener listener;

    /**
     * Assigned on each saveCollects run, replacing the previous store.
     */
    private CollectTableStore collectStore;

    private static final String steamIdQueryUrl = "http://msgpush.example/task/querySteamId?user173Id=%s";
    private static final String playerSummaryUrl = "http://msgpush.example/task/api?url=http://api.steampowered.com/ISteamUser/GetPlayerSummaries/v0002/?steamids=%s";

    AuthSession authRequest;

    private AuthManager(Context ctx) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the singleton.
        appContext = ctx.getApplicationContext();
        if (session == null) {
            session = new Session();
        }
    }

    private static synchronized Session session() {
        return session;
    }

    /**
     * @param context 上下文
     */
    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager(context);
        }
        return instance;
    }

    /**
     * 检测用户是否登录
     */
    public boolean isLoggedIn() {
        return session().isLoggedIn();
    }

    public String getUser173Id() {
        return session().getUser173Id();
    }

    public String getUserId() {
        return session().getUserId();
    }

    public boolean isSteamBound() {
        return session().isSteamBound();
    }

    public Session.SteamPlayer getSteamPlayer() {
        // Returns null unless isSteamBound holds. That check also covers a blanked player object
        // that Session.clear leaves in memory after logout.
        return isSteamBound() ? session().steamPlayer : null;
    }

    /**
     * 获取用户信息
     */
    public UserInfo getPlayerInfo() {
        return session().userInfo;
    }

    /**
     * 更新用户信息
     */
    public void setPlayerInfo(UserInfo user) {
        session().setUserInfo(user);
    }

    /**
     * 获取steamId，未绑定Steam时返回null
     */
    public String getSteamId() {
        // steamPlayer is only dereferenced after isSteamBound has confirmed it is non-null with a
        // non-empty steamId.
        return isSteamBound() ? session().steamPlayer.steamId : null;
    }

    public String getTicket() {
        return session().getTicket();
    }

    /**
     * 返回 token
     */
    public String getToken() {
        return session().getToken();
    }

    /**
     * 保存新的token
     */
    public void setToken(String token) {
        // Goes through saveToken, so the new token is written to AppPrefs as well as memory.
        session().saveToken(token);
    }

    public String getUserName() {
        return session().getUserName();
    }

    public static void restoreSession(Context context) {
        // Ensures the static Session exists before it is filled, since the constructor creates it
        // on first use.
        AuthManager.getInstance(context);
        Session session = session();
        // The literal keys match Session's key constants, so values written by the save methods,
        // setSteamPlayer and setUserInfo are read back here. Fields are assigned directly, so
        // nothing is written back to prefs.
        session.userId = AppPrefs.getInstance().getString("userId");
        session.user173Id = AppPrefs.getInstance().getString("user173Id");
        // steam_player and user_info hold the Gson JSON written by setSteamPlayer and setUserInfo.
        // After a clear they hold an empty string instead.
        session.steamPlayer = JsonHelper.getResult(AppPrefs.getInstance().getString("steam_player"), new TypeToken<Session.SteamPlayer>() {
        });
        session.userInfo = JsonHelper.getResult(AppPrefs.getInstance().getString("user_info"), new TypeToken<UserInfo>() {
        });
        session.userName = AppPrefs.getInstance().getString("userName");
        session.ticket = AppPrefs.getInstance().getString("ticket");
        session.token = AppPrefs.getInstance().getString("token");
    }

    /**
     * 登录
     */
    public void login(String userName, String password, AuthListener listener) {
        // The listener is kept for the whole flow: challenge callbacks, server errors and
        // onSuccess2 all report to it.
        this.listener = listener;
        AuthApi.loginWithSessionAsync(userName, password, this);
    }

    public void setAuthRequest(AuthSession authReques) {
        this.authRequest = authReques;
    }

    /**
     * 提交图片验证码
     */
    public void applyUserId(AuthSession authSession, String userId) {
        // Each apply method only forwards the value to the matching async submit on the
        // AuthSession passed in. Nothing is returned and no AuthManager state changes.
        authSession.submitImageCodeAsync(userId);
    }

    /**
     * 提交密保卡坐标
     */
    public void applyIntArray(AuthSession authSession, int[] coordinates) {
        authSession.submitCoordinatesAsync(coordinates);
    }

    /**
     * 提交手机令牌
     */
    public void applyInt(AuthSession authSession, int mobileToken) {
        authSession.submitMobileTokenAsync(mobileToken);
    }

    /**
     * 退出登录，清除会话、Cookie和收藏
     */
    public void logout() {
        com.youzan.sdk.g.a(appContext);
        // Unregisters push first. Its request reads device_token from AppPrefs, which
        // session().clear() does not reset. Then every session field and its prefs entry is
        // emptied.
        unregisterDevice();
        session().clear();
        // CookieSyncManager.createInstance must be called before CookieManager is used on older
        // Android releases. removeAllCookie then drops every WebView cookie.
        CookieSyncManager.createInstance(appContext);
        CookieManager.getInstance().removeAllCookie();
        // Deletes the favourites saved at login and posts LOGIN_REFRESH_PERSON_TAB.
        clearCollects();
        AppPrefs.getInstance().putString("last_reply_create_time", null);
    }

    private void clearCollects() {
        try {
            // If deleteAll throws a SQLException, it is only printed and no refresh event is
            // posted.
            new CollectTableStore(appContext).deleteAll();
            EventBus.getDefault().post(new Event<>(EventType.LOGIN_REFRESH_PERSON_TAB));
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 密保卡挑战
     */
    @Override
    public void onMatrixChallenge(AuthSession authSession, String[] imageUrls) {
        // Forwards the matrix card image URLs unchanged.
        listener.onAuthStrings(authSession, imageUrls);
    }

    /**
     * 令牌挑战
     */
    @Override
    public void onLingpaiChallenge(AuthSession authSession) {
        // The token challenge reaches the listener as onAuthSuccess; the answer is sent back with
        // applyInt.
        listener.onAuthSuccess(authSession);
    }

    /**
     * 返回图片验证码
     */
    @Override
    public void onImageChallenge(AuthSession authSession, byte[] bytes) {
        // Passes on raw captcha image bytes; the typed answer goes back through applyUserId.
        listener.onAuthBytes(authSession, bytes);
    }

    /**
     * 登录成功，更新绑定
     */
    @Override
    public void onSuccess2(String userName, final String userId, final String token, String ticket) {
        // Starts the favourites download and push registration before the ids are saved. Both get
        // userId or userName as arguments, so neither depends on the session fields.
        loadPersonInfo(userId);
        registerDevice(userName);
        // Each save writes both memory and AppPrefs. A later restoreSession therefore sees the
        // user as logged in even if the ticket or binding requests below fail.
        session().saveUserId(userId);
        session().saveUserName(userName);
        session().saveToken(token);

        // On success, the returned name replaces the saved one, and the token captured above is
        // stored again beside the new ticket. The error callbacks leave the session as it is.
        UserApi.requestTicket(userName, token, new UserApi.RequestTicketCallback() {
            @Override
            public void onSuccess(String userName, String ticket) {
                AuthManager.session().saveUserName(userName);
                AuthManager.session().saveTicket(ticket);
                AuthManager.session().saveToken(token);
            }

            @Override
            public void onServerError(String s, int code, String message) {
            }

            @Override
            public void onError(Exception e) {

            }
        });

        // The binding result decides the outcome. onBind leads to onLoginComplete only after the
        // Steam player is also fetched. onUnbind ends the flow with onReject, with the user id and
        // token already saved.
        AuthApi.updateBinding(userId, token, new AuthApi.BindingCallback() {
            @Override
            public void onBind(final String user173Id) {
                session().saveUser173Id(user173Id);
                // onKickOut receives the user173Id itself, before the Steam lookup starts.
                listener.onKickOut(user173Id);
                // Resolves the Steam id from user173Id first (forUser true), then fetches that
                // profile.
                fetchPlayerInfoByUser(user173Id, new PlayerCallback() {
                    @Override
                    public void onPlayerLoaded(SteamPlayerResponse.SteamPlayer player) {
                        Log.e("AuthManager", "onGetPlayerOk");
                        // Persists the player as JSON so that isSteamBound and getSteamId still
                        // work after restoreSession.
                        session().setSteamPlayer(player);
                        listener.onLoginComplete(userId, user173Id, player);
                    }

                    @Override
                    public void onPlayerError(String msg) {
                        // A failed Steam lookup reports the bind_steam_error text through
                        // onNotify; the login itself stays saved.
                        listener.onNotify(msg);
                    }
                });
            }

            @Override
            public void onUnbind(String message) {
                listener.onReject(message);
            }
        });
    }

    @Override
    public void onError(Exception e) {
        // Exceptions from the login request go straight to the listener and do not change the
        // session.
        listener.onAuthError(e);
    }

    /**
     * 注册推送
     *
     * @param userName 用户名
     */
    private void registerDevice(final String userName) {
        new RequestTask<String>(appContext, new RequestTask.RequestCallback<String>() {

            @Override
            public Result<String> onRequest() {
                // Sends the stored device_token with the user name. The integers match
                // unregisterDevice except the last one: 1 here, 2 there.
                return new PersonDownLoader(appContext).registerDevice(AppPrefs.getInstance().getString("device_token"), 3, 1, userName);
            }

            @Override
            public void onSuccess(Result<String> feedback) {
                try {
                    // Only a non-null result with code 0 counts as success, and the outcome is
                    // only logged.
                    if (feedback != null && feedback.getCode() == 0) {
                        Log.d("PushRegister", "register succeed.");
                    } else {
                        Log.d("PushRegister", "register fail.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result<String> feedback) {
                Log.d("PushRegister", "register fail.");
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();

    }

    /**
     * 注销推送
     */
    private void unregisterDevice() {
        new RequestTask<String>(appContext, new RequestTask.RequestCallback<String>() {

            @Override
            public Result<String> onRequest() {
                // Called by logout with the same device_token and first integer that
                // registerDevice sends.
                return new PersonDownLoader(appContext).logout(AppPrefs.getInstance().getString("device_token"), 3, 2);
            }

            @Override
            public void onSuccess(Result<String> feedback) {
                try {
                    if (feedback != null && feedback.getCode() == 0) {
                        Log.d("PushRegister", "register succeed.");
                    } else {
                        Log.d("PushRegister", "register fail.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Result<String> feedback) {
                Log.d("PushRegister", "register fail.");
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();

    }

    /**
     * 登录之后，获取收藏。
     *
     * @param userId 用户Id
     */
    private void loadPersonInfo(final String userId) {

        new RequestTask<CollectResponse>(appContext, new RequestTask.RequestCallback<CollectResponse>() {
            @Override
            public Result<CollectResponse> onRequest() {
                final PersonDownLoader downloader = new PersonDownLoader(appContext);
                return downloader.getCollect(userId);
            }

            @Override
            public void onSuccess(Result<CollectResponse> feedback) {
                // A null feedback is ignored silently. Code 0 with a message list saves it. Any
                // other code shows the server message, or the generic retry tip when that message
                // is empty.
                if (null != feedback) {
                    try {
                        if (feedback.getCode() == 0) {
                            // An empty list still goes to saveCollects; only a missing result or
                            // missing list shows the tip.
                            if (feedback.getResult() != null && feedback.getResult().messages != null) {
                                saveCollects(feedback.getResult().messages);
                            } else {
                                ToastManager.getInstance(appContext).showToast(appContext.getString(R.string.no_result_retry_tips), false);
                            }

                        } else {
                            if (!StringUtils.isEmpty(feedback.getMessage())) {
                                ToastManager.getInstance(appContext).showToast(feedback.getMessage(), false);
                            } else {
                                ToastManager.getInstance(appContext).showToast(appContext.getString(R.string.no_result_retry_tips), false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Result<CollectResponse> feedback) {
                ToastManager.getInstance(appContext).showToast(appContext.getString(R.string.no_result_retry_tips), false);
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();

    }

    private void saveCollects(final List<CollectBean> collects) {
        new RequestTask<Boolean>(appContext, new RequestTask.RequestCallback<Boolean>() {
            @Override
            public Result<Boolean> onRequest() {
                // Runs saveAll on a fresh CollectTableStore inside onRequest and wraps its boolean
                // in a Result with code 0.
                final Result<Boolean> result = new Result<>();
                collectStore = new CollectTableStore(appContext);
                result.setCode(0);
                result.setResult(collectStore.saveAll(collects));
                return result;
            }

            @Override
            public void onSuccess(Result<Boolean> feedback) {
                if (null != feedback) {
                    try {
                        if (feedback.getCode() == 0) {
                            // Only a true result from saveAll posts LOGIN_REFRESH_PERSON_TAB;
                            // false shows the retry tip.
                            if (feedback.getResult() != null && feedback.getResult()) {
                                EventBus.getDefault().post(new Event<>(EventType.LOGIN_REFRESH_PERSON_TAB));
                            } else {
                                ToastManager.getInstance(appContext).showToast(appContext.getString(R.string.no_result_retry_tips), false);
                            }

                        } else {
                            if (!StringUtils.isEmpty(feedback.getMessage())) {
                                ToastManager.getInstance(appContext).showToast(feedback.getMessage(), false);
                            } else {
                                ToastManager.getInstance(appContext).showToast(appContext.getString(R.string.no_result_retry_tips), false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Result<Boolean> feedback) {
                ToastManager.getInstance(appContext).showToast(appContext.getString(R.string.no_result_retry_tips), false);
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    /**
     * 获取Steam 信息
     *
     * @param id       steamId or user173Id
     * @param callback 回调
     * @param forUser  true 时先按173账号查询steamId，false 时直接按steamId获取
     */
    public void fetchPlayerInfo(final String id, final PlayerCallback callback, final boolean forUser) {
        new RequestTask<SteamPlayerResponse>(appContext, new RequestTask.RequestCallback<SteamPlayerResponse>() {
            @Override
            public Result<SteamPlayerResponse> onRequest() {
                // With forUser false, one request fetches the profile for the given steamId. With
                // forUser true, two requests run in order: first the Steam ids bound to the 173
                // account, then the profile of the first of those ids.
                if (!forUser) {
                    // The Steam Web API GetPlayerSummaries URL is passed whole as the url
                    // parameter of the relay endpoint, with the id substituted into it.
                    return new DownloaderTemplate<SteamPlayerResponse>(appContext).getResultFromUrl(String.format(playerSummaryUrl, id), new TypeToken<SteamPlayerResponse>() {

                    });
                } else {
                    final Result<SteamIdsResponse> response = new DownloaderTemplate<SteamIdsResponse>(appContext).getResultFromUrl(String.format(steamIdQueryUrl, id), new TypeToken<SteamIdsResponse>() {

                    });
                    // A response without a valid code ends the lookup, and onRequest returns null
                    // instead of a Result.
                    if (!response.isHasReturnValidCode()) {
                        return null;
                    }
                    // Only the first id is used, and "0" there means no bound account, the same
                    // rule hasSteamId applies. For example, steamIds ["0"] returns null, while any
                    // other first id goes on to the profile request.
                    if (response.getResult() != null && !response.getResult().steamIds.get(0).equals("0")) {

                        final Result<SteamPlayerResponse> player = new DownloaderTemplate<SteamPlayerResponse>(appContext).getResultFromUrl(String.format(playerSummaryUrl, response.getResult().steamIds.get(0))
                                , new TypeToken<SteamPlayerResponse>() {
                        });
                        return player;
                    } else {
                        return null;
                    }
                }
            }

            @Override
            public void onSuccess(Result<SteamPlayerResponse> result) {
                if (callback != null) {
                    // Only the first player of the response is handed on.
                    callback.onPlayerLoaded(result.getResult().getFirstPlayer());
                }
            }

            @Override
            public void onFail(Result<SteamPlayerResponse> result) {
                Log.e("AuthManager_getPlayInfo", "onFail");
                if (callback != null) {
                    // The callback gets the localized bind_steam_error text, not a server message.
                    callback.onPlayerError(appContext.getString(R.string.bind_steam_error));
                }
            }

            @Override
            public boolean onStartCallBack() {
                return false;
            }

            @Override
            public void onFinishCallBack() {

            }
        }).execute();
    }

    /**
     * 按173账号获取用户Steam 信息
     */
    public void fetchPlayerInfoByUser(final String user173Id, final PlayerCallback callback) {
        fetchPlayerInfo(user173Id, callback, true);
    }

    /**
     * 按steamId获取用户Steam 信息
     */
    public void fetchPlayerInfoBySteam(final String steamId, final PlayerCallback callback) {
        fetchPlayerInfo(steamId, callback, false);
    }

    /**
     * 接收用户登录服务器错误响应
     */
    @Override
    public void onServerError(String response, int code, String shortMessage) {
        // Codes 103, 201 and 202 select the captcha, matrix card and mobile token messages. Every
        // other code is shown as wrong user name or password.
        switch (code) {
            case 103://验证码不正确
                listener.onAuthMessage("验证码错误");
                break;
            case 201:
                listener.onAuthMessage("密保卡输入错误");
                break;
            case 202:
                listener.onAuthMessage("手机令牌错误");
                break;
            default:
                listener.onAuthMessage("用户名或密码错误");
                break;
        }
    }

    public static String steam64ToAccountId(String steamId64) {
        long base = 76561197960265728L;
        // Subtracts the fixed offset from the 64-bit id, so "76561197960265729" gives "1".
        // Long.valueOf throws NumberFormatException for a null or non-numeric id.
        return "" + (Long.valueOf(steamId64) - base);
    }

    /**
     * Receives every outcome of login: onAuthStrings, onAuthBytes and onAuthSuccess for the three
     * challenges, onAuthMessage for server errors, and onAuthError for exceptions. The binding
     * stage of onSuccess2 then calls onKickOut, onReject, onNotify and onLoginComplete.
     */
    public interface AuthListener {
        /**
         * 登录出错
         */
        public void onAuthError(Exception error);

        /**
         * 显示提示信息
         */
        public void onAuthMessage(String message);

        /**
         * 登录完成并取得Steam信息
         */
        public void onLoginComplete(String userId, String user173Id, SteamPlayerResponse.SteamPlayer steamPlayerResponse);

        /**
         * 收到令牌挑战
         */
        public void onAuthSuccess(AuthSession authRequest);

        /**
         * 提供密保卡
         */
        public void onAuthStrings(AuthSession authRequest, String[] urls);

        /**
         * 提供验证码图片
         */
        public void onAuthBytes(AuthSession authRequest, byte[] capchaImageBytes);

        /**
         * 绑定成功，传回173账号Id
         */
        public void onKickOut(String message);

        /**
         * 绑定查询失败
         */
        void onReject(String message);

        /**
         * 获取Steam信息失败
         */
        void onNotify(String message);
    }

    /**
     * Receives fetchPlayerInfo's outcome: either the first player of the response or the
     * bind_steam_error text.
     */
    private interface PlayerCallback {
        void onPlayerLoaded(SteamPlayerResponse.SteamPlayer player);

        void onPlayerError(String msg);
    }

    /**
     * Login state is kept both in fields and in AppPrefs. The save methods write both, the set
     * methods write only the field, and restoreSession fills the fields from prefs. Empty strings,
     * not null, mark the logged-out state of userId, user173Id and userName. It is an inner class,
     * so it is created from the AuthManager constructor.
     */
    public class Session {

        public static final String userIdKey = "userId";
        public static final String user173IdKey = "user173Id";
        public static final String steamPlayerKey = "steam_player";
        public static final String userInfoKey = "user_info";
        public static final String ticketKey = "ticket";
        public static final String tokenKey = "token";
        public static final String userNameKey = "userName";
        public String userId = "";
        public String user173Id = "";
        public AppPrefs prefs;
        public SteamPlayer steamPlayer;
        public UserInfo userInfo;
        public String userName = "";
        public String ticket;
        public String token;

        public Session() {
            prefs = AppPrefs.getInstance();
        }

        public boolean isLoggedIn() {
            // Login is decided by userId alone; token and ticket are not checked.
            return !TextUtils.isEmpty(userId);
        }

        public boolean isSteamBound() {
            // Also requires login, so after clear the blanked player reads as unbound.
            return isLoggedIn() && steamPlayer != null && !TextUtils.isEmpty(steamPlayer.steamId);
        }

        public void clear() {
            // Writes empty strings through the save methods so prefs are cleared too. The player
            // and user info objects are blanked in place rather than dropped, so anyone holding
            // them sees the empty values.
            saveUserId("");
            saveUser173Id("");
            saveUserName("");

            saveTicket("");
            saveToken("");

            clearSteamPlayer();
            clearUserInfo();
        }

        private void clearSteamPlayer() {
            if (steamPlayer == null) {
                // With no player in memory, only the stored JSON is cleared.
                prefs.putString(steamPlayerKey, "");
            } else {
                this.steamPlayer.steamId = "";
                steamPlayer.personaName = "";
                steamPlayer.avatarUrl = "";
                steamPlayer.profileUrl = "";
                prefs.putString(steamPlayerKey, "");
            }
        }

        private void clearUserInfo() {
            if (userInfo == null) {
                prefs.putString(userInfoKey, "");
            } else {
                this.userInfo.setLoginTime("");
                userInfo.setLoginIp("");
                userInfo.setAccountId(0);
                userInfo.setCharge(0);
                userInfo.setIcon("");
                userInfo.setNickName("");
                prefs.putString(userInfoKey, "");
            }
        }

        public String getUserId() {
            return userId;
        }

        public String getUser173Id() {
            return user173Id;
        }

        public String getSteamId() {
            // Dereferences steamPlayer without a check, so it throws if no player was ever set or
            // restored.
            return steamPlayer.steamId;
        }

        public void setSteamId(String steamId) {
            this.steamPlayer.steamId = steamId;
        }

        public void saveUserId(String userId) {
            setUserId(userId);
            prefs.putString(userIdKey, userId);
        }

        public void saveUser173Id(String user173Id) {
            setUser173Id(user173Id);
            prefs.putString(user173IdKey, user173Id);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUser173Id(String user173Id) {
            this.user173Id = user173Id;
        }

        public void setSteamPlayer(SteamPlayerResponse.SteamPlayer steamPlayer) {

            // Copies the response into the persisted shape and stores it as Gson JSON under
            // steam_player, which restoreSession reads back.
            this.steamPlayer = new SteamPlayer(steamPlayer);
            if (this.steamPlayer != null) {
                String content = new Gson().toJson(this.steamPlayer);
                prefs.putString(steamPlayerKey, content);
            } else {
                prefs.putString(steamPlayerKey, "");
            }

        }

        public void setUserInfo(UserInfo userInfo) {
            // Keeps a copy made by the UserInfo copy constructor and stores its JSON under
            // user_info.
            userInfo = new UserInfo(userInfo);
            this.userInfo = userInfo;
            if (this.userInfo != null) {
                String content = new Gson().toJson(userInfo);
                prefs.putString(userInfoKey, content);
            } else {
                prefs.putString(userInfoKey, "");
            }
        }

        public void saveUserName(String userName) {
            setUserName(userName);
            prefs.putString(userNameKey, userName);
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void saveTicket(String ticket) {
            setTicket(ticket);
            prefs.putString(ticketKey, ticket);
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getTicket() {
            return ticket;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void saveToken(String token) {
            setToken(token);
            prefs.putString(tokenKey, token);
        }

        public class SteamPlayer {
            @Expose public String steamId;
            @Expose public String personaName;
            @Expose public String avatarUrl;
            @Expose public String profileUrl;

            public SteamPlayer(SteamPlayerResponse.SteamPlayer steamPlayerResponse) {
                this.steamId = steamPlayerResponse.getSteamId();
                this.personaName = steamPlayerResponse.getPersonaName();
                // avatarUrl keeps the presence text and profileUrl the avatar image: the person
                // tab and saved sessions read them so.
                this.avatarUrl = PlayerStatus.statusText(steamPlayerResponse.getPersonaState());
                this.profileUrl = steamPlayerResponse.getAvatarFull();
            }

            public boolean hasSteamId() {
                // "0" counts as no id, matching the check in fetchPlayerInfo, while isSteamBound
                // only tests for an empty id.
                return !TextUtils.isEmpty(steamId) && !steamId.equals("0");
            }
        }
    }
}
