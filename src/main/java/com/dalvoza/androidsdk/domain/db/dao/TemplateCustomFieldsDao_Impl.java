/*
 * Persists the custom fields of templates in the templateCustomFields table. One row per field is
 * inserted or replaced, all rows of a template can be deleted, and a template's rows are read back
 * as an RxJava Single. Columns with no native SQLite type pass through a single Converters
 * instance: the field type as a nullable Integer and the list items as a String. The nullable show
 * and required flags become nullable 0/1 integers inline. Writes run at once inside a transaction
 * on the calling thread, while the read queries only when the Single is subscribed. A row
 * round-trips only as far as the Converters write and read methods invert each other.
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

import com.dalvoza.androidsdk.domain.db.Converters;
import com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields;
import com.dalvoza.androidsdk.domain.util.CustomFieldType;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TemplateCustomFieldsDao_Impl implements TemplateCustomFieldsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbTemplateCustomFields> __insertionAdapterOfDbTemplateCustomFields;

  /**
   * Shared by the insert binder and the row reader. fromCustomFieldType pairs with
   * toCustomFieldType, and fromArrayList pairs with fromString, so changing one side of a pair
   * changes how every stored row is read back.
   */
  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplateCustomFields;

  public TemplateCustomFieldsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbTemplateCustomFields = new EntityInsertionAdapter<DbTemplateCustomFields>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL so SQLite assigns a new rowid. A non-zero id that
        // already exists is overwritten because of OR REPLACE. Placeholders bind in the listed
        // column order, positions 1 to 10.
        return "INSERT OR REPLACE INTO `templateCustomFields` (`id`,`templateId`,`type`,`fieldId`,`name`,`show`,`required`,`value`,`configurationType`,`listItems`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTemplateCustomFields value) {
        stmt.bindLong(1, value.getId());
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
        }
        // When the converter returns null for the type, the column is stored as SQL NULL rather
        // than a number.
        final Integer _tmp = __converters.fromCustomFieldType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // fieldId is bound as a long without a null branch.
        stmt.bindLong(4, value.getFieldId());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final Integer _tmp_1;
        // show keeps three states: null is stored as NULL, true as 1 and false as 0. An unset flag
        // therefore stays distinguishable from false after a round trip.
        if (value.getShow() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getShow() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getRequired() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getRequired() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.getValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getValue());
        }
        if (value.getConfigurationType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConfigurationType());
        }
        // The whole list is stored in one TEXT column. Text custom fields arrive with listItems
        // null, and the column is NULL only when the converter returns null for that.
        final String _tmp_3 = __converters.fromArrayList(value.getListItems());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfDeleteTemplateCustomFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every custom field of the template, text and list alike. A null templateId
        // matches nothing, because a comparison with NULL is never true.
        final String _query = "DELETE from templateCustomFields WHERE templateId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCustomFields(final DbTemplateCustomFields customFields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbTemplateCustomFields.insert(customFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTemplateCustomFields(final String templateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplateCustomFields.acquire();
    if (templateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, templateId);
    }
    // The statement is bound before the transaction opens. The transaction wraps only the delete
    // itself, and the statement is released in finally after endTransaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTemplateCustomFields.release(_stmt);
    }
  }

  @Override
  public Single<List<DbTemplateCustomFields>> getTemplateCustomFields(final String templateId) {
    final String _sql = "SELECT * from templateCustomFields WHERE templateId = ?";
    // A pooled query with one argument, released in finalize below so that each subscription can
    // re-run it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    return RxRoom.createSingle(new Callable<List<DbTemplateCustomFields>>() {
      @Override
      public List<DbTemplateCustomFields> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
          final int _cursorIndexOfRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "required");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfConfigurationType = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationType");
          final int _cursorIndexOfListItems = CursorUtil.getColumnIndexOrThrow(_cursor, "listItems");
          final List<DbTemplateCustomFields> _result = new ArrayList<DbTemplateCustomFields>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbTemplateCustomFields _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final CustomFieldType _tmpType;
            final Integer _tmp;
            // A NULL type column reaches toCustomFieldType as a null Integer, so the converter
            // decides what a missing type becomes.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __converters.toCustomFieldType(_tmp);
            final long _tmpFieldId;
            // fieldId is read with getLong, matching the long it was bound as.
            _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Boolean _tmpShow;
            final Integer _tmp_1;
            // Reverses the write side: NULL gives null, 0 gives false and any other integer gives
            // true, so a stored 2 reads as true.
            if (_cursor.isNull(_cursorIndexOfShow)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfShow);
            }
            if (_tmp_1 == null) {
              _tmpShow = null;
            } else {
              _tmpShow = _tmp_1 != 0;
            }
            final Boolean _tmpRequired;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfRequired)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfRequired);
            }
            if (_tmp_2 == null) {
              _tmpRequired = null;
            } else {
              _tmpRequired = _tmp_2 != 0;
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpConfigurationType;
            if (_cursor.isNull(_cursorIndexOfConfigurationType)) {
              _tmpConfigurationType = null;
            } else {
              _tmpConfigurationType = _cursor.getString(_cursorIndexOfConfigurationType);
            }
            final ArrayList<String> _tmpListItems;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfListItems)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfListItems);
            }
            // fromString turns the stored text, or null for a NULL column, back into the ArrayList
            // the entity takes.
            _tmpListItems = __converters.fromString(_tmp_3);
            // Arguments follow the constructor's parameter order, which matches the column order
            // of the insert.
            _item = new DbTemplateCustomFields(_tmpId,_tmpTemplateId,_tmpType,_tmpFieldId,_tmpName,_tmpShow,_tmpRequired,_tmpValue,_tmpConfigurationType,_tmpListItems);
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
   * Reports no converters to be supplied from outside, because this DAO creates its Converters
   * instance itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
