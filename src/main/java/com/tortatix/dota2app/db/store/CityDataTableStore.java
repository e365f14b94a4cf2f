/*
 * City data store over BaseDBStore with Integer ids. saveAll writes a whole list inside one
 * transaction, and findByType filters on the type column.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.tortatix.dota2app.JewBox.bean.CitydataBean;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class CityDataTableStore extends BaseDBStore<CitydataBean, Integer> {

  public CityDataTableStore(Context context) {
    super(context);
    initDao(CitydataBean.class);
  }

  public boolean saveAll(final List<CitydataBean> list) {
    boolean result = true;
    try {
      final ConnectionSource connectionSource = dao.getConnectionSource();
      // callInTransaction commits only if call() returns normally. A save that fails inside the
      // loop rolls back every row written so far, and its SQLException reaches the catch below, so
      // the method returns false.
      TransactionManager.callInTransaction(connectionSource, new Callable<Boolean>() {
        @Override
        public Boolean call() throws Exception {
          for (CitydataBean bean : list) {
            CityDataTableStore.this.save(bean);
          }
          return true;
        }
      });
    } catch (SQLException e) {
      result = false;
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 根据城市类型查找
   * @param type
   * @return 查询所城市数据
   */
  public List<CitydataBean> findByType(int type) {
    List<CitydataBean> list = null;
    try {
      // On a query error the exception is printed and null is returned, while a query with no
      // matches gives an empty list.
      list = dao.queryBuilder().where().eq("type", type).query();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return list;
  }
}
