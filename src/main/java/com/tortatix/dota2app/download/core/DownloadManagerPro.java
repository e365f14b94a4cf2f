/*
 * Every public method and all database access are synchronized on the manager. Each started task
 * runs in a Loader thread which, for a ranged download, starts one more thread per unfinished
 * chunk. init has to run first, since it opens the database and sets the save folder every other
 * method uses. Loader state changes all pass through moveTo, which refuses them once the loader is
 * cancelled or the database is closed.
 */
package com.tortatix.dota2app.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.tortatix.dota2app.download.callback.file.FileUtils;
import com.tortatix.dota2app.download.database.entity.ChunkRecord;
import com.tortatix.dota2app.download.database.entity.DownloadInfo;
import com.tortatix.dota2app.download.database.schema.ChunkColumns;
import com.tortatix.dota2app.download.database.schema.TableNames;
import com.tortatix.dota2app.download.database.schema.TaskColumns;
import com.tortatix.dota2app.download.report.TaskReport;
import com.tortatix.dota2app.download.report.listener.ListenerProxy;
import com.tortatix.dota2app.download.report.listener.ReportListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Download engine: tasks and their chunks are kept in its own database, each task downloads into
 * chunk files (named by chunk id) under the save folder and is joined into name.ts when done. A
 * server that takes byte ranges gets up to maxChunks parallel chunks and resumes where it stopped;
 * any other download is one chunk that starts over. Reports to the listener: onStart/onResume,
 * onProgress, onPause, onFinish (all bytes in), onCancel (file complete; the app reads it as
 * "segment done"), onWait (connection lost; the caller retries with startDownload).
 */
public class DownloadManagerPro {
    /**
     * Extension of the joined file; chunk files have none and are named only by chunk id.
     */
    private static final String EXTENSION = "ts";
    /**
     * Milliseconds between two progress reports of one task.
     */
    private static final long REPORT_INTERVAL = 300;

    private final Context context;
    private SQLiteDatabase db;
    private String saveDir;
    private int maxChunks;
    private ListenerProxy listener = new ListenerProxy(null);
    /**
     * Running loader per task token, guarded by the manager's lock. A token stays here from
     * startDownload until its loader ends in state 5 or 3, or until pause, delete or dispose
     * cancels it.
     */
    private final Map<Integer, Loader> loaders = new HashMap<>();

    public DownloadManagerPro(Context context) {
        this.context = context;
    }

    /**
     * dir is relative to external storage. A download cut off by the app's exit is paused.
     */
    public synchronized void init(String dir, int maxChunks, ReportListener reportListener) {
        saveDir = new File(Environment.getExternalStorageDirectory(), dir).getPath();
        new File(saveDir).mkdirs();
        // Values below 1 become 1, so a task always gets at least one chunk.
        this.maxChunks = Math.max(1, maxChunks);
        listener = new ListenerProxy(reportListener);
        db = new Tables(context).getWritableDatabase();
        ContentValues paused = new ContentValues();
        paused.put(TaskColumns.STATE, 3);
        // No loader survives a restart, so tasks left downloading (2) or finished but not yet
        // joined (4) become paused. startDownload skips only states 5 and up, so these can run
        // again from their chunk files.
        db.update(TableNames.TASKS, paused, TaskColumns.STATE + "=? OR " + TaskColumns.STATE + "=?", new String[]{"2", "4"});
    }

    /**
     * Returns the token of the new task; overwrite first removes earlier tasks and the file of the
     * same name.
     */
    public synchronized int addTask(String saveName, String url, boolean overwrite, boolean priority) {
        // The lock is reentrant, so delete runs here and removes the old tasks' files and rows
        // before the new row exists; the extra deleteFile also removes a joined file that has no
        // task row.
        if (overwrite) {
            for (DownloadInfo old : query(TaskColumns.NAME + "=?", saveName)) {
                delete(old.id, true);
            }
            FileUtils.deleteFile(saveDir, saveName + "." + EXTENSION);
        }
        DownloadInfo info = new DownloadInfo();
        info.name = saveName;
        info.url = url;
        info.saveAddress = saveDir;
        info.extension = EXTENSION;
        info.priority = priority;
        info.chunks = maxChunks;
        // id is still 0, so toContentValues leaves it out and the autoincrement key is used; the
        // row starts in state 0.
        info.id = (int) db.insert(TableNames.TASKS, null, info.toContentValues());
        return info.id;
    }

    public synchronized void startDownload(int token) throws IOException {
        DownloadInfo info = find(token);
        if (info == null) {
            throw new IOException("no download task " + token);
        }
        // An ended task (5) or one whose loader is still running is left alone, so repeated calls
        // start at most one thread per token.
        if (info.state >= 5 || loaders.containsKey(token)) {
            return;
        }
        Loader loader = new Loader(info);
        loaders.put(token, loader);
        loader.start();
    }

    public void pauseDownload(int token) {
        boolean paused = false;
        synchronized (this) {
            // Cancel comes before saving: the cancelled flag makes the loader's later moveTo calls
            // fail, so its thread can no longer overwrite the paused state or report onWait.
            Loader loader = loaders.remove(token);
            if (loader != null) {
                loader.cancel();
            }
            DownloadInfo info = find(token);
            // States 0 to 2 become paused; a task already paused, finished or ended is not saved
            // again and gets no onPause.
            if (info != null && info.state < 4 && info.state != 3) {
                info.state = 3;
                save(info);
                paused = true;
            }
        }
        if (paused) {
            // Reported after the lock is released, so Loader threads, which need the lock to save,
            // do not wait on the listener.
            listener.onPause(token);
        }
    }

    /**
     * The task's row with downloadLength filled in, or null for an unknown token.
     */
    public synchronized DownloadInfo getReportInfo(int token) {
        DownloadInfo info = find(token);
        if (info != null) {
            long length = new TaskReport().fromTask(info, chunks(token)).addDownloadedLength(0);
            // In state 5, rebuild has already deleted the chunk rows, so size stands in for the
            // length counted from them.
            info.downloadLength = info.state == 5 ? info.size : length;
        }
        return info;
    }

    public synchronized void delete(int token, boolean deleteFile) {
        Loader loader = loaders.remove(token);
        if (loader != null) {
            loader.cancel();
        }
        DownloadInfo info = find(token);
        // Chunk files live in saveDir, the joined file in the task's saveAddress. An unknown token
        // finds no rows, and both deletes then change nothing.
        for (ChunkRecord chunk : chunks(token)) {
            FileUtils.deleteFile(saveDir, String.valueOf(chunk.id));
        }
        if (info != null && deleteFile) {
            FileUtils.deleteFile(info.saveAddress, info.name + "." + info.extension);
        }
        db.delete(TableNames.CHUNKS, ChunkColumns.TASK_ID + "=?", new String[]{String.valueOf(token)});
        db.delete(TableNames.TASKS, TaskColumns.ID + "=?", new String[]{String.valueOf(token)});
    }

    /**
     * Stops every download (their tasks stay paused) and closes the database.
     */
    public synchronized void dispose() {
        // Iterates a copy because each loader is removed from the map inside the loop.
        for (Integer token : new ArrayList<>(loaders.keySet())) {
            loaders.remove(token).cancel();
            DownloadInfo info = find(token);
            // Only a running task is marked paused; a task in state 4 is left for init to pause on
            // the next start.
            if (info != null && info.state == 2) {
                info.state = 3;
                save(info);
            }
        }
        if (db != null) {
            // Loaders still finishing see the closed database in moveTo and stop saving.
            db.close();
        }
    }

    private DownloadInfo find(int token) {
        List<DownloadInfo> found = query(TaskColumns.ID + "=?", String.valueOf(token));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<DownloadInfo> query(String where, String arg) {
        List<DownloadInfo> result = new ArrayList<>();
        Cursor cursor = db.query(TableNames.TASKS, null, where, new String[]{arg}, null, null, null);
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            info.readFromCursor(cursor);
            result.add(info);
        }
        cursor.close();
        return result;
    }

    private List<ChunkRecord> chunks(int token) {
        List<ChunkRecord> result = new ArrayList<>();
        // Ordered by chunk id, which is also byte order because prepare inserts the chunks from
        // the start of the file onward; rebuild joins them in this order.
        Cursor cursor = db.query(TableNames.CHUNKS, null, ChunkColumns.TASK_ID + "=?",
                new String[]{String.valueOf(token)}, null, null, ChunkColumns.ID);
        while (cursor.moveToNext()) {
            ChunkRecord chunk = new ChunkRecord(token);
            chunk.readFromCursor(cursor);
            result.add(chunk);
        }
        cursor.close();
        return result;
    }

    private void save(DownloadInfo info) {
        db.update(TableNames.TASKS, info.toContentValues(), TaskColumns.ID + "=?", new String[]{String.valueOf(info.id)});
    }

    /**
     * One task's download on its own thread.
     */
    private class Loader extends Thread {
        private final DownloadInfo info;
        private final List<HttpURLConnection> connections = new ArrayList<>();
        private volatile boolean cancelled;
        /**
         * Bytes received so far, including those already on disk; chunk threads add to it under
         * the Loader's own lock in progress.
         */
        private long done;
        private long lastReport;

        Loader(DownloadInfo info) {
            this.info = info;
        }

        void cancel() {
            // Disconnecting ends reads blocked on the network, so the chunk threads stop soon
            // after the flag is set.
            cancelled = true;
            synchronized (connections) {
                for (HttpURLConnection connection : connections) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void run() {
            int token = info.id;
            boolean resumed = info.state == 3;
            try {
                List<ChunkRecord> parts;
                HttpURLConnection first = null;
                synchronized (DownloadManagerPro.this) {
                    parts = chunks(token);
                }
                // No chunk rows means the task was never laid out, so prepare makes the first
                // request. The rows are then read again so the records carry the ids the inserts
                // assigned, which name the chunk files.
                if (parts.isEmpty()) {
                    first = prepare();
                    synchronized (DownloadManagerPro.this) {
                        parts = chunks(token);
                    }
                }
                // False means the loader was cancelled, and whoever cancelled it has already
                // removed it from loaders.
                if (!moveTo(2, false)) {
                    return;
                }
                if (resumed) {
                    listener.onResume(token);
                } else {
                    listener.onStart(token);
                }
                fetchAll(parts, first);
                // Without a Content-Length, the size becomes the byte count actually received.
                if (info.size <= 0) {
                    info.size = done;
                }
                if (!moveTo(4, false)) {
                    return;
                }
                listener.onProgress(token, 100, done);
                listener.onFinish(token);
                // State 4 is saved before joining, so a join cut off by the app's exit is paused
                // by init and rerun; chunks are then fetched again only as far as their files are
                // short.
                rebuild(parts);
                if (moveTo(5, true)) {
                    listener.onCancel(token);
                }
            } catch (IOException e) {
                // A failure or a cancel ends here. moveTo(3, true) pauses the task and frees its
                // token for a new startDownload, unless a canceller already took over, in which
                // case nothing is reported.
                if (moveTo(3, true)) {
                    listener.onWait(token);
                }
            }
        }

        /**
         * First connection: learns the size and whether ranges work, and lays out the chunks. The
         * connection is handed on when it is the one chunk's body.
         */
        private HttpURLConnection prepare() throws IOException {
            HttpURLConnection connection = open(null);
            // getContentLengthLong gives -1 when no length is sent, which also rules out ranges.
            info.size = connection.getContentLengthLong();
            info.resumable = info.size > 0 && "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
            // Chunks never outnumber bytes, so none is empty. For example, size 10 with maxChunks
            // 3 gives part 3 and ranges 0-2, 3-5 and 6-9, the last one taking the remainder.
            info.chunks = info.resumable ? (int) Math.min(maxChunks, info.size) : 1;
            long part = info.size / info.chunks;
            synchronized (DownloadManagerPro.this) {
                for (int i = 0; i < info.chunks; i++) {
                    ChunkRecord chunk = new ChunkRecord(info.id);
                    chunk.begin = i * part;
                    chunk.end = i == info.chunks - 1 ? info.size - 1 : (i + 1) * part - 1;
                    db.insert(TableNames.CHUNKS, null, chunk.toContentValues());
                }
            }
            // Saves size, resumable and chunk count along with state 1; a cancel during the
            // request turns into an IOException.
            if (!moveTo(1, false)) {
                throw new IOException("cancelled");
            }
            // A ranged download opens one request per chunk, so this one is closed. Without
            // ranges, its body is the whole download and is passed on instead of making a second
            // request.
            if (info.resumable) {
                connection.disconnect();
                return null;
            }
            return connection;
        }

        private void fetchAll(List<ChunkRecord> parts, HttpURLConnection first) throws IOException {
            for (ChunkRecord chunk : parts) {
                // Resumed chunks count the bytes already on disk, so percentages continue where
                // they stopped; a download without ranges restarts from 0.
                done += info.resumable ? FileUtils.getFileLength(saveDir, String.valueOf(chunk.id)) : 0;
            }
            if (!info.resumable) {
                fetch(parts.get(0), first);
                return;
            }
            final IOException[] failure = new IOException[1];
            List<Thread> threads = new ArrayList<>();
            // Completed chunks get no thread; their bytes were counted above.
            for (final ChunkRecord chunk : parts) {
                if (chunk.completed) {
                    continue;
                }
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetch(chunk, null);
                        } catch (IOException e) {
                            // Only the last failure is kept; the other chunks' connections are
                            // dropped so their threads end too and the joins below return.
                            failure[0] = e;
                            cancelConnections();
                        }
                    }
                });
                threads.add(thread);
                thread.start();
            }
            for (Thread thread : threads) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (failure[0] != null || cancelled) {
                throw failure[0] != null ? failure[0] : new IOException("cancelled");
            }
        }

        private void cancelConnections() {
            synchronized (connections) {
                for (HttpURLConnection connection : connections) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Appends the rest of a ranged chunk to its file, or writes a whole download afresh.
         */
        private void fetch(ChunkRecord chunk, HttpURLConnection connection) throws IOException {
            String name = String.valueOf(chunk.id);
            long have = info.resumable ? FileUtils.getFileLength(saveDir, name) : 0;
            // The file already covers the range: with begin 3 and end 5, three bytes on disk give
            // 6 > 5.
            if (info.resumable && chunk.begin + have > chunk.end) {
                markCompleted(chunk);
                return;
            }
            if (connection == null) {
                // Asks only for the missing tail; for example, begin 3 with one byte on disk gives
                // bytes=4-5.
                connection = open(info.resumable ? "bytes=" + (chunk.begin + have) + "-" + chunk.end : null);
            }
            InputStream in = connection.getInputStream();
            // Appends for a ranged chunk and truncates otherwise, since a download without ranges
            // always starts over.
            OutputStream out = new FileOutputStream(new File(saveDir, name), info.resumable);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    progress(n);
                }
            } finally {
                out.close();
                in.close();
            }
            // A ranged chunk that stopped short, as when a dropped connection's stream just ends,
            // stays incomplete and is resumed on the next start.
            if (cancelled || (info.resumable && chunk.begin + FileUtils.getFileLength(saveDir, name) <= chunk.end)) {
                throw new IOException("cancelled");
            }
            markCompleted(chunk);
        }

        private void markCompleted(ChunkRecord chunk) {
            chunk.completed = true;
            synchronized (DownloadManagerPro.this) {
                // Chunk threads write under the manager's lock, as every other database access
                // does.
                db.update(TableNames.CHUNKS, chunk.toContentValues(), ChunkColumns.ID + "=?", new String[]{String.valueOf(chunk.id)});
            }
        }

        private void progress(int n) {
            long now;
            long length;
            synchronized (this) {
                done += n;
                length = done;
                now = System.currentTimeMillis();
                // Within 300 ms of the last report, only the count is updated; the first call
                // always reports since lastReport starts at 0.
                if (now - lastReport < REPORT_INTERVAL) {
                    return;
                }
                lastReport = now;
            }
            // Reported outside the lock. For example, 1500 of 6000 bytes gives 25.0, and an
            // unknown size reports 0.
            listener.onProgress(info.id, info.size > 0 ? length * 100.0 / info.size : 0, length);
        }

        private HttpURLConnection open(String range) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (range != null) {
                connection.setRequestProperty("Range", range);
            }
            // Registered before the response is awaited, so cancel can disconnect a request still
            // waiting for headers; the flag check after it covers a cancel that ran before the
            // add.
            synchronized (connections) {
                connections.add(connection);
            }
            if (cancelled) {
                throw new IOException("cancelled");
            }
            int code = connection.getResponseCode();
            // A ranged request must get 206 and others 200; a server that ignores Range and
            // answers 200 is rejected instead of writing the whole body into a chunk.
            if (code != (range != null ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK)) {
                throw new IOException("HTTP " + code + " for " + info.url);
            }
            return connection;
        }

        /**
         * Joins the chunk files in order into name.ts and drops the chunks.
         */
        private void rebuild(List<ChunkRecord> parts) throws IOException {
            File target = new File(saveDir, info.name + "." + info.extension);
            // One chunk is moved into place; any earlier file of that name is removed first so the
            // rename can take its place.
            if (parts.size() == 1) {
                target.delete();
                if (!new File(saveDir, String.valueOf(parts.get(0).id)).renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
            } else {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    for (ChunkRecord chunk : parts) {
                        InputStream in = new FileInputStream(new File(saveDir, String.valueOf(chunk.id)));
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                    }
                } finally {
                    out.close();
                }
                for (ChunkRecord chunk : parts) {
                    FileUtils.deleteFile(saveDir, String.valueOf(chunk.id));
                }
            }
            // Once the rows are gone, getReportInfo relies on state 5 to report the full size.
            synchronized (DownloadManagerPro.this) {
                db.delete(TableNames.CHUNKS, ChunkColumns.TASK_ID + "=?", new String[]{String.valueOf(info.id)});
            }
        }

        /**
         * Saves the new state unless this download was stopped; last leaves the running set.
         */
        private boolean moveTo(int state, boolean last) {
            synchronized (DownloadManagerPro.this) {
                // Checked under the same lock that pauseDownload, delete and dispose hold while
                // cancelling or closing, so no state is saved after any of them has run.
                if (cancelled || !db.isOpen()) {
                    return false;
                }
                if (last) {
                    // Leaving loaders lets startDownload run this task again.
                    loaders.remove(info.id);
                }
                info.state = state;
                if (state == 5) {
                    info.percent = 100;
                }
                save(info);
                return true;
            }
        }
    }

    private static class Tables extends SQLiteOpenHelper {
        Tables(Context context) {
            // Version stays 1, so onUpgrade is never called and the tables are only made by
            // onCreate.
            super(context, "download_tasks.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TableNames.TASKS + " (" + TaskColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TaskColumns.NAME + " TEXT, " + TaskColumns.SIZE + " INTEGER, " + TaskColumns.STATE + " INTEGER, "
                    + TaskColumns.URL + " TEXT, " + TaskColumns.PERCENT + " INTEGER, " + TaskColumns.CHUNKS + " INTEGER, "
                    + TaskColumns.NOTIFY + " INTEGER, " + TaskColumns.RESUMABLE + " INTEGER, " + TaskColumns.SAVE_ADDRESS + " TEXT, "
                    + TaskColumns.EXTENSION + " TEXT, " + TaskColumns.PRIORITY + " INTEGER)");
            db.execSQL("CREATE TABLE " + TableNames.CHUNKS + " (" + ChunkColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ChunkColumns.TASK_ID + " INTEGER, " + ChunkColumns.BEGIN + " INTEGER, " + ChunkColumns.END + " INTEGER, "
                    + ChunkColumns.COMPLETED + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
