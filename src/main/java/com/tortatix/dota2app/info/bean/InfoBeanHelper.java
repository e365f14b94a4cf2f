/*
 * Loads hero and item data from JSON bundled in assets, converts it into InfoEntry rows, and
 * groups those rows into SectionItem lists for display. Entries are built lazily on first request
 * and cached for the life of the helper, so later calls reuse the same lists. Every public section
 * method sets groupMode and then calls buildSections, which filters the entries, sorts them in
 * place and emits alternating header and content SectionItems. Heroes are filtered by attack type
 * and by a sorted string of role initials, while a non-empty search key replaces those filters
 * with a case-insensitive name match.
 */
package com.tortatix.dota2app.info.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dota2app.common.util.AssetReader;
import com.tortatix.dota2app.info.bean.SectionItem.HeroBean;
import com.tortatix.dota2app.info.bean.SectionItem.InfoEntry;
import com.tortatix.dota2app.info.bean.SectionItem.ItemBean;
import com.tortatix.dota2app.network.httpurlconnection.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoBeanHelper {

	public static final String HERO_IMAGE_FORMAT = "local/http/www.dota2.com.cn/app1/static/images/heroes/%s_hphover.png";
	public static final String ITEM_IMAGE_FORMAT = "local/http/www.dota2.com.cn/app1/static/images/items/%s";
	public static final String HEROES_JSON_PATH = "local/http/www.dota2.com.cn/app1/data/heroes.json";
	public static final String ITEMS_JSON_PATH = "local/http/www.dota2.com.cn/app1/data/items.json";
	public static final String HERO_PAGE_URL = "file:///android_asset/local/http/www.dota2.com.cn/app1/heroes/i.html?";
	public static final String ITEM_PAGE_URL = "file:///android_asset/local/http/www.dota2.com.cn/app1/items/i.html?";

	/**
	 * The sort mode also picks the field that getSortKey uses to split entries into groups.
	 */
	public static final int SORT_BY_PINYIN = 0;
	public static final int SORT_BY_PROP = 1;
	public static final int SORT_BY_TYPE = 2;

	private Context context;

	/**
	 * Null means not yet loaded. buildSections can reorder these cached lists in place when it
	 * sorts them.
	 */
	List<InfoEntry> heroCache;
	List<InfoEntry> itemCache;

	/**
	 * 0 for hero sections and 1 for item sections; copied into the group field of each content
	 * SectionItem.
	 */
	private int groupMode;

	public InfoBeanHelper(Context context) {
		this.context = context;
	}

	private String formatPath(String format, String args) {
		return String.format(format, args);
	}

	public String getHeroImageUri(String image) {
		return "assets://" + formatPath(HERO_IMAGE_FORMAT, image);
	}

	public String getItemImageUri(String image) {
		return "assets://" + formatPath(ITEM_IMAGE_FORMAT, image);
	}

	public List<InfoEntry> getHeroes() {
		if (heroCache == null) {
			heroCache = new ArrayList<>();
			List<HeroBean> heroBeans = loadHeroBeans();
			// The cache is assigned before this check, so after the throw heroCache stays an
			// empty, non-null list, and later calls return it without reloading.
			if (heroBeans == null || heroBeans.size() == 0) throw new NullPointerException("heroBeans can not be null");
			for (HeroBean item : heroBeans) {
				heroCache.add(heroToEntry(item));
			}
		}
		return heroCache;
	}

	public List<InfoEntry> getItems() {
		if (itemCache == null) {
			itemCache = new ArrayList<>();
			List<ItemBean> itemBeans = loadItemBeans();
			if (itemBeans == null || itemBeans.size() == 0) throw new NullPointerException("heroBeans can not be null");
			for (ItemBean item : itemBeans) {
				// Type is the sort and group key for items, so only items with a non-empty type
				// enter the cache.
				if (!TextUtils.isEmpty(item.type)) {//有的道具type为空,跳过
					itemCache.add(itemToEntry(item));
				}
			}
		}
		return itemCache;
	}

	public List<HeroBean> loadHeroBeans() {
		String heroesJson = AssetReader.readAsset(context, HEROES_JSON_PATH);
		return JsonHelper.getResult(heroesJson, new TypeToken<List<HeroBean>>() {});
	}

	public List<ItemBean> loadItemBeans() {
		// The item asset is one JSON object whose keys are item names; each value is parsed on its
		// own, and its key is then written into the bean's name.
		String itemsJson = AssetReader.readAsset(context, ITEMS_JSON_PATH);
		JSONObject json = null;
		try {
			json = new JSONObject(itemsJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator iterator = json.keys();
		List<ItemBean> itemBeans = new ArrayList<>();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			try {
				if (json.getString(key) != null) {
					ItemBean bean = JsonHelper.getResult(json.getString(key), new TypeToken<ItemBean>() {
					});
					bean.name = key;
					itemBeans.add(bean);
				}
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
			}
		}
		return itemBeans;
	}

	public List<SectionItem> getHeroSectionsByPinyin() {
		groupMode = 0;
		return buildSections(getHeroes(), SORT_BY_PINYIN, "", null, "");
	}

	public List<SectionItem> getHeroSectionsByProp() {
		groupMode = 0;
		return buildSections(getHeroes(), SORT_BY_PROP, "", null, "");
	}

	public List<SectionItem> getItemSections() {
		groupMode = 1;
		return buildSections(getItems(), SORT_BY_TYPE, "", null, "");
	}

	public List<SectionItem> searchItemSections(String key) {
		groupMode = 1;
		return buildSections(getItems(), SORT_BY_TYPE, "", null, key);
	}

	/**
	 * An empty key applies the atk and role filters; a non-empty key applies only the name match
	 * and ignores atk and filters.
	 */
	public List<SectionItem> filterHeroSectionsByPinyin(String atk, List<String> filters, String key) {
		groupMode = 0;
		return buildSections(getHeroes(), SORT_BY_PINYIN, atk, filters, key);
	}

	public List<SectionItem> filterHeroSectionsByProp(String atk, List<String> filters, String key) {
		groupMode = 0;
		return buildSections(getHeroes(), SORT_BY_PROP, atk, filters, key);
	}

	private List<SectionItem> buildSections(List<InfoEntry> itemList, int sort, String atk, List<String> filters, String searchKey) {

		if (itemList == null || itemList.size() == 0) {
			throw new NullPointerException("list can not be empty");
		}

		// With no search key and SORT_BY_TYPE, mItemList is the cached list itself, so sortList
		// reorders the cache.
		List<InfoEntry> mItemList = itemList;

		if (TextUtils.isEmpty(searchKey)) {
			if (sort != SORT_BY_TYPE) {
				mItemList = filterByTypeAndRoles(itemList, atk, joinInitials(filters));
			}
		} else {
			mItemList = filterByName(searchKey, itemList);
		}

		List<SectionItem> mSections = new ArrayList<>();

		if (mItemList != null && mItemList.size() != 0) {

			// 先对list按照排序进行一次排序 以保证组内排序正确
			sortList(mItemList, sort);

			// "-1" serves as a starting key, so the first entry opens a header unless its own key
			// is "-1".
			String prevKey = "-1";// 当前分组的排序键
			List<InfoEntry> group = new ArrayList<>();
			for (int i = 0; i < mItemList.size(); i++) {
				// Sorted keys a, a, b produce header a, content [2 entries], header b, content [1
				// entry]; a group's content item is added only when the key changes or after the
				// loop ends.
				if (!prevKey.equals(getSortKey(mItemList.get(i), sort))) {
					if (group.size() > 0) {
						// 0: 分组内容项
						mSections.add(new SectionItem(0, group, groupMode));
						// Clearing is safe because the SectionItem constructor copied the group
						// into its own list.
						group.clear();
					}
					prevKey = getSortKey(mItemList.get(i), sort);
					// 1: 分组标题项
					mSections.add(new SectionItem(1, prevKey));
				}
				group.add(mItemList.get(i));
			}
			// 加入最后一组
			if (group.size() > 0) {
				mSections.add(new SectionItem(0, group, groupMode));
			}
		}
		return mSections;
	}

	private List<InfoEntry> filterByName(String key, List<InfoEntry> itemList) {
		List<InfoEntry> filterList;
		if (TextUtils.isEmpty(key)) {
			filterList = itemList;
		} else {
			filterList = new ArrayList<>();
			for (InfoEntry item : itemList) {
				// Case-insensitive substring match on searchKey, which is kw plus nameL for heroes
				// and dname for items.
				if (item.searchKey.toLowerCase().contains(key.toLowerCase())) {
					filterList.add(item);
				}
			}
		}
		return filterList;
	}

	private List<InfoEntry> filterByTypeAndRoles(List<InfoEntry> itemList, String atk, String roleCodes) {
		List<InfoEntry> result = new ArrayList<>();
		for (InfoEntry entry : itemList) {
			// The attack type must match exactly; in both branches the role initials must form a
			// subsequence of roleCode.
			if (!TextUtils.isEmpty(atk)) {
				if (entry.atk.equals(atk) && isSubsequence(entry.roleCode, roleCodes)) {//根据类别过滤
					result.add(entry);
				}
			} else {
				if (isSubsequence(entry.roleCode, roleCodes)) {
					result.add(entry);
				}
			}
		}
		return result;
	}

	/**
	 * 判断target的是否是source的非连续子序列
	 *
	 * @param source 长字符串
	 * @param target 短字符串
	 */
	private boolean isSubsequence(String source, String target) {
		// Greedy scan that matches each target char at the next later position in source. Both
		// strings are sorted initials, so this checks that every chosen role initial appears in
		// the hero's code: source "CDIN" with target "CN" matches C at 0 and N at 3, while target
		// "CX" never reaches its last char and gives false.
		if (TextUtils.isEmpty(target)) return true;
		boolean subsequence = false;
		int i = 0, j = 0;
		while (j < target.length()) {
			while (i < source.length()) {
				if (source.charAt(i) == target.charAt(j)) {
					if (j == target.length() - 1) {
						subsequence = true;
						break;
					}
					j++;
				}
				i++;
			}
			// The outer loop runs once; the inner loop does all the matching.
			break;
		}
		return subsequence;
	}

	public String joinInitials(List<String> filters) {
		String result = "";
		if (filters == null || filters.size() == 0) {
			return result;
		}
		// Sorts the caller's list in place so that the initials come out in the same order as the
		// roleCode built from sorted roles.
		Collections.sort(filters);
		for (String filter : filters) {
			result += filter.charAt(0);
		}
		return result;
	}

	private String getSortKey(InfoEntry item, int sort) {
		switch (sort) {
		case SORT_BY_PINYIN:
			return item.pinyin;
		case SORT_BY_PROP:
			return item.prop;
		case SORT_BY_TYPE:
			return item.type;
		}
		// Unknown modes fall back to pinyin, as sortList does.
		return item.pinyin;
	}

	/**
	 * 对List里面的项目进行排序
	 *
	 * @param mItemList 需要进行排序的项目列表
	 * @param sortDesc  排序TAG    0:Pinyin  1:Prop  2:Type
	 */
	private void sortList(List<InfoEntry> mItemList, final int sortDesc) {
		// Collections.sort is stable, so entries with equal keys keep their current relative order
		// within a group.
		Collections.sort(mItemList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareEntries((InfoEntry) lhs, (InfoEntry) rhs);
			}

			public int compareEntries(InfoEntry c1, InfoEntry c2) {
				int result = 0;
				switch (sortDesc) {
				case SORT_BY_PINYIN:
					result = c1.pinyin.compareTo(c2.pinyin);
					break;
				case SORT_BY_PROP:
					result = c1.prop.compareTo(c2.prop);
					break;
				case SORT_BY_TYPE:
					result = c1.type.compareTo(c2.type);
					break;
				default:
					result = c1.pinyin.compareTo(c2.pinyin);
					break;
				}
				return result;
			}
		});
	}

	public InfoEntry heroToEntry(HeroBean hero) {
		InfoEntry infoEntry = new InfoEntry();
		// kind 0 marks a hero; heroes leave type null and are grouped only by pinyin or prop.
		infoEntry.kind = 0;
		infoEntry.name = hero.name;
		infoEntry.localName = hero.nameL;
		infoEntry.image = hero.img;
		infoEntry.pinyin = hero.py;
		infoEntry.atk = hero.atk;
		infoEntry.roleCode = "";
		if (hero.roles != null && hero.roles.size() > 0) {
			//手工处理Durable的问题
			for (int i = 0; i < hero.roles.size(); i++) {
				// Only the first "Durable" is renamed, and the change is written into the bean's
				// own role list, so its letter in roleCode is U rather than D; filters must use
				// the same spelling to produce a matching initial.
				if (hero.roles.get(i).equals("Durable")) {
					hero.roles.set(i, "Urable");
					break;
				}
			}
			// Roles [Nuker, Carry] sort to Carry, Nuker and give roleCode "CN".
			Collections.sort(hero.roles);
			for (String role : hero.roles) {
				infoEntry.roleCode += role.charAt(0);
			}
		} else {
			infoEntry.roleCode = "";
		}
		infoEntry.prop = hero.prop;
		infoEntry.searchKey = hero.getSearchName();
		return infoEntry;
	}

	public InfoEntry itemToEntry(ItemBean item) {
		InfoEntry infoEntry = new InfoEntry();
		// kind 1 marks an item; pinyin, prop, atk and roleCode stay null, and the item methods
		// here group items only by type.
		infoEntry.kind = 1;
		infoEntry.name = item.name;
		infoEntry.image = item.img;
		infoEntry.localName = item.dname;
		infoEntry.type = item.type;
		infoEntry.searchKey = item.getDname();
		return infoEntry;
	}
}
