/*
 * Wraps an ORMLite DAO for alarm records keyed by string id. The DAO is fetched once from the
 * shared database helper in the constructor, and every public method delegates to it and passes
 * SQL errors on to the caller.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tortatix.dota2app.db.DataBaseHelper;
import com.tortatix.dota2app.db.bean.AlarmBean;

import java.sql.SQLException;

public class AlarmStore {

  private Dao<AlarmBean, String> dao;
  private Context context;

  public AlarmStore(Context context) {
    this.context = context;
    initDao();
  }

  private void initDao() {
    try {
      dao = DataBaseHelper.getInstance(context).getDao(AlarmBean.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public AlarmBean findById(String id) throws SQLException {
    return dao.queryForId(id);
  }

  public void save(AlarmBean bean) throws SQLException {
    // createOrUpdate inserts when no row has the bean's id and updates that row otherwise, so
    // saving the same id twice keeps one row.
    dao.createOrUpdate(bean);
  }

  public void deleteById(String id) throws SQLException {
    dao.deleteById(id);
  }

  public void deleteAll() throws SQLException {
    // An unfiltered delete builder matches every row, so this empties the alarm table.
    DeleteBuilder<AlarmBean, String> deleteBuilder = dao.deleteBuilder();
    dao.delete(deleteBuilder.prepare());
  }
}
