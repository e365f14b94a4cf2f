/*
 * Shows up to three subtopics from the topicinfo.subtopic array of the JSON given to init, each
 * with a title and a picture that opens the subtopic's page when clicked. init resets a cursor to
 * -1 and starts loadNextPic. That method sets each title, then skips pictures whose URL is in
 * LoadData.errorURLArr and shows a bitmap already readable through FilesManager.readBmp. Otherwise
 * it starts LoadData.load and waits for the finished runnable to show the picture and resume.
 * clear stops the pending load.
 */
package com.tortatix.dota2app.views.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.R;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import zero.codec.JSON;

public class ItemZixunSubtopic extends ItemBase {

	private ImageView[] picArr;
	private TextView[] titleArr;
	
	private JSON subtopicArr;
	
	private int currLoadPicId;
	
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			ImageView pic = (ImageView) view;
			// Finds the clicked view's position in picArr by identity, and that position is also
			// the subtopic index: clicking pic1 opens subtopic entry 1 with its url, pic and
			// title.
			int index = -1;
			for (ImageView imageView : picArr) {
				index++;
				if (pic == imageView) {
					JSON json = subtopicArr.getJSON(index);
					Global.openPage(
							getContext(),
							json.getString("url"),
							json.getString("pic"),
							json.getString("title"),
							"",
							"正在加载……",
							"加载失败。",
							false,
							false
					);
					break;
				}
			}
		}
	}
	private MyOnClickListener listener;
	
	public ItemZixunSubtopic(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.item_zixun_subtopic, this);
	}
	
	@Override
	public void clear() {
		super.clear();
		LoadData.stop(loadDataFinishedRunnable);
	}
	
	@Override
	public void init(JSON _json) {
		super.init(_json);

		subtopicArr = json.getJSON("topicinfo").getJSON("subtopic");
		
		picArr = new ImageView[] {
				(ImageView) findViewById(R.id.pic0),
				(ImageView) findViewById(R.id.pic1),
				(ImageView) findViewById(R.id.pic2),
		};
		
		titleArr = new TextView[] {
				(TextView) findViewById(R.id.title0),
				(TextView) findViewById(R.id.title1),
				(TextView) findViewById(R.id.title2),
		};
		
		listener = new MyOnClickListener();
		
		currLoadPicId = -1;
		loadNextPic();
	}
	
	private String picURL;
	private class LoadDataFinishedRunnable implements Runnable {

		@Override
		public void run() {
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
		
		// Stops when the cursor passes either the subtopic count or the three picture slots.
		if (!(currLoadPicId < subtopicArr.length() && currLoadPicId < picArr.length)) {
			return;
		}

		// The title is set before the failed-URL check, so it still shows when its picture is
		// skipped.
		JSON json = subtopicArr.getJSON(currLoadPicId);
		
		/* 图像标题 */
		titleArr[currLoadPicId].setText(json.getString("title"));
		
		/* 加载图像 */
		picURL = json.getString("pic");
		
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
		picArr[currLoadPicId].setImageBitmap(bmp);
		// The click listener is attached only to views that received a bitmap, so skipped or
		// unreadable pictures cannot be clicked.
		picArr[currLoadPicId].setOnClickListener(listener);
	}
}
