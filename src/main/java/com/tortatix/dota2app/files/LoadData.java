/*
 * Downloads one URL per call on its own thread and passes the body to FilesManager.write, keyed by
 * the URL as given. Each load joins the shared loadDataV list. Every return path of run, and the
 * offline branch, ends in finished, which posts the caller's callback through Global.post and
 * removes the entry. stop finds a pending load by its callback and clears that callback, so the
 * download still runs but nobody is notified.
 */
package com.tortatix.dota2app.files;

import android.content.Context;

import com.tortatix.dota2app.Global;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import zero.net.Utils;

public final class LoadData implements Runnable{
	private String url;
	private String type;
	private Runnable finishedRunnable;
	
	// 重定向到这些地址时视为加载失败
	public static final String[] errorURLArr=new String[]{
		"http://www.gameportal.example","http://www.gameportal.example/","http://www.gameportal.example/error/error.htm"
	};
	
	/**
	 * Pending loads, searched by stop and pruned by finished; both lock on the list while they
	 * walk or edit it.
	 */
	private static Vector<LoadData> loadDataV=new Vector<LoadData>();
	public static void load(Context context,String _type, String _url, Runnable _finishedRunnable) {
		LoadData loadData=new LoadData();
		loadDataV.add(loadData);
		loadData.type=_type;
		loadData.url=_url;
		loadData.finishedRunnable=_finishedRunnable;
		
		// With no network the thread is never started, yet finished still posts the callback, so
		// callers must check the cache themselves.
		boolean netWorkValid=!Utils.getNetworkState(context).equals("未联网");
		
		if(netWorkValid){
			new Thread(loadData).start();
		}else{
			loadData.finished();
		}
	}
	public static void stop(Runnable _finishedRunnable) {
		if(_finishedRunnable!=null){
			synchronized(loadDataV){
				Iterator<LoadData> iterator=loadDataV.iterator();
				while(iterator.hasNext()){
					LoadData loadData=iterator.next();
					// Matched by identity, and only the first load holding this callback is
					// detached; its thread keeps running and may still write the file.
					if(loadData.finishedRunnable==_finishedRunnable){
						loadData.finishedRunnable=null;
						break;
					}
				}
			}
		}
	}
	private LoadData(){}
	@Override
	public void run() {
		String _url=url;
		if(type.equals("json")){
			// The random query keeps a cached response from being returned; the write path below
			// still comes from the unmodified url.
			_url+="?ran="+Math.random();
		}
		URL Url;
		try {
			Url=new URL(_url);
		} catch (MalformedURLException e) {
			Global.log("e="+e);
			finished();
			return;
		}
		HttpURLConnection httpURLConnection;
		try {
			httpURLConnection=(HttpURLConnection) Url.openConnection();
			httpURLConnection.connect();
		} catch (IOException e) {
			Global.log("e="+e);
			finished();
			return;
		}
		InputStream in;
		try {
			in = httpURLConnection.getInputStream();
		} catch (IOException e) {
			Global.log("e="+e);
			finished();
			return;
		}
		String redirectURL=httpURLConnection.getURL().toString();
		boolean redirectError=false;
		// For json loads url lacks the query, so this test passes even without a redirect; the
		// list only flags an exact match.
		if(!url.equals(redirectURL)){
			for(String errorURL:errorURLArr){
				if(errorURL.equals(redirectURL)){
					redirectError=true;
					break;
				}
			}
		}
		if(redirectError){
			try {
				in.close();
			} catch (IOException e) {
			}
			Global.log("redirectURL="+redirectURL);
			finished();
			return;
		}
		FilesManager.write(type, FilesManager.url2path(url), in);
		// 快速关闭输入流
		try {
			in.close();
		} catch (IOException e) {
		}
		finished();
	}
	private void finished(){
		if(finishedRunnable!=null){
			Global.post(finishedRunnable);
			finishedRunnable=null;
		}
		synchronized(loadDataV){
			int i=loadDataV.indexOf(this);
			if(i>-1){
				loadDataV.remove(i);
			}
		}
	}
}
