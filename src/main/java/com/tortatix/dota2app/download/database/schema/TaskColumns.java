/*
 * Column names for the task table, covering the values a task record carries, such as id, url,
 * size, state, chunk count and save location. Writers and cursor readers share these constants so
 * they use identical keys.
 */
package com.tortatix.dota2app.download.database.schema;

/**
 * Task Table Columns names.
 * 
 */
public class TaskColumns {
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String SIZE = "size";
	public static final String STATE = "state";
	public static final String URL = "url";
	public static final String PERCENT = "percent";
	public static final String CHUNKS = "chunks";
	public static final String NOTIFY = "notify";
	public static final String RESUMABLE = "resumable";
	public static final String SAVE_ADDRESS = "save_address";
	public static final String EXTENSION = "extension";
	public static final String PRIORITY="priority";
}
