/*
 * Plays one video from the url extra with a MediaController while keeping the screen on. The
 * status text shows until the player is prepared, and then playback loops. An error shows an alert
 * whose button closes the activity, and the back button or any pause closes it too.
 */
package com.tortatix.dota2app.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.views.ui.ImgBtn;

import zero.ui.PopUps;

public class VideoActivity extends MyActivity
{
	private VideoView video;
	private TextView statusTxt;
	private ImgBtn backBtn;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String videoPath = bundle.getString("url");
		
		setContentView(R.layout.video_activity);
		
		video = (VideoView) findViewById(R.id.video);		
		statusTxt = (TextView) findViewById(R.id.statusTxt);
		backBtn = (ImgBtn) findViewById(R.id.backBtn);
		
		statusTxt.setText("正在缓冲视频……");
		video.setOnPreparedListener(new MyOnPreparedListener());
		video.setOnErrorListener(new MyOnErrorListener());
		MediaController mediaController = new MediaController(this);
		video.setMediaController(mediaController);
    	video.setVideoPath(videoPath);
    	video.requestFocus();
    	// start is called before preparation; VideoView begins playing once prepared, and
    	// statusTxt stays visible until then.
    	video.start();
    	
    	backBtn.setOnClickListener(new MyOnClickListener());
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Finishing on pause means leaving the screen ends playback instead of resuming it later.
		finish();;
	}
	
	private class MyOnPreparedListener implements MediaPlayer.OnPreparedListener
	{
		@Override
		public void onPrepared(MediaPlayer mp) 
		{
			statusTxt.setVisibility(View.INVISIBLE);
			// With looping on, the video does not complete on its own.
			mp.setLooping(true);
		}
	}
	
	private class MyOnErrorListener implements MediaPlayer.OnErrorListener
	{
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) 
		{
			PopUps.alert(VideoActivity.this, "视频播放出错，请返回。", "提示", "返回", null, new BackRunnable(), null);
			// Returning true marks the error as handled, so VideoView shows no error dialog of its
			// own.
			return true;
		}
		
		private class BackRunnable implements Runnable
		{
			@Override
			public void run() 
			{
				finish();
			}
			
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			if(v == backBtn)
			{
				finish();
			}
		}
	}
}
