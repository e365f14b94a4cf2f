/*
 * Builds the news list shown to the user by merging pages from the server with the cached list
 * stored under url0+".json". If the cached latestNewsId equals the one in Updater.json, the cached
 * items are used as they are. Otherwise each cached item is marked by its obj2str key and pages
 * are fetched one at a time through LoadData. Each page's items are appended and new ones counted,
 * until a page ends on a cached item; the remaining cached items are then appended and the result
 * is saved. The caller's callback runs once per load, after which it is cleared.
 */
package com.tortatix.dota2app.net;

import android.content.Context;

import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import zero.codec.JSON;
import zero.logs.Logger;

public class LoadNewsDatas {
	private Context context;
	private String url0;
	private String[] keyArr;
	
	private Runnable loadNewsDatasFinishedRunnable;
	
	private JSON objArr;
	private HashMap<String,Integer> mark;
	
	public String newsId;
	// 刷新后，更新了多少条数据
	public int updatedNum;
	public Vector<JSON> arr;
	private int refreshTimes=0;
	
	public void load(Context _context,final String _url0,final String[] _keyArr,final Runnable _loadNewsDatasFinishedRunnable) {
		// Detaches the callback of a page still loading from an earlier call, so its result is
		// never appended to the new arr.
		stop();
		
		refreshTimes++;
		updatedNum=0;
		context=_context;
		url0=_url0;
		keyArr=_keyArr;
		loadNewsDatasFinishedRunnable=_loadNewsDatasFinishedRunnable;
		
		// With no cache, the list starts empty with id "0".
		JSON json=FilesManager.readJSON(url0+".json",false);
		if(json==null){
			json=new JSON();
			json.decode("{\"latestNewsId\":\"0\",\"data\":[]}");
		}
		
		if(refreshTimes>1){
			// 使用旧的通知id
			newsId=json.getString("latestNewsId");
		}else{
			newsId=json.getString("latestNewsId");
		}
		
		objArr=json.getJSON("data");
		arr=new Vector<JSON>();
		
		// 用本地旧的数据显示
		if(Updater.json!=null&&newsId.equals(Updater.json.getString("latestNewsId"))){
			int L=objArr.length();
			for(int i=0;i<L;i++){
				arr.add(objArr.getJSON(i));
			}
			
			Logger.log("使用全部老数据："+arr.size());
			Logger.log("arr.size()="+arr.size());
			
			if(loadNewsDatasFinishedRunnable!=null){
				loadNewsDatasFinishedRunnable.run();
				loadNewsDatasFinishedRunnable=null;
			}
			return;
		}
		
		// 判断新加载数据是否包含已显示的所有数据
		// 把显示的数据标记一下
		mark=new HashMap<String, Integer>();
		int L=objArr.length();
		for(int i=0;i<L;i++){
			mark.put(obj2str(objArr.getJSON(i)), i);
		}
		
		Logger.log("加载："+url0+".html");
		LoadData.load(context, "json", url0+".html", 
			loadDataFinishedRunnable=new LoadData0FinishedRunnable()
		);
	}
	private Runnable loadDataFinishedRunnable;
	public void stop() {
		LoadData.stop(loadDataFinishedRunnable);
	}
	
	private int pageSize;
	private int currLoadId;
	private String[] jsonURLArr;
	private class LoadData0FinishedRunnable implements Runnable{
		@Override
		public void run() {
			// First page: it supplies total_pages and pageSize and starts the page walk at index
			// 0.
			JSON json=FilesManager.readJSON(url0+".html",true);
			if(json==null){
				loadFinished(false);
			}else{
				int total_pages=json.getInt("total_pages");
				if(total_pages>0){
					jsonURLArr=new String[total_pages];
					jsonURLArr[0]=url0+".html";
					for(int i=1;i<total_pages;i++){
						// Page 0 is url0.html and page i is url0+i+".html"; total_pages 3 gives
						// url0.html, url01.html and url02.html.
						jsonURLArr[i]=url0+i+".html";
					}
					pageSize=json.getInt("pageSize");
					if(pageSize<=0)pageSize=20;
					currLoadId=0;
					
					loadDataFinished(json);
				}else{
					loadFinished(false);
				}
			}
		}
	}
	private class LoadDataFinishedRunnable implements Runnable{
		@Override
		public void run() {
			// currLoadId was already advanced by loadDataFinished before this page was requested.
			JSON json=FilesManager.readJSON(jsonURLArr[currLoadId],true);
			if(json==null){
				loadFinished(false);
			}else{
				loadDataFinished(json);
			}
		}
	}
	
	private void loadDataFinished(JSON json) {
		JSON list=json.getJSON("data");
		int L=list.length();
		for(int i=0;i<L;i++){
			JSON obj=list.getJSON(i);
			String s=obj2str(obj);
			if(!mark.containsKey(s)){
				updatedNum++;
			}
			arr.add(obj);
		}
		// 本页最后一条已在老数据中时，后面接上剩余的老数据
		String s=L>0?obj2str(list.getJSON(L-1)):null;
		if(mark.containsKey(s)){
			int k=mark.get(s);
			L=objArr.length();
			if(k<L-1){
				Logger.log("使用老数据："+(L-1-(k+1)));
				while(++k<L){
					arr.add(objArr.getJSON(k));
				}
			}
			loadFinished(true);
		}else{
			// If no page overlaps the cache, the list holds the downloaded items only.
			if(++currLoadId>=jsonURLArr.length){
				loadFinished(true);
			}else{
				Logger.log("加载："+jsonURLArr[currLoadId]);
				LoadData.load(context, "json", jsonURLArr[currLoadId],
					loadDataFinishedRunnable=new LoadDataFinishedRunnable()
				);
			}
		}
	}
	
	/**
	 * Two items count as equal when every keyArr field matches. loadFinished writes each cached
	 * item with this text; isVideo and missing values are left unquoted.
	 */
	private String obj2str(JSON obj){
		StringBuffer buf=new StringBuffer();
		buf.append("\t{");
		int j=-1;
		for(String key:keyArr){
			if(++j!=0)buf.append(",");
			if(key.equals("isVideo")||obj.getString(key)==null){
				buf.append("\n\t\t\""+key+"\":"+obj.getString(key));
			}else{
				buf.append("\n\t\t\""+key+"\":\""+esc(obj.getString(key))+"\"");
			}
		}
		buf.append("\n\t}");
		return buf.toString();
	}
	private static String esc(String s){
		StringBuffer b=new StringBuffer();
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			if(c=='"'||c=='\\')b.append('\\').append(c);
			else if(c<0x20)b.append("\\u").append(Integer.toHexString(0x10000|c).substring(1));
			else b.append(c);
		}
		return b.toString();
	}
	private void loadFinished(boolean success) {
		Logger.log("success="+success);
		if(success){
			// The saved id becomes Updater's current one when it is available, so the next load
			// can take the cached shortcut.
			if(Updater.json!=null)newsId=Updater.json.getString("latestNewsId");
			
			long t1=new Date().getTime();
			
			StringBuffer buf=new StringBuffer();
			buf.append("{"
				// 直接用最新的通知id
				+"\"latestNewsId\":\""+newsId+"\",\n"
				+"\"data\":[");

			int i=-1;
			for(JSON obj:arr){
				if(++i==0)
					buf.append("\n");
				else
					buf.append(",\n");
				buf.append(obj2str(obj));
			}
			buf.append("\n]}");
			
			long t2=new Date().getTime();
			
			String jsonCode=buf.toString();
			
			// The built text is decoded back into an object, and both forms are passed to
			// writeJSON.
			JSON json=new JSON();
			json.decode(jsonCode);
			FilesManager.writeJSON(url0+".json", json, jsonCode);
			long t3=new Date().getTime();
			Global.log((t2-t1)+"\n" +
					(t3-t2)+"\n");
			
		}else{
			// On failure the cache is shown instead, but only when no page had been appended yet;
			// otherwise arr keeps the partial pages.
			updatedNum=0;
			if(arr.size()<=0){
				int L=objArr.length();
				for(int i=0;i<L;i++){
					arr.add(objArr.getJSON(i));
				}
			}
		}
		Logger.log("arr.size()="+arr.size());
		
		// Cleared after running, so the callback runs once per load.
		if(loadNewsDatasFinishedRunnable!=null){
			loadNewsDatasFinishedRunnable.run();
			loadNewsDatasFinishedRunnable=null;
		}
	}
}
