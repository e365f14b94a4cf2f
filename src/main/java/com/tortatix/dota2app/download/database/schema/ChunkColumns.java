/*
 * Column names for the chunk table, shared by ChunkRecord's row writing and cursor reading.
 */
package com.tortatix.dota2app.download.database.schema;

public class ChunkColumns {
	public static final String ID = "id";
	public static final String TASK_ID = "task_id";
	public static final String BEGIN = "begin";
	public static final String END = "end";
	public static final String COMPLETED = "completed";
}
