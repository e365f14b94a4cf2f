/*
 * Shows a pop-up with no title bar for a push message. createIntent packs a title and a JSON
 * content string into extras, and onCreate shows the title and wires both buttons. The action
 * button parses the content into a message object and dispatches it through PushBroadcastManager
 * only when its t value is 1 or 2. Either button finishes the activity.
 */
package com.tortatix.dota2app.common.umeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseActivity;
import com.tortatix.dota2app.common.umeng.push.PushBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送弹框
 *
 */
@ViewId(value = R.layout.activity_push_pop)
public class PushPopActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	@ViewId(value = R.id.push_title)
	private TextView titleView;
	@ViewId(value = R.id.push_close_btn)
	private Button closeButton;
	@ViewId(value = R.id.push_click_btn)
	private Button clickButton;

	private String title;
	private String content;
	
	public static Intent createIntent(Context context, String title, String content){
		Intent intent = new Intent();
		intent.setClass(context, PushPopActivity.class);
		// NEW_TASK allows this intent to be started from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("push_pop_title", title);
		intent.putExtra("push_pop_content", content);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewInjector sets the layout, because window features have to be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewInjector.injectLayout(this, this);
		context = this;
		title = getExtra("push_pop_title");
		content = getExtra("push_pop_content");
		titleView.setText(title);
		closeButton.setOnClickListener(this);
		clickButton.setOnClickListener(this);
	}
	
	private String getExtra(final String key){
		// A missing extra becomes an empty string, so setText never receives null.
		return getIntent().hasExtra(key) ? getIntent().getStringExtra(key) : "";
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.push_close_btn:
			finish();
			break;
		case R.id.push_click_btn:
			com.umeng.message.a.a msg = null;
			try {
				// Invalid JSON, including the empty string from a missing extra, leaves msg null,
				// and then nothing is dispatched.
				msg = new com.umeng.message.a.a(new JSONObject(content));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 处理消息点击事件, 只处理类型1和2
			int t = -1;
			// Reads key t from msg.B. A missing key or a non-integer value leaves t at -1, so "2"
			// is dispatched and "x" is not.
			if (msg != null && msg.B != null && msg.B.containsKey("t")){
				try {
					t = Integer.parseInt(msg.B.get("t"));
				} catch (Exception e) {
				}
			}
			if (t == 1 || t == 2){
				PushBroadcastManager.dispatchMessage(context, msg);
			}
			finish();
			break;
		default:
			break;
		}
	}

}
