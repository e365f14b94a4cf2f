/*
 * Mutable row object of the tasks table. readFromCursor fills every column field from the cursor's
 * current row, and toContentValues turns them back into values for an insert or an update by id.
 */
package com.tortatix.dota2app.download.database.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.tortatix.dota2app.download.database.schema.TaskColumns;

/**
 * One row of the tasks table. States: 0 init, 1 ready, 2 downloading, 3 paused, 4 finished, 5 end.
 */
public class DownloadInfo {

	/**
	 * 0 means no id yet; toContentValues leaves the id column out while it is 0.
	 */
	public int id = 0;
	public String name;
	/**
	 * -1 or 0 while the server's length is unknown; the engine then sets it to the bytes received.
	 */
	public long size;
	public int state;
	public String url;
	public int percent;
	/**
	 * Set to the wanted maximum when a task is added, and replaced by the real count on its first
	 * connection.
	 */
	public int chunks;
	public boolean notify;
	public boolean resumable;
	public String saveAddress;
	public String extension;
	public boolean priority;
	/**
	 * Bytes on disk, filled by the engine when it reports the task; not a column.
	 */
	public long downloadLength;

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		// Leaving id out on insert lets the autoincrement key pick it.
		if (id != 0)
			contentValues.put(TaskColumns.ID, id);
		contentValues.put(TaskColumns.NAME, name);
		contentValues.put(TaskColumns.SIZE, size);
		contentValues.put(TaskColumns.STATE, state);
		contentValues.put(TaskColumns.URL, url);
		contentValues.put(TaskColumns.PERCENT, percent);
		contentValues.put(TaskColumns.CHUNKS, chunks);
		contentValues.put(TaskColumns.NOTIFY, notify);
		contentValues.put(TaskColumns.RESUMABLE, resumable);
		contentValues.put(TaskColumns.SAVE_ADDRESS, saveAddress);
		contentValues.put(TaskColumns.EXTENSION, extension);
		contentValues.put(TaskColumns.PRIORITY, priority);
		return contentValues;
	}

	public void readFromCursor(Cursor cursor) {
		// Every column must be present in the cursor, as a query of all columns gives.
		id = cursor.getInt(cursor.getColumnIndex(TaskColumns.ID));
		name = cursor.getString(cursor.getColumnIndex(TaskColumns.NAME));
		size = cursor.getLong(cursor.getColumnIndex(TaskColumns.SIZE));
		state = cursor.getInt(cursor.getColumnIndex(TaskColumns.STATE));
		url = cursor.getString(cursor.getColumnIndex(TaskColumns.URL));
		percent = cursor.getInt(cursor.getColumnIndex(TaskColumns.PERCENT));
		chunks = cursor.getInt(cursor.getColumnIndex(TaskColumns.CHUNKS));
		// Booleans are written as 1/0, and any positive value reads back as true.
		notify = cursor.getInt(cursor.getColumnIndex(TaskColumns.NOTIFY)) > 0;
		resumable = cursor.getInt(cursor.getColumnIndex(TaskColumns.RESUMABLE)) > 0;
		saveAddress = cursor.getString(cursor.getColumnIndex(TaskColumns.SAVE_ADDRESS));
		extension = cursor.getString(cursor.getColumnIndex(TaskColumns.EXTENSION));
		priority = cursor.getInt(cursor.getColumnIndex(TaskColumns.PRIORITY)) > 0;
	}
}
