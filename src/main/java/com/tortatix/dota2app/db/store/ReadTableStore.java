/*
 * Records which news items have been read, keyed by item id, on top of BaseDBStore. findByIds
 * turns a list of news entries into their ids and fetches the matching read records in a single IN
 * query.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dota2app.db.bean.ReadItemBean;
import com.tortatix.dota2app.news.bean.ListItemBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ReadTableStore extends BaseDBStore<ReadItemBean, String>{

  public ReadTableStore(Context context) {
    super(context);
    initDao(ReadItemBean.class);
  }

  /**
   * 根据资讯条目列表的id查找相关已读资讯条目
   * @param list 资讯条目列表
   * @return 查找到的已读资讯条目列表
   * @throws SQLException
   */
  public List<ReadItemBean> findByIds(List<ListItemBean> list) throws SQLException{
    // Returns null, not an empty list, for null or empty input and when no id was collected.
    if (list != null && list.size() != 0) {
      List<String> ids = new ArrayList<String>();
      for (ListItemBean newsBean : list) {
        if (TextUtils.isEmpty(newsBean.getId())) {
          break;
        } else {
          ids.add(newsBean.getId());
        }
      }
      if (ids.size() == 0) {
        return null;
      }
      QueryBuilder<ReadItemBean, String> queryBuilder = dao.queryBuilder();
      // Only ids that have a read record come back, so 20 entries with 3 read ones yield 3 beans.
      // The result order follows the database, not the input.
      queryBuilder.where().in("id", ids);
      return dao.query(queryBuilder.prepare());
    } else {
      return null;
    }
  }

  /**
   * 保存已读资讯条目
   * @param readBean 已读资讯条目信息
   * @throws SQLException
   */
  @Override
  public void save(ReadItemBean readBean) throws SQLException {
    super.save(readBean);
    Log.e("gq", "createOrUpdate" + readBean.id);
  }
}
