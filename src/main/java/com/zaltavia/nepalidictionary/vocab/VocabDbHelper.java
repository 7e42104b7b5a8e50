/*
 * Supplies the vocabulary database by copying a prebuilt vocab.db from the app's assets to the
 * database path, then opening that copy read-write. openDatabase calls prepareDatabase once.
 * prepareDatabase copies the asset when no file exists yet, or when the version saved in
 * SharedPreferences differs from 8, the version this class expects. After a complete copy,
 * saveDbVersion records 8. onCreate and onUpgrade are empty, so the tables come only from the
 * asset.
 */
package com.zaltavia.nepalidictionary.vocab;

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

public class VocabDbHelper extends SQLiteOpenHelper {

    private final Context mContext;
    private String dbPath = "";
    private SQLiteDatabase database;

    public VocabDbHelper(Context context) {
        // Version 8 must match the value prepareDatabase compares with and saveDbVersion stores.
        super(context, VocabConfig.DB_FILE_NAME, null, 8);
        Log.d("VocabDebug", "Vocab Sqlite db ver : 8");
        this.mContext = context;
        // Write a full path to the databases of our application
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dbPath = getReadableDatabase().getPath();
        } else {
            dbPath = String.format("data/data/%s/databases/", context.getPackageName()) + VocabConfig.DB_FILE_NAME;
        }
    }

    public SQLiteDatabase openDatabase() {
        // Opens at most once per helper; later calls return the same handle, or null if preparing
        // threw IOException.
        if (database == null) try {
            prepareDatabase();
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  database;
    }

    private void prepareDatabase() throws IOException {
        if(databaseExists()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            // A missing key reads as 1, so a file with no saved version counts as stale and is
            // recopied. Example: on first launch on Android P, the constructor has already made an
            // empty file, the key is absent, 1 differs from 8, and so the file is deleted and the
            // asset copied.
            int ver = preferences.getInt(VocabConfig.DB_VERSION_KEY, 1);
            if(ver != 8) {
                File dbFile = new File(dbPath);
                if( ! dbFile.delete() ) {
                    // An Error, not an IOException, so the catch in openDatabase does not stop it.
                    throw new Error("Could not delete previous database file");
                } else {
                    copyFromAssets();
                }
            }
        } else {
            // Make sure we have a physical file created
            this.getWritableDatabase();

            // Close the SQLiteOpenHelper so it will commit the created empty database
            this.close();
            // Overwrites the empty file that the helper has just created.
            copyFromAssets();
        }
    }

    private boolean databaseExists() {
        File dbFile = new File(dbPath);
        return dbFile.exists();
    }

    private void copyFromAssets() {
        try {
            // Open byte streams for reading/writing
            InputStream inputStream = mContext.getAssets().open(VocabConfig.DB_FILE_NAME);
            OutputStream outputStream = new FileOutputStream(dbPath);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; chunks of up to 1024
            // bytes are written as they are read.
            while ((length = inputStream.read(buffer))>0){
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();

            // If anything above throws, no version is saved, and the next open copies the asset
            // again.
            inputStream.close();
            outputStream.close();
            // Update DB version
            saveDbVersion();

        } catch (IOException e) {
            // Any read or write failure becomes an Error, so a failed copy is never recorded as
            // done.
            throw new Error("Cannot copy");
        }
    }

    private void saveDbVersion() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putInt(VocabConfig.DB_VERSION_KEY, 8);
        editor.apply();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDatabase as well as any connection the helper opened itself.
        if (database != null) database.close();
        super.close();
    }
}
