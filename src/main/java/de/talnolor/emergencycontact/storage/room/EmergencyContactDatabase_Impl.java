/*
 * Room implementation of the emergency contact database, built around one `emergency_contact`
 * table. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks that
 * table against schema version 1 and the stored identity hash whenever SQLite opens the file.
 * clearAllTables empties the table outside the main thread, the invalidation tracker watches only
 * this table, and contactDao lazily builds one shared DAO instance bound to this database.
 */
package de.talnolor.emergencycontact.storage.room;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.common.emergencycontact.storage.room.EmergencyContactDao;
import app.common.emergencycontact.storage.room.EmergencyContactDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
  /**
   * Volatile so the unsynchronized fast-path read in contactDao sees a fully built DAO published
   * by another thread.
   */
  public volatile EmergencyContactDao _emergencyContactDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer 1 is the schema version; the two hash strings after the delegate are the
    // expected identity hashes that RoomOpenHelper checks against room_master_table when the file
    // is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `uid` is an autoincrementing primary key, and every other column is NOT NULL, which
        // matches the notNull flags checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `name` TEXT NOT NULL, `bitmap_storage_id` INTEGER NOT NULL)");
        // Room keeps its identity hash in this bookkeeping table; the insert below writes the same
        // hash that is passed to RoomOpenHelper, so a later open can detect a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a51ff89a282afc6866ec02b9bb012dec')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
        // Registered callbacks are told about the drop so that observers can react when data is
        // lost during a destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the tracker is initialised, because invalidation
        // tracking and the DAO queries run against this handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room removes any FTS sync triggers before a migration; this schema has no FTS tables, so
        // this is only the standard pre-step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of the table, where the fourth Column argument is the
        // primary-key position: 1 for `uid` and 0 for all the other columns.
        final HashMap<String, TableInfo.Column> _columnsEmergencyContact = new HashMap<String, TableInfo.Column>(4);
        _columnsEmergencyContact.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyContact.put("bitmap_storage_id", new TableInfo.Column("bitmap_storage_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencyContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencyContact = new TableInfo("emergency_contact", _columnsEmergencyContact, _foreignKeysEmergencyContact, _indicesEmergencyContact);
        // Reads the actual columns, foreign keys and indices from the opened file; no foreign keys
        // or indices are expected, so any extra one makes the comparison fail.
        final TableInfo _existingEmergencyContact = TableInfo.read(_db, "emergency_contact");
        // On a mismatch, the message lists both the expected and found table descriptions, and
        // RoomOpenHelper refuses to open the database with it.
        if (! _infoEmergencyContact.equals(_existingEmergencyContact)) {
          return new RoomOpenHelper.ValidationResult(false, "emergency_contact(de.talnolor.emergencycontact.storage.room.EmergencyContact).\n"
                  + " Expected:\n" + _infoEmergencyContact + "\n"
                  + " Found:\n" + _existingEmergencyContact);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a51ff89a282afc6866ec02b9bb012dec", "0392ba33ea7b1bdac855aa5ee0e36eec");
    // The file name and context come from the builder's configuration, so a null name gives
    // whatever in-memory behaviour the factory provides.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so a failure leaves the rows in place, and
      // endTransaction in finally always closes it.
      _db.execSQL("DELETE FROM `emergency_contact`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deleted pages into the main file so that VACUUM can shrink
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is only compacted when the caller
      // had no outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `emergency_contact` is observed; the empty maps mean there are no FTS shadow tables and
    // no views to translate.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_contact");
  }

  @Override
  public EmergencyContactDao contactDao() {
    // Double-checked locking: after the first call the DAO is returned without locking, and the
    // synchronized re-check keeps two racing threads from building two DAOs.
    if (_emergencyContactDao != null) {
      return _emergencyContactDao;
    } else {
      synchronized(this) {
        if(_emergencyContactDao == null) {
          _emergencyContactDao = new EmergencyContactDao_Impl(this);
        }
        return _emergencyContactDao;
      }
    }
  }
}
