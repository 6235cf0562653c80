/*
 * Room database implementation holding a single users table at schema version 11. createOpenHelper
 * wraps a RoomOpenHelper whose delegate creates and drops the table, checks the schema after a
 * migration, and forwards onCreate and onOpen to any registered callbacks. The identity hash
 * written into room_master_table is the same value passed to RoomOpenHelper, so a schema that does
 * not match can be detected when the database opens. clearAllTables empties users, and userDao
 * creates one DAO on first use and then reuses it.
 */
package android.rentador.com.database.users;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabase_Impl extends UserDatabase {
  // Volatile so that the double-checked locking in userDao never hands another thread a DAO
  // reference before its construction has finished.
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 11 is what RoomOpenHelper compares with the version stored in the file to decide
    // whether migrations run. The first hash passed at the end of this call must equal the one
    // inserted into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL, and it is the primary key. The measurements are REAL and
        // dateOfBirth is INTEGER. This statement and the expected columns in validateMigration
        // must describe the same schema, or validation fails after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`tenantId` TEXT, `groupId` TEXT, `id` TEXT NOT NULL, `caretakerId` TEXT, `firstName` TEXT, `lastName` TEXT, `dateOfBirth` INTEGER, `email` TEXT, `mobile` TEXT, `gender` TEXT, `profilePhotoURL` TEXT, `age` TEXT, `allergies` TEXT, `bloodGroup` TEXT, `weightvalue` REAL, `weightunit` TEXT, `heightvalue` REAL, `heightunit` TEXT, `waistsizevalue` REAL, `waistsizeunit` TEXT, `hipsizevalue` REAL, `hipsizeunit` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash, and it is replaced rather than duplicated when
        // tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e72d529a8a894b830c9b3ba406395b8a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only users, and room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `users`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before callbacks run, so an
        // onOpen callback can already query through this instance.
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
        // Builds the expected shape of users: 22 columns, with primary-key position 1 for id and 0
        // for every other column. It is compared with what TableInfo.read finds in the file, and
        // any difference in a column's type, nullability or key position throws with both
        // descriptions in the message.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(22);
        _columnsUsers.put("tenantId", new TableInfo.Column("tenantId", "TEXT", false, 0));
        _columnsUsers.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0));
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUsers.put("caretakerId", new TableInfo.Column("caretakerId", "TEXT", false, 0));
        _columnsUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUsers.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "INTEGER", false, 0));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUsers.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUsers.put("profilePhotoURL", new TableInfo.Column("profilePhotoURL", "TEXT", false, 0));
        _columnsUsers.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        _columnsUsers.put("allergies", new TableInfo.Column("allergies", "TEXT", false, 0));
        _columnsUsers.put("bloodGroup", new TableInfo.Column("bloodGroup", "TEXT", false, 0));
        _columnsUsers.put("weightvalue", new TableInfo.Column("weightvalue", "REAL", false, 0));
        _columnsUsers.put("weightunit", new TableInfo.Column("weightunit", "TEXT", false, 0));
        _columnsUsers.put("heightvalue", new TableInfo.Column("heightvalue", "REAL", false, 0));
        _columnsUsers.put("heightunit", new TableInfo.Column("heightunit", "TEXT", false, 0));
        _columnsUsers.put("waistsizevalue", new TableInfo.Column("waistsizevalue", "REAL", false, 0));
        _columnsUsers.put("waistsizeunit", new TableInfo.Column("waistsizeunit", "TEXT", false, 0));
        _columnsUsers.put("hipsizevalue", new TableInfo.Column("hipsizevalue", "REAL", false, 0));
        _columnsUsers.put("hipsizeunit", new TableInfo.Column("hipsizeunit", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(android.rentador.com.database.users.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
      }
    }, "e72d529a8a894b830c9b3ba406395b8a", "7fc302661fec9b23ca3135924848930c");
    // The file name comes from configuration.name, and the helper itself is built by whatever
    // factory the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches only the users table, because it is the only table this database
    // defines.
    return new InvalidationTracker(this, "users");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally even if the delete fails. VACUUM runs only when no
      // outer transaction is still open, because SQLite refuses to vacuum inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // The fast path skips locking once the DAO exists, and the second null check inside the lock
    // stops two threads from each creating one.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
