/*
 * Builds the storage layer for one table, `internalPortalConfig`, on top of the Room persistence
 * library. `createOpenHelper` wires a `RoomOpenHelper` delegate into the platform SQLite helper,
 * and the delegate creates, drops, opens and validates the table when the helper calls it.
 * `onOpen` must run before the invalidation tracker can observe writes. `clearAllTables` empties
 * the table off the main thread. `internalPortalConfigDao` hands out one shared DAO created on
 * first use.
 */
package android.rentador.com.database.internalportalconfig;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class InternalPortalConfigDb_Impl extends InternalPortalConfigDb {
  /**
   * Written once under the lock in `internalPortalConfigDao`; `volatile` lets the unlocked
   * fast-path read there see a fully constructed instance.
   */
  private volatile InternalPortalConfigDao _internalPortalConfigDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 11 is passed to the delegate. `RoomOpenHelper` compares the identity hash
    // stored in `room_master_table` with the first hash string, so that string must stay identical
    // to the one inserted in `createAllTables`.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All 32 columns are TEXT, and only `tenantId` is NOT NULL, as the single-column primary
        // key. Any change here must be mirrored in `validateMigration`, or opening an upgraded
        // database will throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `internalPortalConfig` (`tenantId` TEXT NOT NULL, `tenantName` TEXT, `caretakername` TEXT, `administratorsname` TEXT, `patientsname` TEXT, `leadsname` TEXT, `leadsfollowUps` TEXT, `engagementsname` TEXT, `adhocTasksname` TEXT, `appointmentsname` TEXT, `shiftsname` TEXT, `careplanname` TEXT, `careplantemplates` TEXT, `groupsname` TEXT, `groupssubGroups` TEXT, `agenciesname` TEXT, `locationsname` TEXT, `servicesname` TEXT, `productsname` TEXT, `taxesname` TEXT, `dietsname` TEXT, `coursesname` TEXT, `vitalsname` TEXT, `vitalsprimaryVitals` TEXT, `vitalssecondaryVitals` TEXT, `vitalsparameters` TEXT, `formsname` TEXT, `tagsname` TEXT, `devicesname` TEXT, `guardiansname` TEXT, `email` TEXT, `phoneNumber` TEXT, PRIMARY KEY(`tenantId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so re-running creation overwrites
        // the stored hash instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"19537fbb873112d0d760ea2af4d3d0ce\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; the master table row is rewritten by the INSERT OR
        // REPLACE when `createAllTables` runs again.
        _db.execSQL("DROP TABLE IF EXISTS `internalPortalConfig`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` can be null when no callbacks were registered, so the loop is skipped
        // rather than failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored before the tracker is initialised and before user
        // callbacks run, so both see an open database.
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
        // Each `Column` is built as name, type, notNull, primaryKey position; `tenantId` has
        // position 1 and every other column 0, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsInternalPortalConfig = new HashMap<String, TableInfo.Column>(32);
        _columnsInternalPortalConfig.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 1));
        _columnsInternalPortalConfig.put("tenantName", new TableInfo.Column("tenantName", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("caretakername", new TableInfo.Column("caretakername", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("administratorsname", new TableInfo.Column("administratorsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("patientsname", new TableInfo.Column("patientsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("leadsname", new TableInfo.Column("leadsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("leadsfollowUps", new TableInfo.Column("leadsfollowUps", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("engagementsname", new TableInfo.Column("engagementsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("adhocTasksname", new TableInfo.Column("adhocTasksname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("appointmentsname", new TableInfo.Column("appointmentsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("shiftsname", new TableInfo.Column("shiftsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("careplanname", new TableInfo.Column("careplanname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("careplantemplates", new TableInfo.Column("careplantemplates", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("groupsname", new TableInfo.Column("groupsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("groupssubGroups", new TableInfo.Column("groupssubGroups", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("agenciesname", new TableInfo.Column("agenciesname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("locationsname", new TableInfo.Column("locationsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("servicesname", new TableInfo.Column("servicesname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("productsname", new TableInfo.Column("productsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("taxesname", new TableInfo.Column("taxesname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("dietsname", new TableInfo.Column("dietsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("coursesname", new TableInfo.Column("coursesname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("vitalsname", new TableInfo.Column("vitalsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("vitalsprimaryVitals", new TableInfo.Column("vitalsprimaryVitals", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("vitalssecondaryVitals", new TableInfo.Column("vitalssecondaryVitals", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("vitalsparameters", new TableInfo.Column("vitalsparameters", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("formsname", new TableInfo.Column("formsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("tagsname", new TableInfo.Column("tagsname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("devicesname", new TableInfo.Column("devicesname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("guardiansname", new TableInfo.Column("guardiansname", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsInternalPortalConfig.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        // Empty sets mean the expected shape has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInternalPortalConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInternalPortalConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInternalPortalConfig = new TableInfo("internalPortalConfig", _columnsInternalPortalConfig, _foreignKeysInternalPortalConfig, _indicesInternalPortalConfig);
        // Reads the table's real shape from the database after a migration so it can be compared
        // field by field with the expected shape above.
        final TableInfo _existingInternalPortalConfig = TableInfo.read(_db, "internalPortalConfig");
        // Any difference in columns, types, nullability or key order aborts opening; the message
        // prints both shapes to show what the migration left wrong.
        if (! _infoInternalPortalConfig.equals(_existingInternalPortalConfig)) {
          throw new IllegalStateException("Migration didn't properly handle internalPortalConfig(android.rentador.com.database.internalportalconfig.model.InternalPortalConfig).\n"
                  + " Expected:\n" + _infoInternalPortalConfig + "\n"
                  + " Found:\n" + _existingInternalPortalConfig);
        }
      }
    }, "19537fbb873112d0d760ea2af4d3d0ce", "90ee8423144841ad26fc18d50903f1fe");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, and `_openCallback` supplies the create,
    // upgrade and open steps it will call.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only this one table is tracked, so observers are told of changes to it and nothing else.
    return new InvalidationTracker(this, "internalPortalConfig");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM below block on disk I/O, so this call refuses to run on
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `internalPortalConfig`");
      // Reached only if the DELETE did not throw; otherwise `endTransaction` rolls the delete
      // back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the WAL can be checkpointed into the main file; the
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller still holds an
      // outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InternalPortalConfigDao internalPortalConfigDao() {
    // Fast path: once the DAO exists, callers return it without taking the lock.
    if (_internalPortalConfigDao != null) {
      return _internalPortalConfigDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first check still create
        // only one `InternalPortalConfigDao_Impl`.
        if(_internalPortalConfigDao == null) {
          _internalPortalConfigDao = new InternalPortalConfigDao_Impl(this);
        }
        return _internalPortalConfigDao;
      }
    }
  }
}
