/*
 * Looks up child place names for a parent name in the bundled address database; each call builds a
 * fresh open helper, prepares and opens it, queries, then closes it, so no connection outlives a
 * call.
 */
package com.tortatix.dota2app.JewBox.db;

import android.content.Context;
import android.database.SQLException;

import java.io.IOException;
import java.util.List;

public class CitydataStore {
    private Context context;

    public CitydataStore(Context context) {
        this.context = context;
    }

    public List<String> getChildNames(String parentName) {
        CitydataDataOpenHelper myDbHelper;
        myDbHelper = new CitydataDataOpenHelper(context);

        // Must run before the query, because openDatabase sets the database field that the
        // helper's getChildNames reads.
        initDatabase(myDbHelper);
        List<String> csList = myDbHelper.getChildNames(parentName);
        myDbHelper.close();
        return csList;
    }

    public void initDatabase(final CitydataDataOpenHelper myDbHelper){

        // check if exists, if not copy from local assets
        try {
            myDbHelper.prepareDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        // open database
        try {
            myDbHelper.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }


    }
}
