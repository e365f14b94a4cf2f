/*
 * Store for JewBoxInfo rows keyed by string id. findAll reads the table, deleteAll empties it, and
 * saveAll writes a list in one manual transaction on a fresh connection to the writable database.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tortatix.dota2app.JewBox.bean.JewBoxInfo;
import com.tortatix.dota2app.db.DataBaseHelper;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public class JewBoxStore {
    private Dao<JewBoxInfo, String> dao;

    private Context context;

    public JewBoxStore(Context context) {
        this.context = context;
        initDao();
    }

    private void initDao() {
        try {
            dao = DataBaseHelper.getInstance(context).getDao(JewBoxInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<JewBoxInfo> findAll() throws SQLException {
        return dao.queryForAll();
    }

    public boolean saveAll(List<JewBoxInfo> list) {
        boolean result = true;
        // Null or empty input skips the database entirely and counts as success.
        if (list != null && list.size() > 0) {
            SQLiteDatabase database = DataBaseHelper.getInstance(context).getWritableDatabase();
            AndroidDatabaseConnection connection = new AndroidDatabaseConnection(database, true);
            Savepoint savepoint = null;
            try {
                // Auto-commit is switched off so every createOrUpdate in the loop belongs to one
                // transaction, committed together below.
                dao.setAutoCommit(connection, false);
                savepoint = connection.setSavePoint("jewBoxPoint");
                for (JewBoxInfo bean : list) {
                    // Each bean is inserted if its id is new or updated in place otherwise. Two
                    // beans with the same id leave only the later one's values.
                    dao.createOrUpdate(bean);
                }
                dao.commit(connection);
                connection.commit(savepoint);
            } catch (SQLException e) {
                // A failed write makes the method return false and rolls the pending rows back;
                // errors raised while rolling back are printed and otherwise ignored.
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

    public void deleteAll() throws SQLException {
        // With no where clause, the prepared delete covers every row.
        DeleteBuilder<JewBoxInfo, String> deleteBuilder = dao.deleteBuilder();
        dao.delete(deleteBuilder.prepare());
    }
}
