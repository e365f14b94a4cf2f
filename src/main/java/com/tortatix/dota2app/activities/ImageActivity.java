/*
 * Shows one image whose URL comes in the "url" extra. It first tries FilesManager.readBmp. On a
 * miss it shows a loading message and has LoadData fetch the image, then reads from FilesManager
 * again when the finish runnable runs, showing a failure text if it is still null. Tapping the
 * image closes the screen.
 */
package com.tortatix.dota2app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

public class ImageActivity extends MyActivity {

	private TextView statusTxt;
	private ImageView img;
	
	private String picURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Intent it=getIntent();
		picURL=it.getExtras().getString("url");
		
		setContentView(R.layout.image_activity);
		
		statusTxt=(TextView)findViewById(R.id.statusTxt);
		img=(ImageView)findViewById(R.id.img);
		
		img.setOnClickListener(new MyOnClickListener());
		
		Bitmap bmp=FilesManager.readBmp(picURL);
		
		if(bmp==null){
			
			statusTxt.setText("正在加载图片……");
			
			LoadData.load(this, "image", picURL, loadDataFinishedRunnable=new LoadDataFinishedRunnable());
		}
		else{
			
			showBmp(bmp);
		}
	}
	
	private void showBmp(Bitmap bmp){
		
		statusTxt.setVisibility(View.INVISIBLE);
		img.setImageBitmap(bmp);
	}
	
	//加载数据完成
	private LoadDataFinishedRunnable loadDataFinishedRunnable;
	
	private class LoadDataFinishedRunnable implements Runnable{
		
		public void run(){
			
			Bitmap bmp=FilesManager.readBmp(picURL);
			
			if(bmp==null){
				
				statusTxt.setText("加载图片失败。");
			}
			else{
				
				showBmp(bmp);
			}
		}
	}
	//加载数据完成
	
	private class MyOnClickListener implements View.OnClickListener{
		
		public void onClick(View v){
			
			finish();
		}
	}
	
	@Override
	protected void onDestroy(){
		
		// When the bitmap was already cached, loadDataFinishedRunnable was never assigned, so null
		// is passed here.
		LoadData.stop(loadDataFinishedRunnable);
		
		super.onDestroy();
	}
}
