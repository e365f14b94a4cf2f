/*
 * Store for collected items keyed by string id. Single-row methods delegate directly to the
 * ORMLite DAO. saveAll instead opens its own connection on the writable database, turns off
 * auto-commit and writes the list as one batch, first stamping each bean's flag from its status.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dota2app.db.DataBaseHelper;
import com.tortatix.dota2app.db.bean.CollectBean;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class CollectTableStore {

  private Dao<CollectBean, String> dao;

  private Context context;

  public CollectTableStore(Context context) {
    this.context = context;
    initDao();
  }

  private void initDao() {
    try {
      dao = DataBaseHelper.getInstance(context).getDao(CollectBean.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public CollectBean findById(String id) throws SQLException {
    return dao.queryForId(id);
  }

  public List<CollectBean> findAll() throws SQLException {
    return dao.queryForAll();
  }

  public List<CollectBean> findByType(String type) throws SQLException {
    QueryBuilder<CollectBean, String> queryBuilder = dao.queryBuilder();
    // Only rows whose status is "0" are returned, even when other rows share the type.
    queryBuilder.where().eq("type", type).and().eq("status", "0");
    return dao.query(queryBuilder.prepare());
  }

  public boolean saveAll(List<CollectBean> list) {
    boolean result = true;
    // A null or empty list writes nothing and still returns true.
    if (list != null && list.size() > 0) {
      SQLiteDatabase database = DataBaseHelper.getInstance(context).getWritableDatabase();
      // The second argument marks the connection as read-write, which the inserts and updates
      // need.
      AndroidDatabaseConnection connection = new AndroidDatabaseConnection(database, true);
      Savepoint savepoint = null;
      try {
        // With auto-commit off, each createOrUpdate in the loop joins one transaction that the
        // commit below completes.
        dao.setAutoCommit(connection, false);
        savepoint = connection.setSavePoint("collectPoint");
        for (CollectBean bean : list) {
          // Status "0" maps to flag "1", and any other status, null included, maps to flag "2".
          // For example, a bean with status "3" is saved with flag "2".
          if ("0".equals(bean.status)) {
            bean.flag = "1";
          } else {
            bean.flag = "2";
          }
          dao.createOrUpdate(bean);
        }
        dao.commit(connection);
        connection.commit(savepoint);
      } catch (SQLException e) {
        // On any write failure the method reports false and rolls the batch back; an error during
        // rollback is only printed.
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

  public void save(CollectBean bean) throws SQLException {
    dao.createOrUpdate(bean);
  }

  public void deleteById(String id) throws SQLException {
    dao.deleteById(id);
  }

  public void delete(CollectBean bean) throws SQLException {
    dao.delete(bean);
  }

  public void deleteAll() throws SQLException {
    DeleteBuilder<CollectBean, String> deleteBuilder = dao.deleteBuilder();
    dao.delete(deleteBuilder.prepare());
  }
}
