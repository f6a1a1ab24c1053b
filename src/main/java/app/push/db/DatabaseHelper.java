/*
 * Opens push.db at schema version 1 and creates the channels table when the database file is first
 * made. onUpgrade does nothing. Callers reach the tables through the helper's inherited readable
 * and writable database getters.
 */
package app.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * id is the text primary key, so inserting a row with an existing id is rejected. name, type
     * and subscription_types must be non-null; active is stored as an integer.
     */
    private static final String CREATE_CHANNELS = "CREATE TABLE channels (id TEXT PRIMARY KEY,name TEXT NOT NULL,address TEXT,active INTEGER,type TEXT NOT NULL,subscription_types TEXT NOT NULL,language TEXT,options TEXT)";

    private static final String DB_NAME = "push.db";
    private static final int DB_VERSION = 1;

    public static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CHANNELS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
