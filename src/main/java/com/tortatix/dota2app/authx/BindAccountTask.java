/*
 * Binds an account by posting a signed, encrypted form with the username, token, bearer and an
 * optional code to the bind URL. Error code 0 reports success with only the username; any other
 * code throws an ErrorException. Server errors and exceptions are forwarded to the TicketCallback.
 */
package com.tortatix.dota2app.authx;

final class BindAccountTask extends AutoKeyExchangeRun {
	private final String username;
	private final String token;
	private final String bearer;
	private final AuthApi.TicketCallback callback;
	/**
	 * Null when the four-argument constructor is used, in which case no code field is sent.
	 */
	private final String code;
	
	public BindAccountTask(String username,
			String token,
			String bearer,
			AuthApi.TicketCallback callback) {
		this.username = username;
		this.token    = token;
		this.bearer   = bearer;
		this.code     = null;
		this.callback = callback;
	}

	public BindAccountTask(String username,
						   String token,
						   String bearer,
						   String code,
						   AuthApi.TicketCallback callback) {
		this.username = username;
		this.token    = token;
		this.bearer   = bearer;
		this.code	  = code;
		this.callback = callback;
	}
	
	@Override
	protected void performRequest(HttpClient httpClient,
			SessionManager.Snapshot snapshot)
			throws Exception {
		// 第一步，设置请求参数
		final ApiParams params1 = new ApiParams(this.getKeyName());
		params1.put("username", this.username);
		params1.put("token", this.token);
		params1.put("bearer", this.bearer);
		// Only null leaves the field out; an empty string is still sent as a code parameter.
		if (this.code != null) {
			params1.put("code", this.code);
		}
		// 加密参数
		params1.signAndEncrypt(this.getKeyValue(), snapshot);

		// The form is serialised after signAndEncrypt and is sent as a POST body, not as a URL
		// query.
		final String queryString = params1.toQueryString();
		
		// 第二步，发送请求到服务器
		final ApiParams params2 = ApiParams.parseResponse(snapshot, httpClient.postForm(
						ApiConfig.getBindUrl(), queryString));

		// 第三步，调用逻辑
		if (params2.getErrorCode() != 0) {
			throw new ErrorException(params2);
		} else {
			// 仅仅需要知道绑定已经成功，不需要附加的信息
			this.callback.onSuccess(this.username);
		}
	}
	
	@Override
	protected void onError(String key,
			int httpStatusCode,
			String bodyString) {
		this.callback.onServerError(key, httpStatusCode, bodyString);
	}
	
	@Override
	protected void onException(Exception e) {
		this.callback.onError(e);
	}
}
