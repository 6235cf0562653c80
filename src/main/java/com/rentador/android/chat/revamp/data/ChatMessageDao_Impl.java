/*
 * Stores chat messages in the Table_chatMessages SQLite table through Room and reads them back as
 * LiveData. Writes share one insertion adapter whose INSERT OR IGNORE statement is run inside a
 * database transaction by each insert overload. Reads bind their query argument once, then return
 * a ComputableLiveData that, on its first compute, registers a weak invalidation observer on the
 * table, so any later write to Table_chatMessages re-runs the query. Both reads map cursor columns
 * back into ChatMessageRoomModel by name, turning nullable integer columns into Booleans and
 * nullable longs into Long.
 */
package com.rentador.android.chat.revamp.data;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.rentador.android.chat.revamp.models.ChatMessageRoomModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The raw-typed insertion adapter field is why unchecked warnings are suppressed for the class.
 */
@SuppressWarnings("unchecked")
public class ChatMessageDao_Impl implements ChatMessageDao {
  /**
   * Supplies the transactions, queries and invalidation tracker that every method here uses.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by both insert overloads, which reuse its compiled
   * statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatMessageRoomModel;

  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessageRoomModel = new EntityInsertionAdapter<ChatMessageRoomModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind, e.g. createdOn is 1
        // and sentOn is 13, so reordering columns means renumbering bind. OR IGNORE makes a row
        // that breaks a table constraint get skipped without an error, leaving the existing row
        // unchanged.
        return "INSERT OR IGNORE INTO `Table_chatMessages`(`createdOn`,`updatedOn`,`tenantId`,`applicationId`,`archived`,`externalId`,`active`,`id`,`content`,`type`,`fromUserId`,`sessionId`,`sentOn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageRoomModel value) {
        // createdOn is a primitive long, so it is bound without a null check; every other column
        // may be written as SQL NULL.
        stmt.bindLong(1, value.getCreatedOn());
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUpdatedOn());
        }
        if (value.getTenantId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTenantId());
        }
        if (value.getApplicationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApplicationId());
        }
        final Integer _tmp;
        // Booleans are stored as 1 or 0, and null stays NULL, so all three states survive: true
        // becomes 1, false becomes 0, null becomes NULL.
        _tmp = value.getArchived() == null ? null : (value.getArchived() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExternalId());
        }
        final Integer _tmp_1;
        // Same three-state encoding as archived, applied to the active flag.
        _tmp_1 = value.getActive() == null ? null : (value.getActive() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getFromUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFromUserId());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSessionId());
        }
        if (value.getSentOn() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getSentOn());
        }
      }
    };
  }

  /**
   * The whole list goes in under one transaction: if the adapter throws partway,
   * setTransactionSuccessful is skipped and endTransaction rolls back every row. Rows skipped by
   * OR IGNORE do not count as a failure.
   */
  @Override
  public void insert(List<ChatMessageRoomModel> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessageRoomModel.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      // Running endTransaction in finally ends the transaction even when insert throws; without
      // the success flag it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as the list overload, for a single row.
   */
  @Override
  public void insert(ChatMessageRoomModel item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessageRoomModel.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ChatMessageRoomModel>> getChatMessagesByChatGroupId(String id) {
    // Newest messages come first; rows with NULL sentOn sort last, because SQLite orders NULL
    // below every number.
    final String _sql = "SELECT * FROM Table_chatMessages WHERE sessionId = ? ORDER BY sentOn DESC";
    // Takes a pooled statement with one argument slot; it is handed back to the pool only in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final int _argIndex = 1;
    // A null id binds NULL, and sessionId = NULL is never true in SQL, so the list comes back
    // empty.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The statement is bound once, before this object exists, and reused on every recompute, so
    // each returned LiveData always queries the same session id.
    return new ComputableLiveData<List<ChatMessageRoomModel>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatMessageRoomModel> compute() {
        // The observer is created lazily and registered only once, so recomputes do not stack up
        // duplicate observers. It is added weakly, so this object's field is what keeps it alive;
        // onInvalidated calls invalidate, which schedules another compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Table_chatMessages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name on each compute; getColumnIndexOrThrow throws if
          // the table lacks a column.
          final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("createdOn");
          final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updatedOn");
          final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
          final int _cursorIndexOfApplicationId = _cursor.getColumnIndexOrThrow("applicationId");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfExternalId = _cursor.getColumnIndexOrThrow("externalId");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFromUserId = _cursor.getColumnIndexOrThrow("fromUserId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfSentOn = _cursor.getColumnIndexOrThrow("sentOn");
          // Sized to the row count; a query with no matches yields an empty list, never null.
          final List<ChatMessageRoomModel> _result = new ArrayList<ChatMessageRoomModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatMessageRoomModel _item;
            final long _tmpCreatedOn;
            _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
            final Long _tmpUpdatedOn;
            // The isNull check is needed because getLong would read a NULL updatedOn as 0.
            if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
              _tmpUpdatedOn = null;
            } else {
              _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
            }
            final String _tmpTenantId;
            // getString already yields null for a NULL column, so string fields need no isNull
            // check.
            _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
            final String _tmpApplicationId;
            _tmpApplicationId = _cursor.getString(_cursorIndexOfApplicationId);
            final Boolean _tmpArchived;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            // Any nonzero value reads as true: 2 gives true, 0 gives false, NULL gives null.
            _tmpArchived = _tmp == null ? null : _tmp != 0;
            final String _tmpExternalId;
            _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            final Boolean _tmpActive;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            }
            _tmpActive = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFromUserId;
            _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final Long _tmpSentOn;
            if (_cursor.isNull(_cursorIndexOfSentOn)) {
              _tmpSentOn = null;
            } else {
              _tmpSentOn = _cursor.getLong(_cursorIndexOfSentOn);
            }
            // Arguments follow the model constructor's parameter order, which matches the column
            // order of the insert.
            _item = new ChatMessageRoomModel(_tmpCreatedOn,_tmpUpdatedOn,_tmpTenantId,_tmpApplicationId,_tmpArchived,_tmpExternalId,_tmpActive,_tmpId,_tmpContent,_tmpType,_tmpFromUserId,_tmpSessionId,_tmpSentOn);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even if mapping a row throws.
          _cursor.close();
        }
      }

      // Returns the pooled statement only when this object is garbage collected, so the bound
      // statement stays held while the LiveData is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<ChatMessageRoomModel> loadChatMessage(String id) {
    // LIMIT 1 caps the result at one row even if several rows share the id.
    final String _sql = "SELECT * FROM Table_chatMessages WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the LiveData emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return new ComputableLiveData<ChatMessageRoomModel>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ChatMessageRoomModel compute() {
        // Same lazy weak-observer setup as the list query; a write to any row of the table, not
        // just this id, triggers a recompute and a new emission.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Table_chatMessages") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCreatedOn = _cursor.getColumnIndexOrThrow("createdOn");
          final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updatedOn");
          final int _cursorIndexOfTenantId = _cursor.getColumnIndexOrThrow("tenantId");
          final int _cursorIndexOfApplicationId = _cursor.getColumnIndexOrThrow("applicationId");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfExternalId = _cursor.getColumnIndexOrThrow("externalId");
          final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFromUserId = _cursor.getColumnIndexOrThrow("fromUserId");
          final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
          final int _cursorIndexOfSentOn = _cursor.getColumnIndexOrThrow("sentOn");
          final ChatMessageRoomModel _result;
          // When moveToFirst finds no row, the emitted value is null, so observers must handle a
          // missing message.
          if(_cursor.moveToFirst()) {
            final ChatMessageRoomModel _tmp_1;
            final long _tmpCreatedOn;
            _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
            final Long _tmpUpdatedOn;
            if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
              _tmpUpdatedOn = null;
            } else {
              _tmpUpdatedOn = _cursor.getLong(_cursorIndexOfUpdatedOn);
            }
            final String _tmpTenantId;
            _tmpTenantId = _cursor.getString(_cursorIndexOfTenantId);
            final String _tmpApplicationId;
            _tmpApplicationId = _cursor.getString(_cursorIndexOfApplicationId);
            final Boolean _tmpArchived;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            _tmpArchived = _tmp == null ? null : _tmp != 0;
            final String _tmpExternalId;
            _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
            final Boolean _tmpActive;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfActive)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
            }
            _tmpActive = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpFromUserId;
            _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUserId);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final Long _tmpSentOn;
            if (_cursor.isNull(_cursorIndexOfSentOn)) {
              _tmpSentOn = null;
            } else {
              _tmpSentOn = _cursor.getLong(_cursorIndexOfSentOn);
            }
            // The same column-to-field mapping as the list query, applied to the single row.
            _tmp_1 = new ChatMessageRoomModel(_tmpCreatedOn,_tmpUpdatedOn,_tmpTenantId,_tmpApplicationId,_tmpArchived,_tmpExternalId,_tmpActive,_tmpId,_tmpContent,_tmpType,_tmpFromUserId,_tmpSessionId,_tmpSentOn);
            _result = _tmp_1;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement on garbage collection, as in the list query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
