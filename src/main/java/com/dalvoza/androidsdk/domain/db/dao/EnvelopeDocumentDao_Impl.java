/*
 * Implements EnvelopeDocumentDao on Room for the envelopeDocument table. It inserts or replaces
 * one document row, deletes all rows of an envelope, reads the rows of an envelope and lists every
 * stored uri. The constructor prepares the insert adapter and the shared delete statement once per
 * database. Both writes run synchronously, each in its own transaction. Both reads return RxJava
 * Singles that query when subscribed and map cursor columns by name, keeping SQL NULL as null.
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

import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class EnvelopeDocumentDao_Impl implements EnvelopeDocumentDao {
  /**
   * All statements and transactions run against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbEnvelopeDocument> __insertionAdapterOfDbEnvelopeDocument;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEnvelopeDocuments;

  public EnvelopeDocumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert; on a key conflict, the existing row is replaced
    // rather than the insert failing.
    this.__insertionAdapterOfDbEnvelopeDocument = new EntityInsertionAdapter<DbEnvelopeDocument>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a new row gets a key from the database, while
        // a nonzero id such as 7 replaces row 7.
        return "INSERT OR REPLACE INTO `envelopeDocument` (`id`,`envelopeId`,`documentId`,`authoritativeCopy`,`docMimeType`,`name`,`order`,`pages`,`signerMustAcknowledge`,`size`,`uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEnvelopeDocument value) {
        // id and size are bound directly as numbers; every other column binds NULL when its getter
        // returns null.
        stmt.bindLong(1, value.getId());
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnvelopeId());
        }
        if (value.getDocumentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDocumentId());
        }
        if (value.getAuthoritativeCopy() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthoritativeCopy());
        }
        if (value.getDocMimeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDocMimeType());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(7);
        } else {
          // order and pages are widened from Integer to long for binding.
          stmt.bindLong(7, value.getOrder());
        }
        if (value.getPages() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPages());
        }
        if (value.getSignerMustAcknowledge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSignerMustAcknowledge());
        }
        stmt.bindLong(10, value.getSize());
        if (value.getUri() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUri());
        }
      }
    };
    // One statement shared across calls; acquire and release hand it out, so the SQL is compiled
    // once.
    this.__preparedStmtOfDeleteEnvelopeDocuments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM envelopeDocument WHERE envelopeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertDocument(final DbEnvelopeDocument document) {
    // Throws if called inside a suspending transaction. This call blocks, and Room rejects
    // main-thread access unless the database allows it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbEnvelopeDocument.insert(document);
      // Only a successful insert marks the transaction; if insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEnvelopeDocuments(final String envelopeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEnvelopeDocuments.acquire();
    // A null envelopeId binds NULL, and "envelopeId = NULL" matches no row in SQL, so nothing is
    // deleted.
    if (envelopeId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, envelopeId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not used; an envelope with no documents just deletes zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is returned even when the delete throws.
      __preparedStmtOfDeleteEnvelopeDocuments.release(_stmt);
    }
  }

  @Override
  public Single<List<DbEnvelopeDocument>> getEnvelopeDocuments(final String envelopeId) {
    // As with the delete, a null envelopeId matches no row and yields an empty list.
    final String _sql = "SELECT * from envelopeDocument WHERE envelopeId = ?";
    // Taken from Room's query pool with one argument slot. It is released in finalize, not after
    // the query, so the Single can be subscribed again with the same bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (envelopeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, envelopeId);
    }
    // The query runs on each subscription; no matching rows give an empty list, not an error.
    return RxRoom.createSingle(new Callable<List<DbEnvelopeDocument>>() {
      @Override
      public List<DbEnvelopeDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeId");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
          final int _cursorIndexOfAuthoritativeCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "authoritativeCopy");
          final int _cursorIndexOfDocMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "docMimeType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfSignerMustAcknowledge = CursorUtil.getColumnIndexOrThrow(_cursor, "signerMustAcknowledge");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final List<DbEnvelopeDocument> _result = new ArrayList<DbEnvelopeDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbEnvelopeDocument _item;
            final int _tmpId;
            // id and size are read without a NULL check, so a NULL there comes back as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpEnvelopeId;
            if (_cursor.isNull(_cursorIndexOfEnvelopeId)) {
              _tmpEnvelopeId = null;
            } else {
              _tmpEnvelopeId = _cursor.getString(_cursorIndexOfEnvelopeId);
            }
            final String _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            }
            final String _tmpAuthoritativeCopy;
            if (_cursor.isNull(_cursorIndexOfAuthoritativeCopy)) {
              _tmpAuthoritativeCopy = null;
            } else {
              _tmpAuthoritativeCopy = _cursor.getString(_cursorIndexOfAuthoritativeCopy);
            }
            final String _tmpDocMimeType;
            if (_cursor.isNull(_cursorIndexOfDocMimeType)) {
              _tmpDocMimeType = null;
            } else {
              _tmpDocMimeType = _cursor.getString(_cursorIndexOfDocMimeType);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Integer keeps a NULL order or pages distinct from 0.
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            final String _tmpSignerMustAcknowledge;
            if (_cursor.isNull(_cursorIndexOfSignerMustAcknowledge)) {
              _tmpSignerMustAcknowledge = null;
            } else {
              _tmpSignerMustAcknowledge = _cursor.getString(_cursorIndexOfSignerMustAcknowledge);
            }
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            // Arguments follow the DbEnvelopeDocument constructor order, which must match the
            // column reads above.
            _item = new DbEnvelopeDocument(_tmpId,_tmpEnvelopeId,_tmpDocumentId,_tmpAuthoritativeCopy,_tmpDocMimeType,_tmpName,_tmpOrder,_tmpPages,_tmpSignerMustAcknowledge,_tmpSize,_tmpUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<String>> getEnvelopeDocumentFileURIs() {
    // Only uri is selected, so it is read at column position 0.
    final String _sql = "SELECT uri from envelopeDocument";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // NULL uris stay as null entries, giving one element per row; three rows with one NULL
            // uri give a list of size 3 that contains a null.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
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
   * No type converters are needed, since every column is read and bound as a String, int or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
