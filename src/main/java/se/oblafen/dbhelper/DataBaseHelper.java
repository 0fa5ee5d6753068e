package se.oblafen.dbhelper;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class helps you to move sqlite DB file from assets to your application folder
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    //Destination path of database file
    private static String DATABASE_PATH = "/databases/";
    //Full directory path of the database file
    private static String DB_PATH;
    // Database file name
    private static String DB_NAME = "salesapp.sqlite";
    // open DB handle in writeable mode
    private SQLiteDatabase db;
    //application Context
    private Context context;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
        // DB_PATH is static and only this constructor sets it, so checkDataBase and openDataBase
        // depend on it having run. It is the app's "databases" folder in this user's data directory.
        DB_PATH = context.getApplicationInfo().dataDir + DATABASE_PATH;
    }

    public DataBaseHelper(Context context, int version, DatabaseErrorHandler errorHandler) {
        super(context, DB_NAME, null, version, errorHandler);
        this.context = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        //If the database does not exist, copy it from the assets.
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Lets SQLiteOpenHelper create its own database file first and closes it again, so the
            // copy below overwrites the contents of a file that no handle holds open.
            this.getWritableDatabase();
            this.close();
            try {
                //Copy the database from assets
                copyDataBase();
            } catch (IOException mIOException) {
                // Copy failures leave as an Error, not as the declared IOException.
                throw new Error("Error Copying Database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            // Opening fails when the file is absent or not a database. The failure is logged and
            // reported as false, which triggers a fresh copy from assets.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (checkDB != null) {
            checkDB.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes only the main database file. File.delete reports failure by returning false, and any
     * exception is logged and swallowed.
     */
    public void deleteDatabase(){
        try {
            File file = new File(context.getApplicationInfo().dataDir + DATABASE_PATH);
            File db = new File(file.getAbsolutePath(), DB_NAME);
            db.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Copies the database from the local assets folder.
     */
    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        InputStream mInput = context.getAssets().open(DB_NAME);
        //Path to the just created empty db
        File db = new File(context.getApplicationInfo().dataDir + DATABASE_PATH);
        File myDB = new File(db.getAbsolutePath(), DB_NAME);
        if (!db.exists()){
            db.mkdirs();
        }
        //if the file doesn't exist first, create it
        if (!myDB.exists())
            myDB.createNewFile();
        //Open the empty db as the output stream
        OutputStream mOutput = new FileOutputStream(myDB);
        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int size;
        // read returns -1 at end of stream. A 3000-byte asset is written as 1024, 1024 and 952
        // bytes.
        while ((size = mInput.read(buffer)) > 0) {
            mOutput.write(buffer, 0, size);
        }
        //Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public SQLiteDatabase openDataBase() throws IOException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;

        // Repeated calls return the same handle; a new one is opened only when none exists or the
        // last one was closed.
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE |
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return db;
    }

    /**
     * Closes the handle opened here directly, then any handle SQLiteOpenHelper opened itself.
     */
    @Override
    public synchronized void close() {
        //Close the database
        if (db != null && db.isOpen())
            db.close();
        super.close();
    }

    /**
     * Left empty because the schema comes entirely from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
