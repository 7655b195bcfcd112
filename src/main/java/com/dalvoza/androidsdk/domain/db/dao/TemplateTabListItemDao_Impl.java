/*
 * Stores tab list items in the `templateTabListItem` SQLite table through Room and reads them back
 * by tab identifier. The constructor builds an insertion adapter that holds the INSERT OR REPLACE
 * statement and binds an item's fields to its six placeholders. insertTabListItem runs that
 * adapter inside a transaction. getTabListItems binds its argument at once but reads the cursor
 * only when the returned Single is subscribed. Column names and order in the binder and in the
 * cursor loop mirror each other, so a schema change must touch both.
 */
package com.dalvoza.androidsdk.domain.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvoza.androidsdk.domain.db.models.DbTemplateTabListItem;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TemplateTabListItemDao_Impl implements TemplateTabListItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbTemplateTabListItem> __insertionAdapterOfDbTemplateTabListItem;

  public TemplateTabListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbTemplateTabListItem = new EntityInsertionAdapter<DbTemplateTabListItem>(__db) {
      @Override
      public String createQuery() {
        // With nullif(?, 0), an id of 0 is written as NULL rather than 0, while any other id, for
        // example 7, is written as is.
        return "INSERT OR REPLACE INTO `templateTabListItem` (`id`,`templateId`,`tabIdUuid`,`text`,`value`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTemplateTabListItem value) {
        // Placeholder indexes are 1-based and follow the column order in createQuery.
        stmt.bindLong(1, value.getId());
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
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
        // The boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        _tmp = value.getSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
  }

  @Override
  public void insertTabListItem(final DbTemplateTabListItem tabListItem) {
    // This throws if called inside a suspending Room transaction, since this blocking insert must
    // not run there.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbTemplateTabListItem.insert(tabListItem);
      // Without this mark, endTransaction rolls the insert back, so an exception from insert
      // discards the write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<DbTemplateTabListItem>> getTabListItems(final String templateTabId) {
    final String _sql = "SELECT * from templateTabListItem WHERE tabIdUuid = ?";
    // The pooled statement is sized for one argument and goes back to the pool only in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and `tabIdUuid = NULL` matches no row in SQL, so the result is then an
    // empty list.
    if (templateTabId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateTabId);
    }
    return RxRoom.createSingle(new Callable<List<DbTemplateTabListItem>>() {
      @Override
      public List<DbTemplateTabListItem> call() throws Exception {
        // The query runs without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the result lacks that column, instead of reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfTabIdUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIdUuid");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          // The list is presized to the row count, for example 3 rows give capacity 3.
          final List<DbTemplateTabListItem> _result = new ArrayList<DbTemplateTabListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbTemplateTabListItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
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
            _item = new DbTemplateTabListItem(_tmpId,_tmpTemplateId,_tmpTabIdUuid,_tmpText,_tmpValue,_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when building an item throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement stays bound while the callable lives, so repeated subscriptions reuse it
        // until garbage collection.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because this DAO uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
