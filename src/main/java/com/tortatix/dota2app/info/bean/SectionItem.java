/*
 * Models the rows of the sectioned hero and item lists, together with the beans parsed from the
 * bundled JSON. InfoBeanHelper builds each SectionItem either as a header (type 1 with a title) or
 * as a content block (type 0 with items), and sets group to 0 for heroes or 1 for items.
 */
package com.tortatix.dota2app.info.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SectionItem {
	public int type = 0;
	public String title;
	public List<InfoEntry> items;

	public int group = 0;

	public SectionItem() {
	}

	public SectionItem(int type, String t) {
		this.type = type;
		title = t;
	}

	/**
	 * Copies the given list, so the caller can clear and reuse its own list afterwards.
	 */
	public SectionItem(int type, List<InfoEntry> group, int kind) {
		this.type = type;
		this.group = kind;
		items = new ArrayList<InfoEntry>();
		items.addAll(group);
	}

	public static class InfoEntry {
		public int kind;// 类别  英雄Hero 或 物品Item
		public String name;
		public String localName;
		public String image;
		public String pinyin;
		public String atk;
		public String prop;
		public String roleCode;// 该代码，是排序后各role的首字母的集合

		public String searchKey;
		public String type;
	}

	/* 英雄列表解析的javabean */
	public static class HeroBean {

		@Expose
		@SerializedName("name")
		public String name;
		@Expose
		@SerializedName("name_l")
		public String nameL;
		@Expose
		@SerializedName("py")
		public String py;
		@Expose
		@SerializedName("kw")
		public String kw;
		@Expose
		@SerializedName("img")
		public String img;
		@Expose
		@SerializedName("atk")
		public String atk;
		@Expose
		@SerializedName("prop")
		public String prop;
		@Expose
		@SerializedName("zy")
		public String zy;
		@Expose
		@SerializedName("roles")
		public List<String> roles;
		@Expose
		@SerializedName("id")
		public String id;

		public String getSearchName() {
			// Keyword and local name joined form the search text; a null part becomes the text
			// "null" through Java string concatenation.
			return kw + nameL;
		}

	}

	/* 道具列表解析的javabean */
	public static class ItemBean {

		@Expose
		@SerializedName("name")
		public String name;
		@Expose
		@SerializedName("dname")
		public String dname;
		@Expose
		@SerializedName("img")
		public String img;
		@Expose
		@SerializedName("type")
		public String type;

		//英文名取img去掉_lg.png后的部分
		public void normalizeName() {
			// Removes every "_lg.png" from img and trims the result; name is left as it was when
			// img is null or empty.
			if (!TextUtils.isEmpty(img)) {
				name = img.replace("_lg.png", "").trim();
			}
		}

		public String getDname() {
			return dname;
		}
	}

}
