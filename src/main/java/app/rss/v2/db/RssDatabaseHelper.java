/*
 * Opens the news database "rss.db" at schema version 1 through one shared helper. getInstance
 * creates the helper lazily from the application context, and onCreate builds the three tables
 * when the file is first created.
 */
package app.rss.v2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The news database: channels, their items, and the images both refer to by id.
 */
public class RssDatabaseHelper extends SQLiteOpenHelper {
    public static RssDatabaseHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one helper; the application context
     * keeps the helper from holding on to an activity.
     */
    public static synchronized RssDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RssDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public RssDatabaseHelper(Context context) {
        super(context, "rss.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rsschannels (id TEXT PRIMARY KEY, name TEXT, link TEXT, url TEXT, subscribable INTEGER, automatic_display INTEGER, description TEXT, pubdate INTEGER, list_position INTEGER, pushId TEXT, hasUnread INTEGER, autoSubscribed INTEGER, hasSubscribed INTEGER, icon TEXT)");
        // The composite key lets one guid appear in several channels but only once per channel.
        db.execSQL("CREATE TABLE rssitems (channel TEXT, guid TEXT, title TEXT, link TEXT, description TEXT, pubdate INTEGER, image TEXT, category TEXT, read_date INTEGER, list_position INTEGER, PRIMARY KEY (channel, guid))");
        db.execSQL("CREATE TABLE images (_id TEXT PRIMARY KEY, url TEXT, external_url TEXT, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
