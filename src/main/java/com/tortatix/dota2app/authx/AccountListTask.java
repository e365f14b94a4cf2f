/*
 * Fetches user information for a username and token by signing and encrypting both fields with the
 * task's key and posting them as a form to the status URL. The filtered response goes to the
 * UserInfoCallback, and the server-error and exception hooks forward to the callback's other two
 * methods.
 */
package com.tortatix.dota2app.authx;

final class AccountListTask extends AutoKeyExchangeRun {
	private final String username;
	private final String token;
	private final AuthApi.UserInfoCallback callback;
	
	public AccountListTask(String username,
			String token,
			AuthApi.UserInfoCallback callback) {
		this.username = username;
		this.token    = token;
		this.callback = callback;
	}
	
	@Override
	protected void performRequest(HttpClient httpClient,
			SessionManager.Snapshot snapshot)
			throws Exception {
		final ApiParams params1 = new ApiParams(this.getKeyName());
		// 加密参数
		params1.put("username", this.username);
		params1.put("token", this.token);
		params1.signAndEncrypt(this.getKeyValue(), snapshot);
		
		// The form body is built only after signAndEncrypt, and parseResponse is given the same
		// snapshot that was used for signing.
		final String queryString = params1.toQueryString();
		
		// 请求用户信息
		final ApiParams params2 = ApiParams.parseResponse(snapshot, httpClient.postForm(
						ApiConfig.getStatusUrl(), queryString));
		// 调用逻辑
		if (params2.getErrorCode() != 0) {
			throw new ErrorException(params2);
		} else {
			// 返回用户信息
			this.callback.onUserInfo(this.username, params2.filterParams(new String[] { }));
		}
	}
	
	@Override
	protected void onError(String key, int httpStatusCode, String bodyString) {
		this.callback.onServerError(key, httpStatusCode, bodyString);
	}


	@Override
	protected void onException(Exception e) {
		this.callback.onError(e);
	}
}
