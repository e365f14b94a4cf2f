/*
 * Single ORMLite open helper for "dota.db". Its schema version is the app's version code, or 999
 * when that code is 0. onCreate creates every table. onUpgrade drops all tables except VideoTask
 * and then calls onCreate again. Because VideoTask is never dropped and is created only if
 * missing, download tasks survive a version change while the other tables start out empty.
 */
package com.tortatix.dota2app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.dota2app.JewBox.bean.CitydataBean;
import com.tortatix.dota2app.JewBox.bean.JewBoxInfo;
import com.tortatix.dota2app.common.util.ScreenUtils;
import com.tortatix.dota2app.db.bean.AlarmBean;
import com.tortatix.dota2app.db.bean.CollectBean;
import com.tortatix.dota2app.db.bean.ReadItemBean;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;
import com.tortatix.dota2app.db.bean.VideoItemBean;
import com.tortatix.dota2app.db.bean.VideoTask;

/**
 * 数据库工具类
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, "dota.db", null, getAppVersionCode(context));
    }

    /**
     * Double-checked locking creates the helper once. It holds the application context, so the
     * helper outlives no particular activity.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null) {
                    instance = new DataBaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Any exception is logged and swallowed. Tables listed after the one that failed are then
        // not created in this pass.
        try {
            Log.e(DataBaseHelper.class.getName(), "开始创建数据库");
            TableUtils.createTable(connectionSource, ReadItemBean.class);
            TableUtils.createTable(connectionSource, VideoItemBean.class);
            TableUtils.createTable(connectionSource, CollectBean.class);
            TableUtils.createTable(connectionSource, SearchHistoryBean.class);
            TableUtils.createTable(connectionSource, CitydataBean.class);
            TableUtils.createTable(connectionSource, AlarmBean.class);
            TableUtils.createTable(connectionSource, JewBoxInfo.class);
            // Uses the if-not-exists form because onUpgrade re-runs onCreate without dropping
            // VideoTask. A plain create would fail on the table that already exists.
            TableUtils.createTableIfNotExists(connectionSource,VideoTask.class);
            Log.e(DataBaseHelper.class.getName(), "创建数据库成功");
        } catch (Exception e) {
            Log.e(DataBaseHelper.class.getName(), "创建数据库失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i2) {
        try {
            // The true flag ignores errors, so a table that is already missing does not stop the
            // upgrade.
            TableUtils.dropTable(connectionSource, ReadItemBean.class, true);
            TableUtils.dropTable(connectionSource, VideoItemBean.class, true);
            TableUtils.dropTable(connectionSource, CollectBean.class, true);
            TableUtils.dropTable(connectionSource, SearchHistoryBean.class, true);
            TableUtils.dropTable(connectionSource, CitydataBean.class, true);
            TableUtils.dropTable(connectionSource, AlarmBean.class, true);
            TableUtils.dropTable(connectionSource, JewBoxInfo.class, true);
            // Rebuilds the dropped tables through the same path as a fresh install.
            onCreate(database, connectionSource);
            Log.e(DataBaseHelper.class.getName(), "更新数据库成功");
        } catch (Exception e) {
            Log.e(DataBaseHelper.class.getName(), "更新数据库失败", e);
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * The version code becomes the database version. For example, code 25 gives version 25 and
     * code 0 gives 999.
     */
    private static int getAppVersionCode(Context context) {
        int versionCode = ScreenUtils.getVersionCode(context);
        return versionCode == 0 ? 999 : versionCode;
    }
}
