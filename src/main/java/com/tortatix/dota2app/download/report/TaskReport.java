/*
 * Builds a snapshot of one download task for callers. fromTask copies fields from a DownloadInfo,
 * forms the full file path and computes progress from the chunk records, then toJson serialises
 * the snapshot. For an unfinished task, progress is measured from files on disk, one per chunk,
 * each named after the chunk id inside the save directory. addDownloadedLength lets later received
 * bytes be added on top of that base.
 */
package com.tortatix.dota2app.download.report;

import com.tortatix.dota2app.download.callback.file.FileUtils;
import com.tortatix.dota2app.download.database.entity.ChunkRecord;
import com.tortatix.dota2app.download.database.entity.DownloadInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TaskReport class is used to provide report to the caller.
 * 
 */
public class TaskReport {
	private int token;
	private String name;
	private String url;
	private String type;
	private double percent;
	private long downloadLength;
	private long fileSize;
	private int state;
	private int chunks;
	private boolean resumable;
	private String saveAddress;
	private boolean priority;

	public long addDownloadedLength(long length) {
		downloadLength += length;
		return downloadLength;
	}

	public long getFileSize() {
		return fileSize;
	}

	public boolean isResumable() {
		return resumable;
	}

	/**
	 * returns the TaskReport from the task
	 */
	public TaskReport fromTask(DownloadInfo taskInfo,
			List<ChunkRecord> chunkRecords) {
		token = taskInfo.id;
		name = taskInfo.name;
		state = taskInfo.state;
		resumable = taskInfo.resumable;
		url = taskInfo.url;
		fileSize = taskInfo.size;
		type = taskInfo.extension;
		chunks = taskInfo.chunks;
		priority = taskInfo.priority;
		// The path joins the save directory, name and extension; for example, directory /d, name a
		// and extension apk give /d/a.apk. The chunk files themselves are looked up in saveAddress
		// alone.
		saveAddress = taskInfo.saveAddress + "/" + taskInfo.name + "."
				+ taskInfo.extension;
		percent = calculatePercent(taskInfo, chunkRecords);
		return this;
	}

	private double calculatePercent(DownloadInfo taskInfo,
			List<ChunkRecord> chunkRecords) {
		double percent = 0;
		// state 4: the whole file counts as downloaded
		if (taskInfo.state == 4) {
			downloadLength = taskInfo.size;
			percent = 100;
		} else {
			for (ChunkRecord chunkRecord : chunkRecords) {
				// Each chunk's partial file is named by its numeric id, so chunk 7 is read from a
				// file called 7.
				String childName = String.valueOf(chunkRecord.id);
				downloadLength += FileUtils.getFileLength(taskInfo.saveAddress,
						childName);
			}
			// A size of 0 or less leaves percent at 0 instead of dividing by zero.
			if (taskInfo.size > 0) {
				// Example: 250 of 1000 bytes gives 25.0, and the float division keeps fractions.
				percent = (float) downloadLength / (float) taskInfo.size * 100;
			}
		}
		return percent;
	}

	public int getState() {
		return state;
	}

	public JSONObject toJson() {
		JSONObject info = new JSONObject();
		try {
			// token is written as a string while the other numbers keep their types; if a
			// JSONException is thrown, it is only printed and the partly filled object is still
			// returned.
			info.put("token", String.valueOf(token)).put("name", name).put("state", state)
					.put("resumable", resumable).put("fileSize", fileSize).put("url", url)
					.put("type", type).put("chunks", chunks).put("percent", percent)
					.put("downloadLength", downloadLength).put("saveAddress", saveAddress)
					.put("priority",priority);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
