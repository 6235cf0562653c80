/*
 * Sets up a Room-backed SQLite store for one table, configurations, holding one row per tenantId.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates that table
 * and records an identity hash in room_master_table; the resulting callback goes into the
 * open-helper factory carried by the DatabaseConfiguration. onOpen keeps the opened database and
 * starts the invalidation tracker, which follows only configurations. clearAllTables deletes every
 * row in a transaction, then checkpoints and compacts the file. configurationDao creates its DAO
 * once, on first use, and hands the same instance to every later caller.
 */
package android.rentador.com.database.tenantConfig;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ConfigurationDatabase_Impl extends ConfigurationDatabase {
  /**
   * Written only inside the synchronized block of configurationDao; volatile lets the lock-free
   * first read see a completely constructed DAO.
   */
  private volatile ConfigurationDao configurationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 11 and the two strings after the delegate configure the helper; the first string is
    // the value inserted into room_master_table by createAllTables, so the two must stay identical
    // if either is changed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only tenantId is NOT NULL and it alone is the primary key, so at most one row exists per
        // tenant; every other column is nullable, including the many INTEGER columns, which may
        // therefore hold NULL rather than a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`tenantId` TEXT NOT NULL, `version` INTEGER, `updatedOn` INTEGER, `primaryColor` TEXT, `primaryDark` TEXT, `privacyPolicyUrl` TEXT, `secondaryColor` TEXT, `supportEmail` TEXT, `supportPhone` TEXT, `canChat` INTEGER, `canRequest` INTEGER, `hasAppointments` INTEGER, `hasAssessment` INTEGER, `hasCareplan` INTEGER, `canAssignCareplan` INTEGER, `canAddGroup` INTEGER, `hasChat` INTEGER, `canUpload` INTEGER, `hasCredentials` INTEGER, `hasDevices` INTEGER, `canSearchConfig` INTEGER, `hasFeed` INTEGER, `canCalculate` INTEGER, `hasHealthScore` INTEGER, `hasMedicalReport` INTEGER, `canAddMedicine` INTEGER, `canAddPrescription` INTEGER, `hasMedicines` INTEGER, `hasPrescriptions` INTEGER, `hasNote` INTEGER, `hasPatientSummary` INTEGER, `canAddUser` INTEGER, `hasRegister` INTEGER, `hasSecureConfig` INTEGER, `hasVideoCall` INTEGER, `canAddVital` INTEGER, `hasSecondaryVitals` INTEGER, `hasVitals` INTEGER, `canCaretakerCall` INTEGER, `isMayaEnabled` INTEGER, `isToDoEnabled` INTEGER, `isAppointmentEnabled` INTEGER, `isLatestVitalsEnabled` INTEGER, `isSuggestionsEnabled` INTEGER, `isCareplanEnabled` INTEGER, `isAssessmentEnabled` INTEGER, `isPatientSummaryEnabled` INTEGER, `isHealthScoreEnabled` INTEGER, PRIMARY KEY(`tenantId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                + "identity_hash TEXT)");
        // The fixed key 42 with INSERT OR REPLACE leaves room_master_table with a single row whose
        // hash is overwritten rather than duplicated on a rerun.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                + " VALUES(42, \"663816bcd9fa43266cc100407cbc2c1b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops configurations alone; the room_master_table bookkeeping table is not touched.
        _db.execSQL("DROP TABLE IF EXISTS `configurations`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // A null mCallbacks means nothing was registered; otherwise every callback is told of
        // creation in the order it sits in the list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the database first means the tracker and every onOpen callback that runs after
        // it work against this connection.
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
        // The map is sized for its 48 columns; tenantId is the only entry with notNull true and
        // primary-key position 1, while the other 47 are nullable with position 0, matching the
        // CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(48);
        _columnsConfigurations.put("tenantId", new TableInfo.Column("tenantId", "TEXT", true, 1));
        _columnsConfigurations.put("version", new TableInfo.Column("version", "INTEGER", false, 0));
        _columnsConfigurations.put("updatedOn", new TableInfo.Column("updatedOn", "INTEGER", false, 0));
        _columnsConfigurations.put("primaryColor", new TableInfo.Column("primaryColor", "TEXT", false, 0));
        _columnsConfigurations.put("primaryDark", new TableInfo.Column("primaryDark", "TEXT", false, 0));
        _columnsConfigurations.put("privacyPolicyUrl", new TableInfo.Column("privacyPolicyUrl", "TEXT", false, 0));
        _columnsConfigurations.put("secondaryColor", new TableInfo.Column("secondaryColor", "TEXT", false, 0));
        _columnsConfigurations.put("supportEmail", new TableInfo.Column("supportEmail", "TEXT", false, 0));
        _columnsConfigurations.put("supportPhone", new TableInfo.Column("supportPhone", "TEXT", false, 0));
        _columnsConfigurations.put("canChat", new TableInfo.Column("canChat", "INTEGER", false, 0));
        _columnsConfigurations.put("canRequest", new TableInfo.Column("canRequest", "INTEGER", false, 0));
        _columnsConfigurations.put("hasAppointments", new TableInfo.Column("hasAppointments", "INTEGER", false, 0));
        _columnsConfigurations.put("hasAssessment", new TableInfo.Column("hasAssessment", "INTEGER", false, 0));
        _columnsConfigurations.put("hasCareplan", new TableInfo.Column("hasCareplan", "INTEGER", false, 0));
        _columnsConfigurations.put("canAssignCareplan", new TableInfo.Column("canAssignCareplan", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddGroup", new TableInfo.Column("canAddGroup", "INTEGER", false, 0));
        _columnsConfigurations.put("hasChat", new TableInfo.Column("hasChat", "INTEGER", false, 0));
        _columnsConfigurations.put("canUpload", new TableInfo.Column("canUpload", "INTEGER", false, 0));
        _columnsConfigurations.put("hasCredentials", new TableInfo.Column("hasCredentials", "INTEGER", false, 0));
        _columnsConfigurations.put("hasDevices", new TableInfo.Column("hasDevices", "INTEGER", false, 0));
        _columnsConfigurations.put("canSearchConfig", new TableInfo.Column("canSearchConfig", "INTEGER", false, 0));
        _columnsConfigurations.put("hasFeed", new TableInfo.Column("hasFeed", "INTEGER", false, 0));
        _columnsConfigurations.put("canCalculate", new TableInfo.Column("canCalculate", "INTEGER", false, 0));
        _columnsConfigurations.put("hasHealthScore", new TableInfo.Column("hasHealthScore", "INTEGER", false, 0));
        _columnsConfigurations.put("hasMedicalReport", new TableInfo.Column("hasMedicalReport", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddMedicine", new TableInfo.Column("canAddMedicine", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddPrescription", new TableInfo.Column("canAddPrescription", "INTEGER", false, 0));
        _columnsConfigurations.put("hasMedicines", new TableInfo.Column("hasMedicines", "INTEGER", false, 0));
        _columnsConfigurations.put("hasPrescriptions", new TableInfo.Column("hasPrescriptions", "INTEGER", false, 0));
        _columnsConfigurations.put("hasNote", new TableInfo.Column("hasNote", "INTEGER", false, 0));
        _columnsConfigurations.put("hasPatientSummary", new TableInfo.Column("hasPatientSummary", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddUser", new TableInfo.Column("canAddUser", "INTEGER", false, 0));
        _columnsConfigurations.put("hasRegister", new TableInfo.Column("hasRegister", "INTEGER", false, 0));
        _columnsConfigurations.put("hasSecureConfig", new TableInfo.Column("hasSecureConfig", "INTEGER", false, 0));
        _columnsConfigurations.put("hasVideoCall", new TableInfo.Column("hasVideoCall", "INTEGER", false, 0));
        _columnsConfigurations.put("canAddVital", new TableInfo.Column("canAddVital", "INTEGER", false, 0));
        _columnsConfigurations.put("hasSecondaryVitals", new TableInfo.Column("hasSecondaryVitals", "INTEGER", false, 0));
        _columnsConfigurations.put("hasVitals", new TableInfo.Column("hasVitals", "INTEGER", false, 0));
        _columnsConfigurations.put("canCaretakerCall", new TableInfo.Column("canCaretakerCall", "INTEGER", false, 0));
        _columnsConfigurations.put("isMayaEnabled", new TableInfo.Column("isMayaEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isToDoEnabled", new TableInfo.Column("isToDoEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isAppointmentEnabled", new TableInfo.Column("isAppointmentEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isLatestVitalsEnabled", new TableInfo.Column("isLatestVitalsEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isSuggestionsEnabled", new TableInfo.Column("isSuggestionsEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isCareplanEnabled", new TableInfo.Column("isCareplanEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isAssessmentEnabled", new TableInfo.Column("isAssessmentEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isPatientSummaryEnabled", new TableInfo.Column("isPatientSummaryEnabled", "INTEGER", false, 0));
        _columnsConfigurations.put("isHealthScoreEnabled", new TableInfo.Column("isHealthScoreEnabled", "INTEGER", false, 0));
        // Both sets are empty because the table declares no foreign keys and no indices; adding
        // either to the schema requires adding it here too, or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        // Reads the live layout of configurations from the open database so it can be compared
        // with the expected one.
        final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
        // Any difference in a column name, type, nullability or key position fails, for example a
        // migration that made canChat TEXT or dropped isHealthScoreEnabled; the exception text
        // prints both layouts for comparison.
        if (! _infoConfigurations.equals(_existingConfigurations)) {
          throw new IllegalStateException("Migration didn't properly handle configurations(android.rentador.com.database.tenantConfig.model.Configuration).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
      }
    }, "663816bcd9fa43266cc100407cbc2c1b", "a6011e0333b32ecef4b2ff661a1a3fb3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides which concrete helper is built; this class only
    // supplies its name and the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers configurations as the only observed table, so invalidation events fire for writes
    // to it and nothing else.
    return new InvalidationTracker(this, "configurations");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the delete, checkpoint and VACUUM below all do
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is opened through the database object, so the delete is committed only
      // when setTransactionSuccessful runs; if the delete throws, endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `configurations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed: a full checkpoint copies the write-ahead log into the main
      // file, and the cursor is closed immediately since no rows are read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is not allowed inside a transaction in SQLite, so it runs only when no enclosing
      // transaction remains open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConfigurationDao configurationDao() {
    // Double-checked locking: once set, the field is returned without locking, and the recheck
    // under the lock ensures concurrent first callers share one ConfigurationDao_Impl.
    if (configurationDao != null) {
      return configurationDao;
    } else {
      synchronized(this) {
        if(configurationDao == null) {
          configurationDao = new ConfigurationDao_Impl(this);
        }
        return configurationDao;
      }
    }
  }
}
