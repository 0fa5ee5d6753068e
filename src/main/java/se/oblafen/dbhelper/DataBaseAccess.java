package se.oblafen.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * This is a singleton class which handles database creation and copying from assets.
 * SQLite database is copied from assets
 */
public class DataBaseAccess {
    //DB helper class instance
    private DataBaseHelper mDataBaseHelper;

    //write able database instance
    private SQLiteDatabase mDataBase;

    // Activity context
    private Context mContext;

    // Static instance of class
    private static DataBaseAccess mInstance;

    /**
     * Creates the helper and copies the database from assets if needed
     *
     * @param context
     */
    public DataBaseAccess(Context context) {
        this.mContext = context;
        //create database helper instance
        mDataBaseHelper = new DataBaseHelper(mContext);
        try {
            //If database does not exists copy it from assets
            mDataBaseHelper.createDataBase();
        } catch (IOException e) {
            //IOException while copying db from assets
            e.printStackTrace();
            // A failed asset copy is rethrown as an Error, so callers catching Exception will not
            // see it.
            throw new Error("Unable to create database");
        }
    }

    /**
     * The context passed on the first call is kept for the life of the instance; later calls reuse
     * it and ignore their argument.
     */
    public static DataBaseAccess getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataBaseAccess(context);
        }
        return mInstance;
    }

    //open database
    public void openDataBase() {
        try {
            //Open db in writeable mode
            mDataBase = mDataBaseHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Error("Could Not open Database");
        }
    }

    //close database
    public void closeDataBase() {
        // This closes the handle returned by openDataBase as well, since the helper owns it.
        mDataBaseHelper.close();
    }

    /**
     * Every column receives the same string; SQLiteDatabase.insert returns the new row id, or -1
     * on failure. openDataBase must have run first.
     */
    public void insert(String values) {
        ContentValues con = new ContentValues();
        con.put("userid", values);
        con.put("eventtype", values);
        con.put("eventtime", values);
        con.put("eventnotes", values);
        con.put("addedon", values);
        con.put("isactive", values);
        con.put("issynced", values);
        con.put("updatedon", values);
        long id = mDataBase.insert("users", null, con);

        System.out.println(id);
    }

    /**
     * Every row's userid, joined by commas in row order; the result is null when the table is empty.
     */
    public String getUserIds() {
        Cursor c = mDataBase.query("users",
                new String[]{"userid"},
                null, null, null, null, null);
        String result = null;
        if (c.moveToFirst()) {
            do {
                result = result == null ? c.getString(0) : result + "," + c.getString(0);
            } while (c.moveToNext());
        }
        c.close();

        return result;
    }
}
