/*
 * Payment entry point. createOrder posts a signed, encrypted order form to the direct-pay URL and
 * returns the response's request URI. queryOrder posts an order id to the pay-query URL and
 * reports the status, both ids and the amount. Each task signs with the app id and secret read
 * from ApiConfig at request time, so AuthApi2.setAppKeys must run first. Each operation has three
 * entry points: execute, execute with a SessionProvider's session, and executeAsync. Each task's
 * onError and onException forward to its callback's or listener's onFailure and onError.
 */
package com.tortatix.dota2app.authx;

public final class PayApi {
	/**
	 * Some FLAG_ and OPTION_ values coincide (FLAG_A and FLAG_F are both 2, OPTION_X and OPTION_Y
	 * are both 2), so these constants cannot be told apart by value.
	 */
	public static final int FLAG_A = 2;
	public static final int FLAG_B = 3;
	public static final int FLAG_C = 4;
	public static final int FLAG_D = 0;
	public static final int FLAG_E = 1;
	public static final int FLAG_F = 2;
	
	public static final int CODE_10001 = 10001;
	public static final int CODE_10002 = 10002;
	public static final int CODE_10003 = 10003;
	public static final int CODE_10004 = 10004;
	public static final int CODE_10005 = 10005;
	public static final int CODE_10006 = 10006;
	public static final int CODE_10007 = 10007;
	public static final int CODE_10008 = 10008;
	public static final int CODE_10009 = 10009;
	public static final int CODE_10010 = 10010;
	public static final int CODE_10011 = 10011;
	public static final int CODE_30001 = 30001;
	public static final int CODE_30002 = 30002;
	public static final int CODE_30003 = 30003;
	public static final int CODE_30004 = 30004;
	public static final int CODE_30005 = 30005;
	public static final int CODE_30006 = 30006;
	public static final int CODE_30007 = 30007;
	public static final int CODE_30008 = 30008;
	public static final int CODE_30009 = 30009;
	public static final int CODE_99999 = 99999;
		
	public static final int OPTION_V = 6;
	public static final int OPTION_W = 1;
	public static final int OPTION_X = 2;
	public static final int OPTION_Y = 2;
	public static final int OPTION_Z = 1;
	
	public interface CreateOrderCallback {
		// 成功请求时调用
		void onSuccess(String requestUri);
		
		// 支付请求受到来自于服务器的错误时回调
		void onFailure(String message, int httpStatusCode, String bodyString);
		
		// 在请求时发生异常的时候调用
		void onError(Exception e);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	private static final class CreateOrderTask extends AutoKeyExchangeRun {
		private final String uid;
		private final int payType;
		private final int callType;
		private final int platform;
		private final String orderId;
		private final int payAmount;
		private final String productName;
		private final String productDesc;
		private final String extraField;
		/**
		 * Receives onFailure from the task's onError and onError from its onException, and
		 * onSuccess only for error code 0.
		 */
		private final CreateOrderCallback callback;
		
		public CreateOrderTask(String uid, int payType, int callType, int platform,
				String orderId, int payAmount,
				String productName, String productDesc, String extraField,
				CreateOrderCallback callback) {
			this.uid         = uid;
		    this.payType     = payType;
		    this.callType    = callType;
		    this.platform    = platform;
		    this.orderId     = orderId;
		    this.payAmount   = payAmount;
		    this.productName = productName;
		    this.productDesc = productDesc;
		    this.extraField  = extraField;
		    this.callback    = callback;
		}
		

		@Override
		protected void performRequest(HttpClient httpClient,
				SessionManager.Snapshot snapshot)
				throws Exception {
			// The key name comes directly from ApiConfig.appId rather than from getKeyName, and
			// the app secret is used for signing below.
			final ApiParams params1 = new ApiParams(ApiConfig.appId);
			params1.put("uid", this.uid);
			// The type, platform and amount ints are sent as decimal strings via Integer.toString.
			params1.put("paytype", Integer.toString(this.payType));
			params1.put("calltype", Integer.toString(this.callType));
      params1.put("platform", Integer.toString(this.platform));
      params1.put("orderid", this.orderId);
      params1.put("payamount", Integer.toString(this.payAmount));
      params1.put("productname", this.productName);
      
      // 如果有可选参数，就一并加上
      if (this.productDesc != null && this.productDesc.length() > 0) {
      	params1.put("productdesc", this.productDesc);
      }
      if (this.extraField != null && this.extraField.length() > 0) {
      	params1.put("", this.extraField);
      }
      
			// Signing happens after every field has been put, and the form is serialised only
			// after signing.
			params1.signAndEncrypt(ApiConfig.appSecret, snapshot);
			
			final String queryString = params1.toQueryString();
			final ApiParams params2 = ApiParams.parseResponse(snapshot, 
					httpClient.postForm(
							ApiConfig.getPayDirectUrl(), queryString));
			
			// Only error code 0 calls onSuccess, with the response's requesturi value; any other
			// code throws an ErrorException built from the response.
			if (params2.getErrorCode() != 0) {
				throw new ErrorException(params2);
			} else {
				this.callback.onSuccess(params2.get("requesturi"));
			}
		}

		@Override
		protected void onError(String key, int httpStatusCode, String bodyString) {
			this.callback.onFailure(key, httpStatusCode, bodyString);
		}


		@Override
		protected void onException(Exception e) {
			this.callback.onError(e);
		}
	}
	
	/**
	 * Hands the task to execute without passing any session.
	 */
	public static void createOrder(String uid, int payType, int callType, int platform,
			String orderId, int payAmount,
			String productName, String productDesc, String extraField,
			CreateOrderCallback callback) {
		AutoKeyExchangeRun.execute(new CreateOrderTask(uid, payType, callType, platform,
				orderId, payAmount,
				productName, productDesc, extraField, callback));
	}
	
	/**
	 * Same task, run on the session returned by the provider, for example one created by
	 * AuthApi2.newSession.
	 */
	public static void createOrder(String uid, int payType, int callType, int platform,
			String orderId, int payAmount,
			String productName, String productDesc, String extraField,
			CreateOrderCallback callback,
			AuthApi2.SessionProvider sessionProvider) {
		AutoKeyExchangeRun.execute(new CreateOrderTask(uid, payType, callType, platform,
				orderId, payAmount,
				productName, productDesc, extraField, callback),
				sessionProvider.getSession());
	}
	
	/**
	 * Same task, handed to executeAsync instead of execute.
	 */
	public static void createOrderAsync(String uid, int payType, int callType, int platform,
			String orderId, int payAmount,
			String productName, String productDesc, String extraField,
			CreateOrderCallback callback) {
		AutoKeyExchangeRun.executeAsync(new CreateOrderTask(uid, payType, callType, platform,
				orderId, payAmount,
				productName, productDesc, extraField, callback));
	}
	
	//////////////////////////////////////////////////////////////////////////////
	
	public interface QueryOrderListener {
		void onResult(int payStatus, String orderId, String cpOrderId, int payAmount);
		void onFailure(String message, int httpStatusCode, String bodyString);
		void onError(Exception e);
	}
	
	/**
	 * Holds only the order id and the listener; the key, secret and URL come from ApiConfig when
	 * the request runs.
	 */
	private static final class QueryOrderTask extends AutoKeyExchangeRun {
		private final String orderId;
		private final QueryOrderListener listener;
		
		public QueryOrderTask(String orderId,
				QueryOrderListener listener) {
			this.orderId = orderId;
			this.listener = listener;
		}
		
		@Override
		protected void performRequest(HttpClient httpClient,
				SessionManager.Snapshot snapshot)
				throws Exception {
			ApiParams params1 = new ApiParams(ApiConfig.appId);
			// The query type is always "0", and only the order id identifies the order.
			params1.put("querytype", "0");
			params1.put("orderid", this.orderId);
			params1.signAndEncrypt(ApiConfig.appSecret, snapshot);
			
			final String queryString = params1.toQueryString();
			final ApiParams params2 = ApiParams.parseResponse(snapshot, 
					httpClient.postForm(
							ApiConfig.getPayQueryUrl(), queryString));
			
			if (params2.getErrorCode() != 0) {
				throw new ErrorException(params2);
			} else {
				// paystatus and payamount go through Integer.parseInt, so a missing or non-numeric
				// value throws NumberFormatException and onResult is not called. out_trade_no
				// fills orderId and trade_no fills cpOrderId.
				this.listener.onResult(
						Integer.parseInt(params2.get("paystatus")),
						params2.get("out_trade_no"),
						params2.get("trade_no"),
						Integer.parseInt(params2.get("payamount")));
			}
		}
		
		@Override
		protected void onError(String key, int httpStatusCode, String bodyString) {
			this.listener.onFailure(key, httpStatusCode, bodyString);
		}

		@Override
		protected void onException(Exception e) {
			this.listener.onError(e);
		}
	}
	
	public static void queryOrder(String orderId, QueryOrderListener listener) {
		AutoKeyExchangeRun.execute(new QueryOrderTask(orderId,
				listener));
	}
	
	/**
	 * Runs the query on the session returned by the provider.
	 */
	public static void queryOrder(String orderId, QueryOrderListener listener,
			AuthApi2.SessionProvider sessionProvider) {
		AutoKeyExchangeRun.execute(new QueryOrderTask(orderId,
				listener), sessionProvider.getSession());
	}
	
	public static void queryOrderAsync(String orderId, QueryOrderListener listener) {
		AutoKeyExchangeRun.executeAsync(new QueryOrderTask(orderId,
				listener));
	}
}
