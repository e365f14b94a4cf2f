/*
 * Holds one current share (title, text, link and thumbnail path) in static fields that setShare
 * fills and that the QQ, WeChat and Weibo share classes read when the user shares. setShare
 * resolves the thumbnail to the default image, a local path, or an already made 150x150 icon.
 * Otherwise it keeps the default while a MakeIconRunnable thread, after a LoadData image download
 * if none is on disk, scales the picture and switches currThumbPath once the icon passes the size
 * check. init must run first, because it sets the app ids the share classes use and registers with
 * WeChat.
 */
package com.tortatix.dota2app.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tortatix.dota2app.Global;
import com.tortatix.dota2app.files.FilesManager;
import com.tortatix.dota2app.files.LoadData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import zero.logs.Logger;
import zero.ui.PopUps;

public class Shares {
	private static String currThumbPath;
	private static String currTitle;
	private static String currContent;
	private static String currURL;
	public static void init(Context context) {
		// 微信平台
		WXShare.appId="YOUR_WECHAT_APP_ID";
		
		// QQ平台
		TXShare.appId="YOUR_QQ_APP_ID";
		
		// 新浪微博
		WBShare.appKey="YOUR_WEIBO_APP_KEY";
		
		IWXAPI msgApi=WXAPIFactory.createWXAPI(context, WXShare.appId, false);
        msgApi.registerApp(WXShare.appId); 
	}
	private static String thumbURL;
	private static LoadDataFinishedRunnable loadDataFinishedRunnable;
	public static void setShare(Context context,String _thumbURL,String title,String content,String url) {
		// Detaches the callback of a thumbnail download started by an earlier call, so that
		// download cannot start an icon thread.
		LoadData.stop(loadDataFinishedRunnable);
		
		thumbURL=_thumbURL;
		currTitle=title;
		currContent=content;
		currURL=url;
		
		// An empty link or the bare portal address gets the default image.
		if(thumbURL==null||thumbURL.equals("")||thumbURL.equals("http://www.gameportal.example")){
			currThumbPath=FilesManager.getDefault150x150ImgPath();
		}else if(thumbURL.indexOf("http")!=0){
			// 本地地址
			currThumbPath=thumbURL;
		}else{
			// 网络地址
			Global.log("thumbURL="+thumbURL);
			// A non-null icon here means a 150x150 version was already made for this link.
			Bitmap iconBmp=FilesManager.read150x150Bmp(thumbURL);
			Global.log("iconBmp="+iconBmp);
			if(iconBmp!=null){
				currThumbPath=FilesManager.getImg150x150CachePath(thumbURL);
			}else{
				// Until the icon is made, the default image is shared, so a share made right away
				// uses it.
				currThumbPath=FilesManager.getDefault150x150ImgPath();
				Bitmap bmp=FilesManager.readBmp(thumbURL);
				Global.log("1 bmp="+bmp);
				if(bmp==null){
					// 本地没有下载，开始下载
					LoadData.load(context, "image", thumbURL,
						loadDataFinishedRunnable=new LoadDataFinishedRunnable()
					);
				}else{
					// 本地已下载，开始制作
					new Thread(new MakeIconRunnable()).start();
				}
			}
		}
	}
	// 图片下载完毕后的制作过程
	private static class LoadDataFinishedRunnable implements Runnable{
		@Override
		public void run() {
			// The icon work runs on its own thread instead of in the posted callback.
			new Thread(new MakeIconRunnable()).start();
		}
	}
	private static class MakeIconRunnable implements Runnable{
		@Override
		public void run() {
			// Reads the static thumbURL at run time, so a later setShare changes which image this
			// thread processes.
			Bitmap bmp=FilesManager.readBmp(thumbURL);
			Global.log("2 bmp="+bmp);
			if(bmp!=null){
				File iconFile=new File(FilesManager.getImg150x150CachePath(thumbURL));
				File iconFolder=iconFile.getParentFile();
				boolean ok=true;
				if(!iconFolder.exists()){
					ok=iconFolder.mkdirs();
					if(!ok){
						Logger.log("iconFolder.mkdirs() 失败");
					}
				}
				if(ok){
					int thumbWid;
					int thumbHei;
					thumbWid=thumbHei=150;
					FileOutputStream out;
					try {
						out=new FileOutputStream(iconFile);
					} catch (FileNotFoundException e1) {
						Logger.log("out=new FileOutputStream(iconFile)，e="+e1);
						return;
					}
					// Scaled to exactly 150 by 150 whatever the source aspect ratio.
					Bitmap thumbBmp=Bitmap.createScaledBitmap(bmp, thumbWid, thumbHei, true);
					boolean compressResult=thumbBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
					// 快速关闭输出流
					try {
						out.close();
					} catch (IOException e1) {
					}
					// The icon is used only if compress succeeded and the file is between 1 byte
					// and 32768 bytes; otherwise currThumbPath stays on the default.
					if(iconFile.length()>0&&iconFile.length()<32*1024&&compressResult){
						FilesManager.mark150x150Bmp(thumbBmp,thumbURL);
						currThumbPath=iconFile.getAbsolutePath();
					}
				}
			}
		}
	}
	
	public static class TXShare{
		private static String appId;
		/**
		 * Created once, lazily, from the application context, and reused by every later share.
		 */
		private static Tencent mTencent;
		private Context context;
		public void share(Context _context){
			context=_context;
			if (mTencent == null) {
	            mTencent = Tencent.createInstance(appId, context.getApplicationContext());
	        }
	        Bundle params = new Bundle();
	        params.putInt("req_type", 1);
	        params.putString("title", currTitle);
	        params.putString("summary", currContent);
	        params.putString("targetUrl", currURL);
	        // Receives whatever currThumbPath holds at share time, which is a local file path.
	        params.putString("imageUrl", currThumbPath);
	        params.putString("appName", "示例应用"+appId);
	        // The cast requires the caller's context to be an Activity; it also feeds the
	        // listener's toasts.
	        mTencent.shareToQQ((Activity) context, params, new MyUiListener());
	        
	        Logger.log("QQ分享完成，\n" +
	        		"currThumbPath="+currThumbPath+"\n" +
	        		"currTitle="+currTitle+"\n" +
	        		"currContent="+currContent+"\n" +
	        		"currURL="+currURL
	        );
		}
		private class MyUiListener implements IUiListener {
			@Override
			public void onCancel() {
				PopUps.toast(context, "分享取消");
			}

			@Override
			public void onComplete(Object arg0) {
				PopUps.toast(context, "分享成功");
			}

			@Override
			public void onError(UiError arg0) {
				// Errors show the same toast as a cancel.
				PopUps.toast(context, "分享取消");
			}
		}
	}
	public static class WXShare{
		public static String appId;
		private static boolean currPengyouquan;
	    public void share(Context context,boolean _currPengyouquan){
	        // A new API object is made on each share; the checks below run in order, and each
	        // failure shows a toast and returns before anything is sent.
	        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(context, appId, false);
	        
	        currPengyouquan=_currPengyouquan;
	        
	        // 微信未安装
	        if(!mIWXAPI.isWXAppInstalled()){
	        	Logger.log("未安装微信");
	        	PopUps.toast(context, "未安装微信");
	        	return;
	        }
	        // 微信不支持
	        if(!mIWXAPI.isWXAppSupportAPI()){
	        	Logger.log("不支持微信");
	        	PopUps.toast(context, "不支持微信");
	        	return;
	        }
	        // 检测微信版本是否支持发送到朋友圈，如果不支持取消活动
	        if(currPengyouquan&&mIWXAPI.getWXAppSupportAPI() < 0x21020001){
	        	Logger.log("不支持朋友圈");
	        	PopUps.toast(context, "不支持朋友圈");
	        	return;
	        }
	        
	        FileInputStream in;
			try {
				in = new FileInputStream(currThumbPath);
			} catch (FileNotFoundException e) {
				Logger.log("找不到文件："+currThumbPath);
				in=null;
			}
	        // Without a readable thumbnail file, the share is abandoned.
	        if(in==null){
	        	Logger.log("获取分享信息失败");
	        	PopUps.toast(context, "获取分享信息失败");
	        	return;
	        }
	        ByteArrayOutputStream out=new ByteArrayOutputStream();
	        byte[] buffer=new byte[1024];
	        boolean outSuccess=false;
	        // 完整读到文件末尾才算成功
	        try {
	        	// Copies the file in 1024-byte chunks; outSuccess is set only on reaching end of
	        	// file, so an IOException leaves it false and the message goes out without
	        	// thumbData.
	        	while(true){
	        		int size=in.read(buffer);
	        		if(size==-1){
	        			outSuccess=true;
	        			break;
	        		}
	        		out.write(buffer, 0, size);
	        	}
	        } catch (IOException e) {}
	        
    		WXWebpageObject webpage = new WXWebpageObject();
    		webpage.webpageUrl = currURL;
    		WXMediaMessage msg = new WXMediaMessage(webpage);
    		msg.title = currTitle;
    		msg.description = currContent;
            if (outSuccess) {
    			msg.thumbData = out.toByteArray();
            }
    		// 快速关闭输入、输出流
            try {
    			out.close();
            } catch (IOException e) {}
            try {
    			in.close();
            } catch (IOException e) {}
    		
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Non-timeline shares keep the request's default scene.
            if(currPengyouquan){
            	req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            
            mIWXAPI.sendReq(req);
            
			Logger.log("微信分享完成，\n" +
					"currThumbPath="+currThumbPath+"\n" +
					"msg.title="+msg.title+"\n" +
					"msg.description="+msg.description+"\n" +
					"webpage.webpageUrl="+webpage.webpageUrl+"\n" +
					"currPengyouquan="+currPengyouquan
			);
	    }
	    private String buildTransaction(final String type) {
	        // The ternary covers the whole concatenation, so "webpage" with millis 123 gives
	        // "webpage123", and null gives just the millis.
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
	                + System.currentTimeMillis();
	    }
	}
	public static class WBShare {
		public static IWeiboShareAPI mWeiboShareAPI ;
		private static String appKey;
		
	    public void share(Context context){
			// The API object is cached statically only after registerApp succeeds; on failure it
			// is reset to null, so the next share retries registration.
			if(mWeiboShareAPI==null){
				// 创建微博SDK接口实例
				mWeiboShareAPI= WeiboShareSDK.createWeiboAPI(context, appKey);
				// 注册到微博
			    if(mWeiboShareAPI.registerApp()==false){
			    	mWeiboShareAPI=null;
			    	Logger.log("未安装微博客户端");
			    	PopUps.toast(context, "未安装微博客户端");
			    	return;
			    }
			}
			
			// 微博不支持
			if(!mWeiboShareAPI.isWeiboAppSupportAPI()){
				Logger.log("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
				PopUps.toast(context, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
				return;
			}

			// 微博
			WeiboMessage weiboMessage = new WeiboMessage();
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title =currTitle;
			mediaObject.description =currContent;
			
			// 设置 bitmap 类型的缩略图
			mediaObject.setThumbImage(BitmapFactory.decodeFile(currThumbPath));

			mediaObject.actionUrl=currURL;
			mediaObject.defaultText=currTitle;

			weiboMessage.mediaObject = mediaObject;
			
			// 用transaction唯一标识一个请求
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// The current millis serves as the request's transaction id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;

			// 发送请求消息到微博，唤起微博分享界面
			mWeiboShareAPI.sendRequest(request);
			
			Logger.log("微博分享完成，\n" +
					"currThumbPath="+currThumbPath+"\n" +
					"currTitle="+currTitle+"\n" +
					"currContent="+currContent+"\n" +
					"currURL="+currURL
			);
	    }
	}
}
