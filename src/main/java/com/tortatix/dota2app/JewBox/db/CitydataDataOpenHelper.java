package com.tortatix.dota2app.JewBox.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves a read-only copy of the bundled china_addr.db asset. The schema is never built here, so
 * onCreate and onUpgrade stay empty.
 */
public class CitydataDataOpenHelper extends SQLiteOpenHelper {

    private static String dbName = "china_addr.db";
    private Context context;

    private SQLiteDatabase database;

    private String dbPath;

    public CitydataDataOpenHelper(Context context) {
        super(context, dbName, null, 1);
        this.context = context;
        // The asset copy writes its file straight into this directory, the one the open helper
        // creates its databases in.
        dbPath = this.context.getDatabasePath(dbName).getParent() + "/";
    }

    /**
     * Copy the database from assets if it does not exist yet
     *
     * @throws IOException
     */
    public void prepareDatabase() throws IOException {

        boolean dbExist = databaseExists();

        if (!dbExist) {
            // Opening once creates the databases directory and an empty file, which the asset copy
            // then overwrites.
            this.getReadableDatabase();

            try {
                this.copyFromAssets();
            } catch (IOException e) {
                // An IOException becomes an Error here, so a caller's IOException handler never
                // catches a failed copy.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if database is exsist or not
     *
     */
    private boolean databaseExists() {

        SQLiteDatabase checkDTB = null;
        try {
            String dbFULLPATH = dbPath + dbName;
            // Existence is checked by opening the file read-only. A missing or unreadable file
            // throws and counts as absent.
            checkDTB = SQLiteDatabase.openDatabase(dbFULLPATH, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDTB != null) {
            checkDTB.close();
        }
        return checkDTB != null ? true : false;
    }

    private void copyFromAssets() throws IOException {

        // Open local db as the input stream

        InputStream myInput = this.context.getAssets().open(dbName);

        // Path to the just created empty db
        String outFileName = dbPath + dbName;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Open database.
     *
     * @throws SQLException
     */
    public void openDatabase() throws SQLException {
        String dbFullPath = dbPath + dbName;
        // Call this after prepareDatabase. All queries go through this handle, not through
        // getReadableDatabase.
        database = SQLiteDatabase.openDatabase(dbFullPath, null,
                SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {
        // database is null if openDatabase was never called.
        if (database != null)
            database.close();
        super.close();
    }

    public List<String> getChildNames(String parentName) {
        // The parent is looked up by name among the type 2 rows only. Its id then selects the
        // child rows by parent_id.
        String querySql = "SELECT * FROM china_addr WHERE name == ? AND  type== 2" ;
        Cursor parentCursor = database.rawQuery(querySql, new String[]{String.valueOf(parentName)});
        if (!parentCursor.moveToFirst()) {
            parentCursor.close();
            return new ArrayList<String>();
        }
        String parentId = parentCursor.getString( parentCursor.getColumnIndex("id") );
        parentCursor.close();

        String getSql = "SELECT * FROM china_addr WHERE parent_id == " + parentId;
        // The result is an empty list when the parent has no children.
        List<String> csList = new ArrayList<String>();
        Cursor cursor = database.rawQuery(getSql, null);
        if ( cursor.moveToFirst() ) {
            do {
                String column1Value = cursor.getString(cursor.getColumnIndex("name"));
                csList.add(column1Value);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return csList;
    }

    public void scanAllRows() {
        Cursor cursor = database.rawQuery("SELECT * From china_addr", null);
        if (cursor.moveToFirst()) {
            while (cursor.moveToNext()) {
            }
        }

        cursor.close();
    }

    // ==================================================================
    //                     Called if your app updates on another version
    // ==================================================================
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ==================================================================
    //                     Called if your app run first time
    // ==================================================================
    @Override
    public void onCreate(SQLiteDatabase db) {

    }
}
