package com.zaltavia.nepalidictionary.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the prebuilt dic.db from assets into the app's database path and opens it read-write.
 * onCreate and onUpgrade stay empty because the schema comes with the copied file.
 */
public class DictionaryDbHelper extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "dic.db";

    /**
     * Raising this replaces the device copy with the asset on the next getDatabase, because
     * ensureDatabase compares it with the version stored in preferences.
     */
    private static final int DATABASE_VERSION = 8;
    private final Context mContext;
    private String databasePath = "";
    private SQLiteDatabase database;

    public DictionaryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d("DevLog", "Sqlite db ver : " + DATABASE_VERSION);
        mContext = context;
        //Write a full path to the databases of your application

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the path comes from an opened helper database. Opening it creates an
            // empty file if none exists, which ensureDatabase then replaces.
            databasePath = getReadableDatabase().getPath();
        } else {
            databasePath = "data/data/" + context.getPackageName() + "/databases/" + DATABASE_NAME;
        }

    }

    /**
     * Opens once and reuses the handle. Returns null if ensureDatabase threw IOException.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            try {
                ensureDatabase();
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return database;
    }

    private void ensureDatabase() throws IOException {
        if (databaseExists()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Defaults to 1 when nothing was saved. A file with no recorded version therefore
            // differs from 8 and is replaced.
            int dbVersion = prefs.getInt("dbVersion", 1);

            if (dbVersion != DATABASE_VERSION) {
                // Removes the journal files with it, so none is replayed onto the copied file.
                boolean deleted = SQLiteDatabase.deleteDatabase(new File(databasePath));
                if (!deleted)
                    throw new Error("Could not delete previous database file");

                copyFromAssets();
            }
        } else {

            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getWritableDatabase();
            // Release the helper's handle on the empty file before overwriting it.
            this.close();
            copyFromAssets();
        }

    }

    private boolean databaseExists() {
        File file = new File(databasePath);
        return file.exists();
    }

    private void copyFromAssets() {
        try {
            //Open your local db as the input stream
            InputStream myInput = mContext.getAssets().open(DATABASE_NAME);

            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(databasePath);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myInput.close();
            myOutput.close();
            // The version is recorded only after a complete copy, so a copy that throws is
            // attempted again on the next open.
            saveVersion();
        } catch (IOException e) {
            throw new Error("Cannot copy");
        }
    }

    private void saveVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("dbVersion", DATABASE_VERSION);
        edit.apply();
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
