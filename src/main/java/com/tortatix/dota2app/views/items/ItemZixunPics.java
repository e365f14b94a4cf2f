/*
 * Shows up to three pictures whose URLs come from the topicinfo.pics array of the JSON given to
 * init. init resets a cursor to -1 and starts loadNextPic, which walks the URLs one at a time.
 * URLs listed in LoadData.errorURLArr are skipped, and a bitmap that FilesManager.readBmp can
 * already read is shown at once. Otherwise LoadData.load is started and the walk pauses until the
 * finished runnable shows the bitmap and resumes it. clear stops the pending load.
 */
package com.tortatix.dota2app.views.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import zero.codec.JSON;

public class ItemZixunPics extends ItemBase {
	
	private ImageView[] picArr;
	
	private int currLoadPicId;
	private JSON pics;
	
	public ItemZixunPics(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_zixun_pics, this);
	}
	
	@Override
	public void clear() {
		super.clear();
		LoadData.stop(loadDataFinishedRunnable);
	}
	
	@Override
	public void init(JSON _json) {
		super.init(_json);
		
		pics = json.getJSON("topicinfo").getJSON("pics");
		
		picArr = new ImageView[] {
				(ImageView) findViewById(R.id.pic0),
				(ImageView) findViewById(R.id.pic1),
				(ImageView) findViewById(R.id.pic2),
		};
		
		currLoadPicId = -1;
		loadNextPic();
	}
	
	private String picURL;
	private class LoadDataFinishedRunnable implements Runnable {

		@Override
		public void run() {
			// picURL still holds the URL that was being loaded, because the walk pauses until this
			// runs.
			Bitmap bmp = FilesManager.readBmp(picURL);
			if (bmp != null) {
				initPic(bmp);
			}
			loadNextPic();
		}
	}
	private LoadDataFinishedRunnable loadDataFinishedRunnable;
	
	private void loadNextPic() {
		currLoadPicId++;
		
		// Stops once the cursor passes either the URL count or the three image views, so five URLs
		// fill only pic0 to pic2.
		if (!(currLoadPicId < pics.length() && currLoadPicId < picArr.length)) {
			return;
		}

		picURL = pics.getString(currLoadPicId);
		
		/* 对于加载失败的链接不再加载 */
		for (String s : LoadData.errorURLArr) {
			if (s.equals(picURL)) {
				loadNextPic();
				return;
			}
		}
		
		Bitmap bmp = FilesManager.readBmp(picURL);
		
		if (bmp == null) {
			LoadData.load(
					getContext(),
					"image",
					picURL,
					loadDataFinishedRunnable = new LoadDataFinishedRunnable()
			);
			return;
		}
		
		initPic(bmp);
		
		loadNextPic();
	}
	
	private void initPic(Bitmap bmp) {
		// Relies on the shared cursor, so it must run before loadNextPic advances it.
		picArr[currLoadPicId].setImageBitmap(bmp);
	}
}
