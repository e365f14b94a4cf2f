/*
 * Queries video task rows, keyed by string id, each by a single column: state, run_state, token
 * and is_running, plus the inverse filter on state. Every finder prints a SQL error and returns
 * null instead of throwing, and returns an empty list when nothing matches.
 */
package com.tortatix.dota2app.db.store;

import android.content.Context;

import com.tortatix.dota2app.db.bean.VideoTask;

import java.sql.SQLException;
import java.util.List;

public class VideoTaskStore extends BaseDBStore<VideoTask, String> {

	public VideoTaskStore(Context context) {
		super(context);
		initDao(VideoTask.class);
	}

	public List<VideoTask> findByState(int state) {
		List<VideoTask> list = null;
		try {
			// state and run_state are separate columns, so one number can match a task here and
			// not in findByRunState.
			list = dao.queryBuilder().where().eq("state", state).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<VideoTask> findByRunState(int state) {
		List<VideoTask> list = null;
		try {
			list = dao.queryBuilder().where().eq("run_state", state).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	// all tasks whose state is not 6
	public List<VideoTask> findUnfinished() {
		List<VideoTask> list = null;
		try {
			// ne compiles to state <> 6. Rows whose state is NULL don't satisfy that comparison in
			// SQL, so they are left out as well.
			list = dao.queryBuilder().where().ne("state", 6).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<VideoTask> findByToken(int token) {
		List<VideoTask> list = null;
		try {
			list = dao.queryBuilder().where().eq("token", token).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<VideoTask> findRunning() {
		List<VideoTask> list = null;
		try {
			// The boolean is bound as the column's stored value, so only rows flagged running
			// match.
			list = dao.queryBuilder().where().eq("is_running", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
