/*
 * Abstract login step that sends a signed request carrying only the username as a GET to the guest
 * URL. On error code 0 it passes the returned token and expiration strings to the subclass through
 * onLoggedIn; any other code throws an ErrorException.
 */
package com.tortatix.dota2app.authx;

abstract class LoginTask extends AutoKeyExchangeRun {
	private final String username;
	
	public LoginTask(String username) {
		this.username = username;
	}
	
	@Override
	protected void performRequest(HttpClient httpClient,
			SessionManager.Snapshot snapshot)
			throws Exception {
		final ApiParams params1 = new ApiParams(this.getKeyName());
		params1.put("username", this.username);
		params1.signAndEncrypt(this.getKeyValue(), snapshot);
		
		final ApiParams params2 = ApiParams.parseResponse(snapshot, 
				httpClient.get(params1.toQueryUrl(
						ApiConfig.getGuestUrl())));
		if (params2.getErrorCode() != 0) {
			throw new ErrorException(params2);
		} else {
			this.onLoggedIn(this.username,
					params2.get("token"),
					params2.get("expiration"));
		}
	}
	
	protected abstract void onLoggedIn(String username, String token, String expiration);
}
