/*
 * Table name constants for the task and chunk tables.
 */
package com.tortatix.dota2app.download.database.schema;

public final class TableNames {
	public static final String TASKS = "tasks";
	public static final String CHUNKS = "chunks";
}
