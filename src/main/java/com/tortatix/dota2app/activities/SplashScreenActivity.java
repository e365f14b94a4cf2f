/*
 * Picks the start-up screen and then hands off to MainActivity. On the first launch, tracked by
 * the isFirstLaunch flag in Global, a three-page ViewPager guide is shown, and its last page has a
 * button to continue. On later launches a launch image appears, and one second later a second
 * image fades in over it. That image is loaded from a stored URL or taken from a bundled drawable,
 * and the end of its animation moves on. Both paths end in showMain, and the back key is consumed
 * while this screen is shown.
 */
package com.tortatix.dota2app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;

import java.util.Vector;

public class SplashScreenActivity extends MyActivity 
{
	private FrameLayout container;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{				
		super.onCreate(savedInstanceState);
		// Setup runs only while isLaunched is false and sets it at once; otherwise onCreate does
		// nothing beyond super.onCreate.
		if(!isLaunched)
		{
			isLaunched = true;
			setContentView(R.layout.splashscreen_activity);
			// Global and FilesManager are initialised before anything below reads settings or
			// files.
			Global.init(this);
			
			FilesManager.init(this);
			
			container = (FrameLayout) findViewById(R.id.container);		
			if(Global.getBoolean("isFirstLaunch", true))
			{
				// The flag is cleared before the guide is shown, so the guide appears only on that
				// first launch even if it is left early.
				Global.putBoolean("isFirstLaunch", false);
				container.addView(new SplashScreen1(this));
			}
			else
			{
				container.addView(new SplashScreen2(this));
			}
		}
	}
	
	// [start]第2张引导图，非首次启动时显示
	private class SplashScreen2 extends FrameLayout
	{
		public SplashScreen2(Context context) 
		{
			super(context);
			ImageView splashscreen2Img1 = new ImageView(SplashScreenActivity.this);
			addView(splashscreen2Img1);
			splashscreen2Img1.setImageResource(R.drawable.launchimage);
			splashscreen2Img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// After 1000 ms the second image is added on top of the launch image.
			Global.postDelayed(new ShowSplashscreen2Img1Runnable(), 1000);
		}
		
		private class ShowSplashscreen2Img1Runnable implements Runnable
		{
			@Override
			public void run()
			{
				ImageView splashscreen2Img2 = new ImageView(SplashScreenActivity.this);
				addView(splashscreen2Img2);

				// An empty URL, or one whose bitmap readBmp cannot return, falls back to the
				// bundled splashscreen2 drawable.
				String splashscreen2ImgURL = Global.getString("splashscreen2ImgURL", "");
				Log.d("test20141219", "splashscreen2ImgURL=" + splashscreen2ImgURL);
				Bitmap bmp = null;
				if(splashscreen2ImgURL != null && !splashscreen2ImgURL.equals(""))
				{
					bmp = FilesManager.readBmp(splashscreen2ImgURL);
				}
				if(bmp == null)
				{
					splashscreen2Img2.setImageResource(R.drawable.splashscreen2);
				}
				else
				{
					splashscreen2Img2.setImageBitmap(bmp);
				}
				splashscreen2Img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Moving on waits for this fade-in; its onAnimationEnd calls showMain.
				Animation anim = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.alpha500_1);
				anim.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation anim) {}

					@Override
					public void onAnimationRepeat(Animation anim) {}

					@Override
					public void onAnimationEnd(Animation anim) 
					{
						showMain();
					}});
				splashscreen2Img2.startAnimation(anim);
			}
		}
	}
	
	// [end]第2张引导图，非首次启动时显示
	
	// [start]第1张引导图，首次启动时显示
	private class SplashScreen1 extends ViewPager
	{
		public SplashScreen1(Context context) 
		{
			super(context);
			setAdapter(new MyPagerAdapter());
		}
		
		private class MyPagerAdapter extends PagerAdapter
		{		
			/**
			 * The three pages are built once and reused: instantiateItem adds the same view again
			 * and destroyItem only removes it.
			 */
			private Vector<Item> itemV = new Vector<Item>();
			public MyPagerAdapter()
			{
				itemV.add(new Item(SplashScreenActivity.this, R.layout.splashscreen1_item1));
				itemV.add(new Item(SplashScreenActivity.this, R.layout.splashscreen1_item2));
				itemV.add(new Item(SplashScreenActivity.this, R.layout.splashscreen1_item3));
				// Only the third page's button leads on to MainActivity.
				itemV.get(2).findViewById(R.id.mashangtiyanBtn).setOnClickListener(new MyOnClickListener());
			}

			@Override
			public int getCount() 
			{
				return itemV.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) 
			{
				// instantiateItem returns the page view itself as the key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) 
			{		
				Item item = itemV.get(position); 
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,Object object) 
			{
				Item item = itemV.get(position); 
				container.removeView(item);
			}
			
			private class Item extends FrameLayout
			{
				public Item(Context context, int layout)
				{
					super(context);			
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					inflater.inflate(layout, this);
				}
			}
			
			private class MyOnClickListener implements View.OnClickListener
			{
				@Override
				public void onClick(View v) 
				{
					showMain();
				}
			}
		}
	}
	

	// [end]第1张引导图，首次启动时显示
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Returning true consumes the back key so it does not close the splash; other keys get the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
    }
	
	private void showMain()
	{
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// finish removes the splash, so going back from MainActivity does not return to it.
		finish();
	}
}
