/*
 * Shows four share buttons inside a container. Tapping a button runs the matching Shares sharer,
 * tapping the container cancels, and either tap closes the activity.
 */
package com.tortatix.dota2app.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.net.Shares;
import com.tortatix.dota2app.views.ui.ImgBtn;

import java.util.Vector;

import zero.logs.Logger;

public class ShareActivity extends MyActivity {
	private Vector<ImgBtn> shareBtnV;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		
		shareBtnV = new Vector<ImgBtn> ();
		
		// Insertion order sets each button's index, which ShareOnClickListener's switch maps to a
		// share target, so reordering these lines changes which button shares where.
		shareBtnV.add((ImgBtn)this.findViewById(R.id.shareBtn0));
		shareBtnV.add((ImgBtn)this.findViewById(R.id.shareBtn1));
		shareBtnV.add((ImgBtn)this.findViewById(R.id.shareBtn2));
		shareBtnV.add((ImgBtn)this.findViewById(R.id.shareBtn3));
		
		ShareOnClickListener shareOnClickListener = new ShareOnClickListener();
		for(ImgBtn shareBtn : shareBtnV) {
			shareBtn.setOnClickListener(shareOnClickListener);
		}
		
		findViewById(R.id.container).setOnClickListener(new MyOnClickListener());
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// Dims the cancel label as tap feedback on API 11 and above, just before finishing.
			if(Build.VERSION.SDK_INT >= 11) {
				((TextView)findViewById(R.id.cancelTxt)).setAlpha(0.6f);
			}
			
			ShareActivity.this.finish();
		}
	}
	
	private class ShareOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// indexOf returns -1 for a view not in the list, which matches no case, so the
			// activity simply finishes. Cases 0 and 1 both use WXShare and differ only in the
			// boolean argument.
			switch(shareBtnV.indexOf(v)) {
			case 0:
				Logger.log("分享到微信");
				new Shares.WXShare().share(ShareActivity.this, false);
				break;
			case 1:
				Logger.log("分享到朋友圈");
				new Shares.WXShare().share(ShareActivity.this, true);
				break;
			case 2:
				Logger.log("分享到QQ");
				new Shares.TXShare().share(ShareActivity.this);
				break;
			case 3:
				Logger.log("分享到微博");
				new Shares.WBShare().share(ShareActivity.this);
				break;
			}
			
			ShareActivity.this.finish();
		}
	}
}
