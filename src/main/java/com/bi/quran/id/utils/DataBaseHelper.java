/*
 * Gives read access to a prebuilt SQLite file named quran.db. createDataBase copies the file byte
 * for byte from the app assets to the database path when no file exists there. openDataBase then
 * opens that path read-only and keeps the handle, so that close can release it. The helper creates
 * no tables, because the schema ships inside the file.
 */
package com.bi.quran.id.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bi.quran.id.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt Quran database that ships in the assets, copying it into the app's database
 * folder on first use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quran.db";

    private final Context context;
    private SQLiteDatabase dataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, BuildConfig.DB_VERSION);
        this.context = context;
    }

    /**
     * Copies the asset database into place unless it is there already.
     */
    public void createDataBase() {
        File file = context.getDatabasePath(DB_NAME);
        // Returning early makes repeated calls cheap and leaves an existing file as it is.
        if (file.exists()) {
            return;
        }
        // The databases folder may not exist yet before the app's first database is made.
        file.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(DB_NAME);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // The partly written file is removed, so the next call copies again instead of
            // treating it as present.
            file.delete();
            throw new RuntimeException("Error copying database", e);
        }
    }

    public SQLiteDatabase openDataBase() {
        // The file is opened read-only, so any write through this handle fails with an SQLite
        // error.
        dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        return dataBase;
    }

    @Override
    public synchronized void close() {
        if (dataBase != null) {
            dataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The database comes prebuilt from the assets.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
