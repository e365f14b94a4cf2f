/*
 * Keeps search history rows keyed by string id and grouped by a type column. Reads return the
 * newest entries of one type, saves insert or update by id, and deletes clear a whole type or one
 * keyword within it.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dota2app.db.DataBaseHelper;
import com.tortatix.dota2app.db.bean.SearchHistoryBean;

import java.sql.SQLException;
import java.util.List;

public class SearchHistoryStore {

    private Dao<SearchHistoryBean, String> dao;

    private Context context;

    public SearchHistoryStore(Context context) {
        this.context = context;
        initDao();
    }

    private void initDao() {
        try {
            dao = DataBaseHelper.getInstance(context).getDao(SearchHistoryBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //每种搜索历史只查询最近的15条
    public List<SearchHistoryBean> findByType(String type) throws SQLException {
        QueryBuilder<SearchHistoryBean, String> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("type", type);
        // The builder emits one SQL statement, so ORDER BY time DESC applies before LIMIT whatever
        // the call order. With 40 rows of one type, the 15 with the largest time values are
        // returned.
        queryBuilder.limit(15l);
        queryBuilder.orderBy("time", false);
        return dao.query(queryBuilder.prepare());
    }

    public void save(SearchHistoryBean bean) throws SQLException {
        dao.createOrUpdate(bean);
    }

    public void deleteByType(String type) throws SQLException {
        DeleteBuilder<SearchHistoryBean, String> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("type", type);
        dao.delete(deleteBuilder.prepare());
    }

    public void deleteByTypeAndKeyword(String type, String url) throws SQLException {
        DeleteBuilder<SearchHistoryBean, String> deleteBuilder = dao.deleteBuilder();
        // The url argument is matched against the keyword column, and only rows equal in both type
        // and keyword are removed.
        deleteBuilder.where().eq("type", type).and().eq("keyword", url);
        dao.delete(deleteBuilder.prepare());
    }

}
