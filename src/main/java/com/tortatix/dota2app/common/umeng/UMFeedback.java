/*
 * Opens the Umeng feedback screen on Android 3.0 and later, setting up a FeedbackAgent on first
 * use. Older versions get an explanatory dialog instead.
 */
package com.tortatix.dota2app.common.umeng;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.b.e;
import com.umeng.fb.b.f;
import com.tortatix.dota2app.R;

/**
 * 友盟反馈开发者们的意见
 *
 */
public class UMFeedback {

	private static FeedbackAgent agent = null;
	
	/**
	 * 打开反馈对话框
	 * @param context
	 */
	public static void openFeedback(final Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			f.a(R.class.getPackage().getName());
			// Only the first call sets up, and later calls reuse the static agent built with the
			// first caller's context. That first call adds a placeholder fragment over the content
			// view, so context must be an Activity.
			if (agent == null){
				FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
				fragmentManager.beginTransaction().add(android.R.id.content, new PlaceholderFragment()).commit();
				e.a = true;
				agent = new FeedbackAgent(context);
				agent.c();
			}
			agent.f();
		}else{
			DialogUtil.showDialog(context, "需要安卓3.0.0或以上才支持意见反馈", null, null, null, null, null);
		}
	}
	
	public static class PlaceholderFragment extends Fragment {
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflates the feedback layout without attaching it to the container.
			return inflater.inflate(R.layout.umeng_fb_fragment_main, container, false);
		}
	}
	
}
