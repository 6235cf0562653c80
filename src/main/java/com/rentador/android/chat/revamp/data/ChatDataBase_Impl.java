/*
 * Implements the Room database for chat groups and chat messages. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates or drops the two tables, forwards create and open events to
 * registered callbacks, and checks after a migration that the on-disk schema still matches. The
 * invalidation tracker watches both tables, and clearAllTables empties them in one transaction
 * before compacting the file. Each DAO is built lazily at most once, using double-checked locking
 * on this instance, and gets this database as its owner.
 */
package com.rentador.android.chat.revamp.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ChatDataBase_Impl extends ChatDataBase {
  /**
   * Stays null until ChatGroupDao() first runs; volatile so that the unlocked first read in that
   * method sees a fully built instance.
   */
  private volatile ChatGroupDao _chatGroupDao;

  /**
   * Stays null until ChatMessageDao() first runs; it is volatile for the same double-checked
   * locking reason.
   */
  private volatile ChatMessageDao _chatMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is for schema version 14. The first hash passed after it is the same string
    // that createAllTables writes into room_master_table, so the stored and expected identities
    // agree.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL, and it is the primary key; every other column, including chatUsers,
        // may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Table_chatGroups` (`id` TEXT NOT NULL, `tenantId` TEXT, `active` INTEGER, `ownerId` TEXT, `name` TEXT, `unreadMessageCount` INTEGER, `lastMessageOn` INTEGER, `lastMessage` TEXT, `chatType` TEXT, `chatUsers` TEXT, PRIMARY KEY(`id`))");
        // Both createdOn and id are NOT NULL here, and id alone is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Table_chatMessages` (`createdOn` INTEGER NOT NULL, `updatedOn` INTEGER, `tenantId` TEXT, `applicationId` TEXT, `archived` INTEGER, `externalId` TEXT, `active` INTEGER, `id` TEXT NOT NULL, `content` TEXT, `type` TEXT, `fromUserId` TEXT, `sessionId` TEXT, `sentOn` INTEGER, PRIMARY KEY(`id`))");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single identity row across
        // repeated runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a46aff6a94e5c6eccaf41546918ba9c1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Table_chatGroups`");
        _db.execSQL("DROP TABLE IF EXISTS `Table_chatMessages`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each callback runs in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before any callback runs, so
        // all of them see the open database.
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
        // The expected schema is built column by column. Each Column takes the name, the type,
        // whether it is NOT NULL, and the position in the primary key, which is 1 for id and 0 for
        // the rest.
        final HashMap<String, TableInfo.Column> _columnsTableChatGroups = new HashMap<String, TableInfo.Column>(10);
        _columnsTableChatGroups.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTableChatGroups.put("tenantId", new TableInfo.Column("tenantId", "TEXT", false, 0));
        _columnsTableChatGroups.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        _columnsTableChatGroups.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0));
        _columnsTableChatGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTableChatGroups.put("unreadMessageCount", new TableInfo.Column("unreadMessageCount", "INTEGER", false, 0));
        _columnsTableChatGroups.put("lastMessageOn", new TableInfo.Column("lastMessageOn", "INTEGER", false, 0));
        _columnsTableChatGroups.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0));
        _columnsTableChatGroups.put("chatType", new TableInfo.Column("chatType", "TEXT", false, 0));
        _columnsTableChatGroups.put("chatUsers", new TableInfo.Column("chatUsers", "TEXT", false, 0));
        // No foreign keys or indices are expected, so a migration that adds one fails the equality
        // check below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableChatGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableChatGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableChatGroups = new TableInfo("Table_chatGroups", _columnsTableChatGroups, _foreignKeysTableChatGroups, _indicesTableChatGroups);
        final TableInfo _existingTableChatGroups = TableInfo.read(_db, "Table_chatGroups");
        // Any difference from the schema read from disk throws, and the message shows both the
        // expected and the found layout.
        if (! _infoTableChatGroups.equals(_existingTableChatGroups)) {
          throw new IllegalStateException("Migration didn't properly handle Table_chatGroups(com.rentador.android.chat.revamp.models.ChatGroupRoomModel).\n"
                  + " Expected:\n" + _infoTableChatGroups + "\n"
                  + " Found:\n" + _existingTableChatGroups);
        }
        // Same check for messages, with 13 expected columns; createdOn is NOT NULL but is not part
        // of the key.
        final HashMap<String, TableInfo.Column> _columnsTableChatMessages = new HashMap<String, TableInfo.Column>(13);
        _columnsTableChatMessages.put("createdOn", new TableInfo.Column("createdOn", "INTEGER", true, 0));
        _columnsTableChatMessages.put("updatedOn", new TableInfo.Column("updatedOn", "INTEGER", false, 0));
        _columnsTableChatMessages.put("tenantId", new TableInfo.Column("tenantId", "TEXT", false, 0));
        _columnsTableChatMessages.put("applicationId", new TableInfo.Column("applicationId", "TEXT", false, 0));
        _columnsTableChatMessages.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsTableChatMessages.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0));
        _columnsTableChatMessages.put("active", new TableInfo.Column("active", "INTEGER", false, 0));
        _columnsTableChatMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTableChatMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTableChatMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTableChatMessages.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0));
        _columnsTableChatMessages.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsTableChatMessages.put("sentOn", new TableInfo.Column("sentOn", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableChatMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableChatMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableChatMessages = new TableInfo("Table_chatMessages", _columnsTableChatMessages, _foreignKeysTableChatMessages, _indicesTableChatMessages);
        final TableInfo _existingTableChatMessages = TableInfo.read(_db, "Table_chatMessages");
        if (! _infoTableChatMessages.equals(_existingTableChatMessages)) {
          throw new IllegalStateException("Migration didn't properly handle Table_chatMessages(com.rentador.android.chat.revamp.models.ChatMessageRoomModel).\n"
                  + " Expected:\n" + _infoTableChatMessages + "\n"
                  + " Found:\n" + _existingTableChatMessages);
        }
      }
    }, "a46aff6a94e5c6eccaf41546918ba9c1", "f51be1d51dc6a011b6ca06d3a113346a");
    // The helper opens the file named in the configuration and drives the delegate above through
    // _openCallback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these two tables notify observers that are registered on them.
    return new InvalidationTracker(this, "Table_chatGroups","Table_chatMessages");
  }

  @Override
  public void clearAllTables() {
    // Clearing runs blocking SQL, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so the tables are cleared together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Table_chatGroups`");
      _db.execSQL("DELETE FROM `Table_chatMessages`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed delete rolls back instead of leaving the
      // transaction open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatGroupDao ChatGroupDao() {
    // The fast path reads without a lock; the second null check inside the lock stops two threads
    // from each creating a DAO.
    if (_chatGroupDao != null) {
      return _chatGroupDao;
    } else {
      synchronized(this) {
        if(_chatGroupDao == null) {
          _chatGroupDao = new ChatGroupDao_Impl(this);
        }
        return _chatGroupDao;
      }
    }
  }

  @Override
  public ChatMessageDao ChatMessageDao() {
    // Uses the same double-checked locking as ChatGroupDao(), guarding _chatMessageDao with the
    // same monitor.
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }
}
