/*
 * Fills a video list item JSON in place with the derived keys that the display reads: pic, url
 * when it is missing, subTitle, bottomLeftText, bottomRightText, hintBottom and hint. The text
 * fields follow one of three layouts. A positive duration is treated as a single video, with a
 * length and a creation date. Otherwise a positive last_uped is treated as a collection, with a
 * video count and an update date. Anything else shows only its description.
 */
package com.tortatix.dota2app.views.ui;

import android.text.format.DateFormat;

import com.tortatix.dota2app.R;

import java.util.Date;

import zero.codec.JSON;

public class ShipinUtil {
	
	public static void normalizeItemJSON(JSON itemJSON) {
		// Uses "ico" first and falls back to "thumbnail". A value that does not begin with "http"
		// (indexOf != 0) is treated as relative and prefixed with the static images base.
		String pic = itemJSON.getString("ico");
		if (pic == null) {
			pic = itemJSON.getString("thumbnail");
		}
		if (pic.indexOf("http") != 0) {
			pic = "http://www.dota2.com.cn/app1/static/images/" + pic;
		}
		itemJSON.setString("pic", pic);

		// A url is built only when none is present and a video_id exists; it points to a page in
		// the app's assets.
		if (itemJSON.getString("url") == null) {
			String video_id = itemJSON.getString("video_id");
			if (video_id != null) {
				itemJSON.setString("url", "file:///android_asset/local/http/www.dota2.com.cn/app1/video/i.html?videoid=" + video_id + "&isapp=1");
			}
		}

		int duration = itemJSON.getInt("duration");
		String subTitle, bottomLeftText, bottomRightText;
		if (duration > 0) {
			subTitle = "";
			// duration is in milliseconds and integer division truncates it to seconds. For
			// example, 3725000 becomes 3725 s, which gives 5 s, then 62 min, giving 2 min and 1 h.
			// Adding 100 and dropping the first digit pads each part to two digits, so the text is
			// 01:02:05.
			int second = Math.round(duration / 1000);
			int dScond = second % 60;
			second = (second - dScond) / 60;
			int dMinute = second % 60;
			second = (second - dMinute) / 60;
			int dHour = second;
			bottomLeftText = "时长：" + String.valueOf(100 + dHour).substring(1) + ":" + String.valueOf(100 + dMinute).substring(1) + ":" + String.valueOf(100 + dScond).substring(1);
			// created and last_uped are passed to Date, so they are read as epoch milliseconds.
			bottomRightText = "时间：" + DateFormat.format("MM-dd", new Date(itemJSON.getLong("created")));
		}
		else {
			long last_uped = itemJSON.getLong("last_uped");
			if (last_uped > 0) {
				subTitle = itemJSON.getString("discirption");
				bottomLeftText = "视频数（" + itemJSON.getInt("total") + "）";
				bottomRightText = "更新于：" + DateFormat.format("yyyy-MM-dd", new Date(last_uped));
			}
			else {
				subTitle = "";
				bottomLeftText = itemJSON.getString("description");
				bottomRightText = "";
			}
		}
		itemJSON.setString("subTitle", subTitle);
		itemJSON.setString("bottomLeftText", bottomLeftText);
		itemJSON.setString("bottomRightText", bottomRightText);

		// cid picks a badge drawable and a label; any other cid gets 0 and an empty string.
		int cid = itemJSON.getInt("cid");
		int hintBottom;
		String hint;
		switch (cid) {
		case 2:
			hintBottom = R.drawable.hint0;
			hint = "集锦";
			break;
		case 3:
			hintBottom = R.drawable.hint1;
			hint = "赛事";
			break;
		case 4:
			hintBottom = R.drawable.hint2;
			hint = "解说";
			break;
		default:
			hintBottom = 0;
			hint = "";
		}
		itemJSON.setInt("hintBottom", hintBottom);
		itemJSON.setString("hint", hint);
	}

}
