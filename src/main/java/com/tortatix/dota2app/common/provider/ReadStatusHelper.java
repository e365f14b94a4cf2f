/*
 * Records that a news list item has been read, both on the item bean and in a database table, and
 * colours titles by read state. Writes can run on the caller's thread through markRead, or be
 * queued with postMarkRead onto a dedicated HandlerThread whose handler routes message code 1 back
 * to markRead.
 */
package com.tortatix.dota2app.common.provider;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.base.MyApplication;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.db.bean.ReadItemBean;
import com.tortatix.dota2app.db.store.ReadTableStore;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.sql.SQLException;

/**
 * 记录已读状态
 */
public class ReadStatusHelper {

  private static ReadStatusHelper instance;

  private Context context;

  private ReadTableStore store;

  private HandlerThread thread;

  private Handler handler;

  private ReadStatusHelper(Context context) {
    this.context = context;
    store = new ReadTableStore(context);
    thread = new HandlerThread("ItemClickHelper");
    thread.start();
    // The handler is bound to the background looper, so the markRead calls it dispatches run on
    // that thread, not the caller's.
    handler = new Handler(thread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case 1:
            markRead((ListItemBean) msg.obj);
            break;
        }
      }
    };
  }

  public static ReadStatusHelper getInstance() {
    if (instance == null) {
      synchronized (ReadStatusHelper.class) {
        instance = new ReadStatusHelper(MyApplication.getInstance());
      }
    }
    return instance;
  }

  /**
   * 标记已读
   */
  public void markRead(ListItemBean data) {
    ReadItemBean bean = new ReadItemBean();
    bean.id = data.getId();
    // The in-memory flag is set before the save, so it stays true even when the database write
    // fails and only the stack trace is printed.
    data.hasRead = true;
    try {
      store.save(bean);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 异步标记已读
   */
  public void postMarkRead(ListItemBean data) {
    // The bean travels as the message object and is cast back in handleMessage under the same code
    // 1.
    handler.sendMessage(handler.obtainMessage(1, data));
  }

  /**
   * 改变标题颜色
   */
  public void applyTitleColor(boolean hasRead, TextView... tvs) {
    if (hasRead) {
      for (TextView tv : tvs) {
        tv.setTextColor(ResourceUtils.getColor2(context, R.color.text_has_read));
      }
    } else {
      for (TextView tv : tvs) {
        tv.setTextColor(ResourceUtils.getColor2(context, R.color.text_title_no_read));
      }
    }
  }
}
