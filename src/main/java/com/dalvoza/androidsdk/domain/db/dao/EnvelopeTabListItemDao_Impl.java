/*
 * Stores, deletes and reads the list items of one envelope tab in the envelopeTabListItem table of
 * a Room database. The constructor builds one insertion adapter and one delete statement, and
 * every later call reuses them, so their SQL is compiled once per DAO. Inserts and deletes run at
 * once inside their own transaction on the calling thread. The read binds its arguments up front
 * but queries only when the returned Single is subscribed. Rows are matched by the pair envelopeId
 * and tabIdUuid. The entity's unique index on envelopeId, tabIdUuid and text makes a re-insert of
 * the same item text overwrite the earlier row.
 */
package com.dalvoza.androidsdk.domain.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class EnvelopeTabListItemDao_Impl implements EnvelopeTabListItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbEnvelopeTabListItem> __insertionAdapterOfDbEnvelopeTabListItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTabListItems;

  public EnvelopeTabListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbEnvelopeTabListItem = new EntityInsertionAdapter<DbEnvelopeTabListItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns the default id 0 into NULL, so SQLite assigns the next rowid. An item
        // built with id 0 gets a fresh id, while one with id 7 overwrites row 7. OR REPLACE also
        // settles a clash on the unique envelopeId, tabIdUuid, text index by deleting the old row
        // first.
        return "INSERT OR REPLACE INTO `envelopeTabListItem` (`id`,`envelopeId`,`tabIdUuid`,`text`,`value`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEnvelopeTabListItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnvelopeId());
        }
        if (value.getTabIdUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTabIdUuid());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        final int _tmp;
        // selected is stored as INTEGER 1 or 0, and the read path maps any non-zero value back to
        // true.
        _tmp = value.getSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteTabListItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If either bound value is null, the comparison with NULL is never true in SQL, so no rows
        // are deleted.
        final String _query = "DELETE FROM envelopeTabListItem WHERE envelopeId = ? AND tabIdUuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTabListItem(final DbEnvelopeTabListItem tabListItem) {
    // Fails before touching the database if the caller is inside a suspending Room transaction,
    // where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbEnvelopeTabListItem.insert(tabListItem);
      // Marked successful only after the insert returns. If the insert throws, endTransaction in
      // the finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTabListItems(final String envelopeId, final String envelopeTabId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is handed out while no other call holds it. It is returned in the
    // finally block below even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTabListItems.acquire();
    int _argIndex = 1;
    if (envelopeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, envelopeId);
    }
    _argIndex = 2;
    if (envelopeTabId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, envelopeTabId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTabListItems.release(_stmt);
    }
  }

  @Override
  public Single<List<DbEnvelopeTabListItem>> getTabListItems(final String envelopeId,
      final String envelopeTabId) {
    final String _sql = "SELECT * from envelopeTabListItem WHERE envelopeId = ? AND tabIdUuid = ?";
    // Taken from Room's query pool with room for two arguments. It is released only in finalize
    // below, because each subscription to the Single runs the same bound query again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (envelopeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, envelopeId);
    }
    _argIndex = 2;
    if (envelopeTabId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, envelopeTabId);
    }
    // The callable runs on whatever thread subscribes. With no matching rows it returns an empty
    // list, which the Single emits as a normal success.
    return RxRoom.createSingle(new Callable<List<DbEnvelopeTabListItem>>() {
      @Override
      public List<DbEnvelopeTabListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop, and a missing column
          // throws instead of reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeId");
          final int _cursorIndexOfTabIdUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIdUuid");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final List<DbEnvelopeTabListItem> _result = new ArrayList<DbEnvelopeTabListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbEnvelopeTabListItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpEnvelopeId;
            if (_cursor.isNull(_cursorIndexOfEnvelopeId)) {
              _tmpEnvelopeId = null;
            } else {
              _tmpEnvelopeId = _cursor.getString(_cursorIndexOfEnvelopeId);
            }
            final String _tmpTabIdUuid;
            if (_cursor.isNull(_cursorIndexOfTabIdUuid)) {
              _tmpTabIdUuid = null;
            } else {
              _tmpTabIdUuid = _cursor.getString(_cursorIndexOfTabIdUuid);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item = new DbEnvelopeTabListItem(_tmpId,_tmpEnvelopeId,_tmpTabIdUuid,_tmpText,_tmpValue,_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * This DAO needs no type converters: the boolean column is converted inline, and every other
   * column is a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
