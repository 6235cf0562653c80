/*
 * Sets up a Room-backed SQLite store holding a single table, sessions, keyed by id.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and checks that table,
 * then passes the callback to the open-helper factory from the DatabaseConfiguration. onOpen
 * stores the opened database and starts the invalidation tracker, which watches only sessions.
 * clearAllTables empties the table in a transaction and then compacts the file. sessionDao lazily
 * builds one DAO shared by all callers of this database instance.
 */
package android.rentador.com.database.session;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SessionDatabase_Impl extends SessionDatabase {
  /**
   * volatile so that the unlocked read in sessionDao sees a DAO fully built by another thread
   * inside the synchronized block.
   */
  private volatile SessionDao sessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given version 11 and two strings; the first string is the same one written
    // into room_master_table by createAllTables below, so the stored row and the value handed to
    // RoomOpenHelper agree.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Six columns are NOT NULL with id as the only primary key; every session_ column is
        // nullable, so a row can be stored with none of them set, and each measurement is split
        // into a REAL value and a TEXT unit column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`tenantId` TEXT NOT NULL, `id` TEXT NOT NULL, `userId` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `loggedIn` INTEGER NOT NULL, `shouldChangePassword` INTEGER NOT NULL, `session_tenantId` TEXT, `session_groupId` TEXT, `session_id` TEXT, `session_caretakerId` TEXT, `session_firstName` TEXT, `session_lastName` TEXT, `session_dateOfBirth` INTEGER, `session_email` TEXT, `session_mobile` TEXT, `session_gender` TEXT, `session_profilePhotoURL` TEXT, `session_age` TEXT, `session_allergies` TEXT, `session_bloodGroup` TEXT, `session_weightvalue` REAL, `session_weightunit` TEXT, `session_heightvalue` REAL, `session_heightunit` TEXT, `session_waistsizevalue` REAL, `session_waistsizeunit` TEXT, `session_hipsizevalue` REAL, `session_hipsizeunit` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                + "identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps room_master_table at one row, overwriting
        // the hash instead of failing if the row already exists.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                + " VALUES(42, \"20af5938b27e672a93fac5302849e115\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only sessions is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `sessions`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one sees the newly
        // created database, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored before the tracker starts and before user callbacks
        // run, so anything they reach through this instance uses the connection just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: 28 columns, notNull true for the first six, primary-key position 1 only
        // for id, no foreign keys and no indices; it must agree with the CREATE TABLE statement
        // above.
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(28);
        _columnsSessions.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 0));
        _columnsSessions.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSessions.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsSessions.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0));
        _columnsSessions.put("loggedIn", new TableInfo.Column("loggedIn", "INTEGER", true, 0));
        _columnsSessions.put("shouldChangePassword", new TableInfo.Column("shouldChangePassword", "INTEGER", true, 0));
        _columnsSessions.put("session_tenantId", new TableInfo.Column("session_tenantId", "TEXT", false, 0));
        _columnsSessions.put("session_groupId", new TableInfo.Column("session_groupId", "TEXT", false, 0));
        _columnsSessions.put("session_id", new TableInfo.Column("session_id", "TEXT", false, 0));
        _columnsSessions.put("session_caretakerId", new TableInfo.Column("session_caretakerId", "TEXT", false, 0));
        _columnsSessions.put("session_firstName", new TableInfo.Column("session_firstName", "TEXT", false, 0));
        _columnsSessions.put("session_lastName", new TableInfo.Column("session_lastName", "TEXT", false, 0));
        _columnsSessions.put("session_dateOfBirth", new TableInfo.Column("session_dateOfBirth", "INTEGER", false, 0));
        _columnsSessions.put("session_email", new TableInfo.Column("session_email", "TEXT", false, 0));
        _columnsSessions.put("session_mobile", new TableInfo.Column("session_mobile", "TEXT", false, 0));
        _columnsSessions.put("session_gender", new TableInfo.Column("session_gender", "TEXT", false, 0));
        _columnsSessions.put("session_profilePhotoURL", new TableInfo.Column("session_profilePhotoURL", "TEXT", false, 0));
        _columnsSessions.put("session_age", new TableInfo.Column("session_age", "TEXT", false, 0));
        _columnsSessions.put("session_allergies", new TableInfo.Column("session_allergies", "TEXT", false, 0));
        _columnsSessions.put("session_bloodGroup", new TableInfo.Column("session_bloodGroup", "TEXT", false, 0));
        _columnsSessions.put("session_weightvalue", new TableInfo.Column("session_weightvalue", "REAL", false, 0));
        _columnsSessions.put("session_weightunit", new TableInfo.Column("session_weightunit", "TEXT", false, 0));
        _columnsSessions.put("session_heightvalue", new TableInfo.Column("session_heightvalue", "REAL", false, 0));
        _columnsSessions.put("session_heightunit", new TableInfo.Column("session_heightunit", "TEXT", false, 0));
        _columnsSessions.put("session_waistsizevalue", new TableInfo.Column("session_waistsizevalue", "REAL", false, 0));
        _columnsSessions.put("session_waistsizeunit", new TableInfo.Column("session_waistsizeunit", "TEXT", false, 0));
        _columnsSessions.put("session_hipsizevalue", new TableInfo.Column("session_hipsizevalue", "REAL", false, 0));
        _columnsSessions.put("session_hipsizeunit", new TableInfo.Column("session_hipsizeunit", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, _foreignKeysSessions, _indicesSessions);
        final TableInfo _existingSessions = TableInfo.read(_db, "sessions");
        // TableInfo.equals compares names, types, nullability and key positions, so a migration
        // that left, say, session_age as INTEGER instead of TEXT fails here, with both layouts in
        // the message.
        if (! _infoSessions.equals(_existingSessions)) {
          throw new IllegalStateException("Migration didn't properly handle sessions(android.rentador.com.database.session.Session).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
        }
      }
    }, "20af5938b27e672a93fac5302849e115", "f61febce541615272c051caa35052ffc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only sessions is registered, so observers are told about changes to that table and no other.
    return new InvalidationTracker(this, "sessions");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete, checkpoint and VACUUM all block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if setTransactionSuccessful is reached; an exception skips it and
      // endTransaction rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sessions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file; the returned cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped while an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionDao sessionDao() {
    // Double-checked locking: the fast path avoids the lock, and the second null check under the
    // lock means racing callers get the same single SessionDao_Impl.
    if (sessionDao != null) {
      return sessionDao;
    } else {
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDao_Impl(this);
        }
        return sessionDao;
      }
    }
  }
}
