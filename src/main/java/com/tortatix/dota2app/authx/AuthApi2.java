/*
 * Public entry point that sets the API base URL and app id and secret, clears the shared session,
 * creates separate sessions, and looks up a user's uid from a username and token. Each query
 * builds a QueryUidTask signed with the configured app id and secret and sends it as a GET. The
 * result reaches a UidCallback. The three query methods differ only in how the task is handed to
 * AutoKeyExchangeRun: execute alone, execute with a provider's session, or executeAsync.
 */
package com.tortatix.dota2app.authx;

// AuthX接口入口：会话管理、接口配置以及uid查询
public final class AuthApi2 {
	/**
	 * Clears only the singleton SessionManager; sessions created by newSession keep their token
	 * and ciphers.
	 */
	public static void logout() {
		SessionManager.getInstance().clearSession();
	}
	
	public static void setBaseUrl(String url) {
		ApiConfig.setHost(url);
	}
	
	/**
	 * Stored in static fields that QueryUidTask and the PayApi tasks read each time a request is
	 * built, so these must be set before any query.
	 */
	public static void setAppKeys(String appId, String appSecret) {
		ApiConfig.appId = appId;
		ApiConfig.appSecret = appSecret;
	}
	
	public interface SessionProvider {
		SessionManager getSession();
	}
	
	/**
	 * Returns a fresh SessionManager with no token and no ciphers, independent of the shared
	 * instance that logout clears.
	 */
	public static SessionProvider newSession() {
		return new SessionManager();
	}
	
	public interface UidCallback {
		// 查询成功时调用，此时用户已经登录成功
		void onSuccess(String username, String uid);
		
		// 查询失败时调用，响应的HTTP状态码
		void onFailure(String message, int httpStatusCode, String bodyString);
		
		// 查询失败时调用，失败
		void onError(Exception e);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	private static class QueryUidTask extends AutoKeyExchangeRun {
		private final String username;
		private final String token;
		private final UidCallback callback;
		
		public QueryUidTask(String username,
				String token,
				UidCallback callback) {
			this.username = username;
			this.token    = token;
			this.callback = callback;
		}
		
		/**
		 * Signs with the app id and secret stored by setAppKeys, read at request time rather than
		 * captured in the constructor.
		 */
		@Override
		protected String getKeyName() {
			return ApiConfig.appId;
		}
		
		@Override
		protected String getKeyValue() {
			return ApiConfig.appSecret;
		}
		
		@Override
		protected void performRequest(HttpClient httpClient,
				SessionManager.Snapshot snapshot)
				throws Exception {
			final ApiParams params1 = new ApiParams(this.getKeyName());
			// 第一步，设置请求参数
			params1.put("token", this.token);
			params1.put("username", this.username);
			// 加密参数
			params1.signAndEncrypt(this.getKeyValue(), snapshot);
			
			final ApiParams params2 = ApiParams.parseResponse(snapshot, httpClient.get(
						params1.toQueryUrl(ApiConfig.getUserInfoUrl())));
			
			// 调用逻辑
			if (params2.getErrorCode() != 0) {
				throw new ErrorException(params2);
			} else {
				// 返回用户id
				this.callback.onSuccess(this.username, params2.get("uid"));
			}
		}
		
		@Override
		protected void onError(String key,
				int httpStatusCode,
				String bodyString) {
			this.callback.onFailure(key, httpStatusCode, bodyString);
		}

		@Override
		protected void onException(Exception e) {
			this.callback.onError(e);
		}
	}
	
	public static void queryUid(String username, String token, UidCallback callback) {
		AutoKeyExchangeRun.execute(new QueryUidTask(username, token, callback));
	}
	
	public static void queryUidWithSession(String username, String token, UidCallback callback,
			SessionProvider sessionProvider) {
		AutoKeyExchangeRun.execute(new QueryUidTask(username, token, callback),
				sessionProvider.getSession());
	}
	
	public static void queryUidAsync(String username, String token, UidCallback callback) {
		AutoKeyExchangeRun.executeAsync(new QueryUidTask(username, token, callback));
	}
}
