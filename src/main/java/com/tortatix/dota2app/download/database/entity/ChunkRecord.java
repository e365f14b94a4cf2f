/*
 * Maps one download chunk (a task id, a begin–end range and a completed flag) to and from a
 * database row using the ChunkColumns names. toContentValues builds a row to write, and
 * readFromCursor fills the fields from the cursor's current row.
 */
package com.tortatix.dota2app.download.database.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.tortatix.dota2app.download.database.schema.ChunkColumns;

/**
 * Chunk Record.
 * 
 */
public class ChunkRecord {

	/**
	 * An id of 0 means no stored id yet, so toContentValues leaves the id column out.
	 */
	public int id = 0;
	public int taskId;
	public long begin;
	public long end;
	public boolean completed;

	public ChunkRecord(int taskId) {
		super();
		this.taskId = taskId;
	}

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		if (id != 0)
			contentValues.put(ChunkColumns.ID, id);
		contentValues.put(ChunkColumns.TASK_ID, taskId);
		contentValues.put(ChunkColumns.BEGIN, begin);
		contentValues.put(ChunkColumns.END, end);
		contentValues.put(ChunkColumns.COMPLETED, completed);
		return contentValues;
	}

	public void readFromCursor(Cursor cursor) {
		id = cursor.getInt(cursor.getColumnIndex(ChunkColumns.ID));
		taskId = cursor.getInt(cursor.getColumnIndex(ChunkColumns.TASK_ID));
		begin = cursor.getLong(cursor.getColumnIndex(ChunkColumns.BEGIN));
		end = cursor.getLong(cursor.getColumnIndex(ChunkColumns.END));
		// The boolean is stored as an integer column, so any value above 0 reads back as true.
		completed = cursor.getInt(cursor.getColumnIndex(ChunkColumns.COMPLETED))>0;
	}
}
