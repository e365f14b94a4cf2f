/*
 * Generic base for the stores, typed by entity T and id type I. A subclass constructor must call
 * initDao with its entity class before any other method, because the DAO is only fetched there.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.tortatix.dota2app.db.DataBaseHelper;

import java.sql.SQLException;
import java.util.List;

public class BaseDBStore<T,I> {
  protected Dao<T, I> dao;
  protected Context context;

  public BaseDBStore(Context context) {
    this.context = context;
  }

  protected void initDao(Class<T> cla) {
    try {
      dao = DataBaseHelper.getInstance(context).getDao(cla);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void save(T t) throws SQLException {
    dao.createOrUpdate(t);
  }

  public void deleteById(I i) throws SQLException {
    dao.deleteById(i);
  }

  public T findById(I i) throws SQLException {
    return dao.queryForId(i);
  }

  /**
   * Unlike the other methods, a SQL error here is printed and null is returned instead of thrown,
   * so callers must handle null.
   */
  public List<T> findAll() {
    List<T> result = null;
    try {
      result = dao.queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return result;
  }
}
