/*
 * Receives the result of a Weibo share by passing the intent to the shared share API, then shows a
 * toast for the outcome and closes.
 */
package com.tortatix.dota2app.activities;

import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tortatix.dota2app.net.Shares;

import zero.ui.PopUps;

public class WeiboResponseActivity extends MyActivity implements IWeiboHandler.Response
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the share API is null nothing is handled, so onResponse is not called from here.
		if(Shares.WBShare.mWeiboShareAPI != null)
		{
			Shares.WBShare.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) 
	{
		// Code 0 gives the success toast, codes 1 and 2 the cancel toast, and other codes none;
		// the activity closes in every case.
		switch(baseResp.errCode)
		{
			case 0:
				PopUps.toast(this, "分享成功");
				break;
			case 1:
				PopUps.toast(this, "分享取消");
				break;
			case 2:
				PopUps.toast(this, "分享取消");
			default:break;	
		}
	    finish();
	}
}
