/*
 * Checks that the push database opened through DatabaseHelper has a channels table taking id,
 * name, type and subscription_types. It inserts one row with bound arguments and reads its name
 * back by id. The cursor is closed by try-with-resources.
 */
package app.push.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void pushDatabaseKeepsChannels() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO channels (id, name, type, subscription_types) VALUES (?, ?, ?, ?)",
                new Object[] {"c1", "Line 4", "LINE", "ALL"});
        try (Cursor c = db.rawQuery("SELECT name FROM channels WHERE id = ?", new String[] {"c1"})) {
            c.moveToFirst();
            assertEquals("Line 4", c.getString(0));
        }
    }
}
