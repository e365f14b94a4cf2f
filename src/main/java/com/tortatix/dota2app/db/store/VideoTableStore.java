/*
 * Store for video items keyed by string id. Reads and single saves go straight to the DAO, while
 * saveAll writes a whole list as one manual transaction on a new connection built over the
 * helper's writable database.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.tortatix.dota2app.db.DataBaseHelper;
import com.tortatix.dota2app.db.bean.VideoItemBean;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class VideoTableStore {

  private Dao<VideoItemBean, String> dao;

  private Context context;

  public VideoTableStore(Context context) {
    this.context = context;
    initDao();
  }

  private void initDao() {
    try {
      dao = DataBaseHelper.getInstance(context).getDao(VideoItemBean.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public VideoItemBean findById(String id) throws SQLException {
    return dao.queryForId(id);
  }

  public List<VideoItemBean> findAll() throws SQLException {
    return dao.queryForAll();
  }

  public boolean saveAll(List<VideoItemBean> list) {
    boolean result = true;
    // An empty or null list returns true without touching the database.
    if (list != null && list.size() > 0) {
      SQLiteDatabase database = DataBaseHelper.getInstance(context).getWritableDatabase();
      AndroidDatabaseConnection connection = new AndroidDatabaseConnection(database, true);
      Savepoint savepoint = null;
      try {
        // Turning off auto-commit makes the loop's createOrUpdate calls part of one transaction
        // that the commit below makes durable.
        dao.setAutoCommit(connection, false);
        savepoint = connection.setSavePoint("videoPoint");
        for (VideoItemBean bean : list) {
          dao.createOrUpdate(bean);
        }
        dao.commit(connection);
        connection.commit(savepoint);
      } catch (SQLException e) {
        // Any SQL error makes saveAll return false and rolls back the uncommitted rows; a second
        // error during rollback is only printed.
        result = false;
        try {
          connection.rollback(savepoint);
          dao.rollBack(connection);
        } catch (SQLException e1) {
          e1.printStackTrace();
        }
        e.printStackTrace();
      }
    }
    return result;
  }

  public void save(VideoItemBean bean) throws SQLException {
    // Inserts when the id is absent, otherwise updates the existing row.
    dao.createOrUpdate(bean);
  }
}
