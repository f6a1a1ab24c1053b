/*
 * Implements the emergency contact DAO on the RoomDatabase in __db. save inserts or replaces one
 * row inside a transaction through a prepared insertion adapter. getContacts returns LiveData that
 * reruns the uid-ordered query when the emergency_contact table changes.
 */
package app.common.emergencycontact.storage.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * The Room implementation of EmergencyContactDao, written the way Room's compiler generates it.
 */
public final class EmergencyContactDao_Impl implements EmergencyContactDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EmergencyContact> __insertionAdapterOfEmergencyContact;

  public EmergencyContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO and reused for every save; bind fills the four
    // placeholders in the query's column order.
    this.__insertionAdapterOfEmergencyContact = new EntityInsertionAdapter<EmergencyContact>(__db) {
      @Override
      public String createQuery() {
        // nullif stores a uid of 0 as NULL rather than 0, and OR REPLACE replaces any row whose
        // key clashes.
        return "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergencyContact value) {
        stmt.bindLong(1, value.uid);
        stmt.bindString(2, value.phoneNumber);
        stmt.bindString(3, value.name);
        stmt.bindLong(4, value.bitmapStorageId);
      }
    };
  }

  @Override
  public long save(final EmergencyContact contact) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only because setTransactionSuccessful runs before endTransaction, so
    // an exception from the insert rolls it back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEmergencyContact.insertAndReturnId(contact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<EmergencyContact>> getContacts() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM emergency_contact ORDER BY uid", 0);
    // The tracker reruns the callable while the LiveData is observed and the emergency_contact
    // table is invalidated, for example after save.
    return __db.getInvalidationTracker().createLiveData(new String[] {"emergency_contact"}, false, new Callable<List<EmergencyContact>>() {
      @Override
      public List<EmergencyContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBitmapStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_storage_id");
          final List<EmergencyContact> _result = new ArrayList<EmergencyContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The constructor takes name, phone number and storage id; uid is set afterwards from
            // its own column.
            final EmergencyContact _item = new EmergencyContact(_cursor.getString(_cursorIndexOfName),
                _cursor.getString(_cursorIndexOfPhoneNumber), _cursor.getInt(_cursorIndexOfBitmapStorageId));
            _item.uid = _cursor.getInt(_cursorIndexOfUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query object to Room's pool once this callable is collected.
        _statement.release();
      }
    });
  }
}
