/*
 * Maps DbTemplate objects to and from rows of the template table through Room's SQLite layer. The
 * three writes (insert, delete by templateId, and download-status update) run at once on the
 * calling thread, each inside its own transaction. The two reads return RxJava Singles whose
 * queries run only when subscribed. Every path shares one RoomDatabase, one Converters instance
 * for Date and DownloadStatus values, and a fixed column order that the insert SQL, the binder
 * indexes and the DbTemplate constructor calls must all keep. Nullable Booleans are stored as 1, 0
 * or NULL and read back with any non-zero value as true.
 */
package com.dalvoza.androidsdk.domain.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvoza.androidsdk.domain.db.Converters;
import com.dalvoza.androidsdk.domain.db.models.DbTemplate;
import com.dalvoza.androidsdk.util.DownloadStatus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TemplateDao for one RoomDatabase. An instance holds three reusable statements and no
 * per-call state between calls, so one instance serves every call on that database.
 */
public final class TemplateDao_Impl implements TemplateDao {
  /**
   * Database that every statement and query in this class runs against; it also owns the
   * transactions begun by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 35-column INSERT OR REPLACE used by insertTemplate. It is created once in
   * the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<DbTemplate> __insertionAdapterOfDbTemplate;

  /**
   * Single Converters instance shared by the binder, the update, the status filter and both
   * readers, so Date and DownloadStatus values are encoded the same way when written, filtered and
   * read back.
   */
  private final Converters __converters = new Converters();

  /**
   * Reusable DELETE by templateId. Callers must acquire it, bind its one argument and release it,
   * in that order, as deleteTemplate does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplate;

  /**
   * Reusable UPDATE with two arguments, status first and templateId second; the bind indexes in
   * updateTemplateWithDowloadStatus follow this order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTemplateWithDowloadStatus;

  /**
   * Builds the insert adapter and the two shared statements once. The SQL text is supplied through
   * createQuery when Room first needs each statement, not compiled here.
   */
  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter holding the insert SQL and the binding rules. Its insert method, called by
    // insertTemplate, reuses one compiled statement across calls.
    this.__insertionAdapterOfDbTemplate = new EntityInsertionAdapter<DbTemplate>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 35 line up with the column list, and bind must fill them in exactly
        // that order. nullif(?, 0) turns an id of 0 into NULL, while any other id, say 7, is
        // written as 7. With OR REPLACE, a row whose unique or primary key clashes with the new
        // one is deleted and the new row put in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `template` (`id`,`templateId`,`allowMarkup`,`allowReassign`,`autoNavigation`,`createdDateTime`,`description`,`documentsCombinedUri`,`documentsUri`,`downloadStatus`,`emailBlurb`,`emailSubject`,`enableWetSign`,`enforceSignerVisibility`,`envelopeIdStamping`,`folderId`,`folderName`,`folderUri`,`is21CFRPart11`,`lastModifiedDateTime`,`lastModifiedByEmail`,`lastModifiedUri`,`lastModifiedUserId`,`lastModifiedUserName`,`name`,`ownerEmail`,`ownerUserId`,`ownerUserName`,`pageCount`,`parentFolderUri`,`password`,`signingLocation`,`shared`,`uri`,`brandId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTemplate value) {
        // The id is bound with no null check; an id of 0 is then turned into NULL by the nullif in
        // the SQL.
        stmt.bindLong(1, value.getId());
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
        }
        // Nullable Booleans go through an Integer first: null stays null and is bound as NULL,
        // true becomes 1 and false becomes 0. The same two-step pattern repeats for every Boolean
        // column below.
        final Integer _tmp;
        if (value.getAllowMarkup() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAllowMarkup() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.getAllowReassign() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowReassign() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getAutoNavigation() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getAutoNavigation() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        // Dates are turned into a Long by Converters.fromDate. Whenever that converter returns
        // null, the column is set to NULL; otherwise the Long is stored as an integer.
        final Long _tmp_3 = __converters.fromDate(value.getCreatedDateTime());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getDocumentsCombinedUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDocumentsCombinedUri());
        }
        if (value.getDocumentsUri() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDocumentsUri());
        }
        // DownloadStatus is stored as the Integer that Converters.fromDownloadStatus returns. The
        // update and the status filter use the same converter, so all three agree on the stored
        // number.
        final Integer _tmp_4 = __converters.fromDownloadStatus(value.getDownloadStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        if (value.getEmailBlurb() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEmailBlurb());
        }
        if (value.getEmailSubject() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmailSubject());
        }
        final Integer _tmp_5;
        if (value.getEnableWetSign() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getEnableWetSign() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getEnforceSignerVisibility() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getEnforceSignerVisibility() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getEnvelopeIdStamping() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getEnvelopeIdStamping() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_7);
        }
        if (value.getFolderId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFolderId());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFolderName());
        }
        if (value.getFolderUri() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFolderUri());
        }
        final Integer _tmp_8;
        if (value.is21CFRPart11() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.is21CFRPart11() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        // lastModifiedDateTime uses the same fromDate encoding as createdDateTime, so both columns
        // hold values produced by one converter.
        final Long _tmp_9 = __converters.fromDate(value.getLastModifiedDateTime());
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_9);
        }
        if (value.getLastModifiedByEmail() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLastModifiedByEmail());
        }
        if (value.getLastModifiedUri() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastModifiedUri());
        }
        if (value.getLastModifiedUserId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLastModifiedUserId());
        }
        if (value.getLastModifiedUserName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLastModifiedUserName());
        }
        if (value.getName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getName());
        }
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getOwnerEmail());
        }
        if (value.getOwnerUserId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getOwnerUserId());
        }
        if (value.getOwnerUserName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOwnerUserName());
        }
        // pageCount is an Integer bound as a long with only a widening conversion; a null count
        // gives NULL.
        if (value.getPageCount() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getPageCount());
        }
        if (value.getParentFolderUri() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getParentFolderUri());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPassword());
        }
        if (value.getSigningLocation() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSigningLocation());
        }
        final Integer _tmp_10;
        if (value.getShared() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getShared() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_10);
        }
        if (value.getUri() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getUri());
        }
        // brandId fills the last placeholder, 35. Adding a column means extending the SQL list,
        // this binder and both readers together.
        if (value.getBrandId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getBrandId());
        }
      }
    };
    // Shared DELETE statement. If templateId matches several rows, all of them are removed.
    this.__preparedStmtOfDeleteTemplate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM template WHERE templateId = ?";
        return _query;
      }
    };
    // Shared UPDATE that changes only downloadStatus and leaves every other column of the matching
    // rows untouched.
    this.__preparedStmtOfUpdateTemplateWithDowloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE template SET downloadStatus = ? WHERE templateId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTemplate(final DbTemplate template) {
    // Room's guard that this blocking call is not made from inside a suspending transaction; it
    // runs before any work starts.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction on __db. If one is already open on this thread, this one nests inside
    // it, and the final commit then depends on the outer transaction.
    __db.beginTransaction();
    try {
      // insert acquires the shared statement, binds the template through bind above, executes it
      // and releases the statement.
      __insertionAdapterOfDbTemplate.insert(template);
      // Marks the transaction for commit; this line is reached only if insert did not throw.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when the success flag is set and rolls back otherwise. It always runs, so a
      // transaction is never left open after an exception.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTemplate(final String templateId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement before the transaction begins; the finally block below gives it
    // back whatever happens during execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplate.acquire();
    if (templateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, templateId);
    }
    // The delete runs in its own transaction, begun only after the argument is bound.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, which this method discards, so
      // callers cannot tell whether anything was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the next deleteTemplate call can reuse the statement.
      __preparedStmtOfDeleteTemplate.release(_stmt);
    }
  }

  @Override
  public void updateTemplateWithDowloadStatus(final String templateId,
      final DownloadStatus downloadStatus) {
    __db.assertNotSuspendingTransaction();
    // Acquire, bind, execute, then release in finally is the order each shared statement needs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTemplateWithDowloadStatus.acquire();
    // Argument indexes follow the SQL: 1 is downloadStatus and 2 is templateId. Swapping them
    // would compare templateId with the encoded status.
    int _argIndex = 1;
    final Integer _tmp = __converters.fromDownloadStatus(downloadStatus);
    // A null result from the converter is bound as NULL, which clears the column in the matching
    // rows.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (templateId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateId);
    }
    __db.beginTransaction();
    try {
      // The row count is discarded here as well, so an update that touched zero rows still commits
      // and returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Ends the transaction first, then releases the statement, in the same order as
      // deleteTemplate.
      __preparedStmtOfUpdateTemplateWithDowloadStatus.release(_stmt);
    }
  }

  @Override
  public Single<DbTemplate> getTemplateById(final String id) {
    final String _sql = "SELECT * from template WHERE templateId = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It goes back to
    // the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // createSingle runs call() on subscription and emits its result, or signals the thrown
    // exception as an error.
    return RxRoom.createSingle(new Callable<DbTemplate>() {
      @Override
      public DbTemplate call() throws Exception {
        // Runs the bound SELECT against __db; the null argument means no cancellation signal is
        // attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if a column is missing, so a table lacking any of the 35
          // names fails the Single at this point.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfAllowMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMarkup");
          final int _cursorIndexOfAllowReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "allowReassign");
          final int _cursorIndexOfAutoNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "autoNavigation");
          final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDateTime");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDocumentsCombinedUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentsCombinedUri");
          final int _cursorIndexOfDocumentsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentsUri");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfEmailBlurb = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBlurb");
          final int _cursorIndexOfEmailSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSubject");
          final int _cursorIndexOfEnableWetSign = CursorUtil.getColumnIndexOrThrow(_cursor, "enableWetSign");
          final int _cursorIndexOfEnforceSignerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "enforceSignerVisibility");
          final int _cursorIndexOfEnvelopeIdStamping = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeIdStamping");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfFolderUri = CursorUtil.getColumnIndexOrThrow(_cursor, "folderUri");
          final int _cursorIndexOfIs21CFRPart11 = CursorUtil.getColumnIndexOrThrow(_cursor, "is21CFRPart11");
          final int _cursorIndexOfLastModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDateTime");
          final int _cursorIndexOfLastModifiedByEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedByEmail");
          final int _cursorIndexOfLastModifiedUri = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedUri");
          final int _cursorIndexOfLastModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedUserId");
          final int _cursorIndexOfLastModifiedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedUserName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
          final int _cursorIndexOfOwnerUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserName");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfParentFolderUri = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderUri");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSigningLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signingLocation");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          // Left null when no row exists, and then turned into an exception below.
          final DbTemplate _result;
          // Only the first row is read. If several rows share the templateId, the rest are
          // ignored, and the query has no ORDER BY to fix which row comes first.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            // The id is read with getInt and no null check, matching the int that the DbTemplate
            // constructor takes here.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final Boolean _tmpAllowMarkup;
            final Integer _tmp;
            // Reads the 0, 1 or NULL written by bind. NULL gives a null Boolean, and any non-zero
            // number is true, so a stored 2 would also read as true.
            if (_cursor.isNull(_cursorIndexOfAllowMarkup)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAllowMarkup);
            }
            if (_tmp == null) {
              _tmpAllowMarkup = null;
            } else {
              _tmpAllowMarkup = _tmp != 0;
            }
            final Boolean _tmpAllowReassign;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowReassign)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowReassign);
            }
            if (_tmp_1 == null) {
              _tmpAllowReassign = null;
            } else {
              _tmpAllowReassign = _tmp_1 != 0;
            }
            final Boolean _tmpAutoNavigation;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAutoNavigation)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfAutoNavigation);
            }
            if (_tmp_2 == null) {
              _tmpAutoNavigation = null;
            } else {
              _tmpAutoNavigation = _tmp_2 != 0;
            }
            // Dates come back as a nullable Long and pass through Converters.fromLong, the
            // reader-side partner of fromDate. A null Long is handed to the converter as it is.
            final Long _tmpCreatedDateTime;
            if (_cursor.isNull(_cursorIndexOfCreatedDateTime)) {
              _tmpCreatedDateTime = null;
            } else {
              _tmpCreatedDateTime = _cursor.getLong(_cursorIndexOfCreatedDateTime);
            }
            final java.util.Date _tmpCreatedDateTime_1;
            _tmpCreatedDateTime_1 = __converters.fromLong(_tmpCreatedDateTime);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpDocumentsCombinedUri;
            if (_cursor.isNull(_cursorIndexOfDocumentsCombinedUri)) {
              _tmpDocumentsCombinedUri = null;
            } else {
              _tmpDocumentsCombinedUri = _cursor.getString(_cursorIndexOfDocumentsCombinedUri);
            }
            final String _tmpDocumentsUri;
            if (_cursor.isNull(_cursorIndexOfDocumentsUri)) {
              _tmpDocumentsUri = null;
            } else {
              _tmpDocumentsUri = _cursor.getString(_cursorIndexOfDocumentsUri);
            }
            final DownloadStatus _tmpDownloadStatus;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _tmpDownloadStatus = __converters.toDownloadStatus(_tmp_3);
            final String _tmpEmailBlurb;
            if (_cursor.isNull(_cursorIndexOfEmailBlurb)) {
              _tmpEmailBlurb = null;
            } else {
              _tmpEmailBlurb = _cursor.getString(_cursorIndexOfEmailBlurb);
            }
            final String _tmpEmailSubject;
            if (_cursor.isNull(_cursorIndexOfEmailSubject)) {
              _tmpEmailSubject = null;
            } else {
              _tmpEmailSubject = _cursor.getString(_cursorIndexOfEmailSubject);
            }
            final Boolean _tmpEnableWetSign;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnableWetSign)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnableWetSign);
            }
            if (_tmp_4 == null) {
              _tmpEnableWetSign = null;
            } else {
              _tmpEnableWetSign = _tmp_4 != 0;
            }
            final Boolean _tmpEnforceSignerVisibility;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEnforceSignerVisibility)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfEnforceSignerVisibility);
            }
            if (_tmp_5 == null) {
              _tmpEnforceSignerVisibility = null;
            } else {
              _tmpEnforceSignerVisibility = _tmp_5 != 0;
            }
            final Boolean _tmpEnvelopeIdStamping;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEnvelopeIdStamping)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfEnvelopeIdStamping);
            }
            if (_tmp_6 == null) {
              _tmpEnvelopeIdStamping = null;
            } else {
              _tmpEnvelopeIdStamping = _tmp_6 != 0;
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final String _tmpFolderUri;
            if (_cursor.isNull(_cursorIndexOfFolderUri)) {
              _tmpFolderUri = null;
            } else {
              _tmpFolderUri = _cursor.getString(_cursorIndexOfFolderUri);
            }
            final Boolean _tmpIs21CFRPart11;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIs21CFRPart11)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIs21CFRPart11);
            }
            if (_tmp_7 == null) {
              _tmpIs21CFRPart11 = null;
            } else {
              _tmpIs21CFRPart11 = _tmp_7 != 0;
            }
            final Long _tmpLastModifiedDateTime;
            if (_cursor.isNull(_cursorIndexOfLastModifiedDateTime)) {
              _tmpLastModifiedDateTime = null;
            } else {
              _tmpLastModifiedDateTime = _cursor.getLong(_cursorIndexOfLastModifiedDateTime);
            }
            final java.util.Date _tmpLastModifiedDateTime_1;
            _tmpLastModifiedDateTime_1 = __converters.fromLong(_tmpLastModifiedDateTime);
            final String _tmpLastModifiedByEmail;
            if (_cursor.isNull(_cursorIndexOfLastModifiedByEmail)) {
              _tmpLastModifiedByEmail = null;
            } else {
              _tmpLastModifiedByEmail = _cursor.getString(_cursorIndexOfLastModifiedByEmail);
            }
            final String _tmpLastModifiedUri;
            if (_cursor.isNull(_cursorIndexOfLastModifiedUri)) {
              _tmpLastModifiedUri = null;
            } else {
              _tmpLastModifiedUri = _cursor.getString(_cursorIndexOfLastModifiedUri);
            }
            final String _tmpLastModifiedUserId;
            if (_cursor.isNull(_cursorIndexOfLastModifiedUserId)) {
              _tmpLastModifiedUserId = null;
            } else {
              _tmpLastModifiedUserId = _cursor.getString(_cursorIndexOfLastModifiedUserId);
            }
            final String _tmpLastModifiedUserName;
            if (_cursor.isNull(_cursorIndexOfLastModifiedUserName)) {
              _tmpLastModifiedUserName = null;
            } else {
              _tmpLastModifiedUserName = _cursor.getString(_cursorIndexOfLastModifiedUserName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpOwnerEmail;
            if (_cursor.isNull(_cursorIndexOfOwnerEmail)) {
              _tmpOwnerEmail = null;
            } else {
              _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            }
            final String _tmpOwnerUserId;
            if (_cursor.isNull(_cursorIndexOfOwnerUserId)) {
              _tmpOwnerUserId = null;
            } else {
              _tmpOwnerUserId = _cursor.getString(_cursorIndexOfOwnerUserId);
            }
            final String _tmpOwnerUserName;
            if (_cursor.isNull(_cursorIndexOfOwnerUserName)) {
              _tmpOwnerUserName = null;
            } else {
              _tmpOwnerUserName = _cursor.getString(_cursorIndexOfOwnerUserName);
            }
            // pageCount stays an Integer, so a NULL column reads as null rather than 0.
            final Integer _tmpPageCount;
            if (_cursor.isNull(_cursorIndexOfPageCount)) {
              _tmpPageCount = null;
            } else {
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            }
            final String _tmpParentFolderUri;
            if (_cursor.isNull(_cursorIndexOfParentFolderUri)) {
              _tmpParentFolderUri = null;
            } else {
              _tmpParentFolderUri = _cursor.getString(_cursorIndexOfParentFolderUri);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpSigningLocation;
            if (_cursor.isNull(_cursorIndexOfSigningLocation)) {
              _tmpSigningLocation = null;
            } else {
              _tmpSigningLocation = _cursor.getString(_cursorIndexOfSigningLocation);
            }
            final Boolean _tmpShared;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_8 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_8 != 0;
            }
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final String _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
            }
            // The arguments follow the constructor's parameter order, which here matches the
            // column order of the insert. Any reordering of that constructor must be mirrored in
            // both readers.
            _result = new DbTemplate(_tmpId,_tmpTemplateId,_tmpAllowMarkup,_tmpAllowReassign,_tmpAutoNavigation,_tmpCreatedDateTime_1,_tmpDescription,_tmpDocumentsCombinedUri,_tmpDocumentsUri,_tmpDownloadStatus,_tmpEmailBlurb,_tmpEmailSubject,_tmpEnableWetSign,_tmpEnforceSignerVisibility,_tmpEnvelopeIdStamping,_tmpFolderId,_tmpFolderName,_tmpFolderUri,_tmpIs21CFRPart11,_tmpLastModifiedDateTime_1,_tmpLastModifiedByEmail,_tmpLastModifiedUri,_tmpLastModifiedUserId,_tmpLastModifiedUserName,_tmpName,_tmpOwnerEmail,_tmpOwnerUserId,_tmpOwnerUserName,_tmpPageCount,_tmpParentFolderUri,_tmpPassword,_tmpSigningLocation,_tmpShared,_tmpUri,_tmpBrandId);
          } else {
            _result = null;
          }
          // A missing row is reported as EmptyResultSetException, with the SQL text in the
          // message, because an Rx Single cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws, including the
          // EmptyResultSetException above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<DbTemplate>> getTemplatesByDownloadStatus(final DownloadStatus downloadStatus) {
    // Uses the same SELECT * shape as getTemplateById, so both readers depend on all 35 columns
    // being present.
    final String _sql = "SELECT * from template WHERE downloadStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // If the converter returns null, NULL is bound, and downloadStatus = NULL matches no row. The
    // Single then emits an empty list rather than the rows whose status is NULL.
    final Integer _tmp = __converters.fromDownloadStatus(downloadStatus);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // As in getTemplateById, the query runs on each subscription, always with the status bound at
    // call time.
    return RxRoom.createSingle(new Callable<List<DbTemplate>>() {
      @Override
      public List<DbTemplate> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfAllowMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMarkup");
          final int _cursorIndexOfAllowReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "allowReassign");
          final int _cursorIndexOfAutoNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "autoNavigation");
          final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDateTime");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDocumentsCombinedUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentsCombinedUri");
          final int _cursorIndexOfDocumentsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentsUri");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfEmailBlurb = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBlurb");
          final int _cursorIndexOfEmailSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSubject");
          final int _cursorIndexOfEnableWetSign = CursorUtil.getColumnIndexOrThrow(_cursor, "enableWetSign");
          final int _cursorIndexOfEnforceSignerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "enforceSignerVisibility");
          final int _cursorIndexOfEnvelopeIdStamping = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeIdStamping");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
          final int _cursorIndexOfFolderUri = CursorUtil.getColumnIndexOrThrow(_cursor, "folderUri");
          final int _cursorIndexOfIs21CFRPart11 = CursorUtil.getColumnIndexOrThrow(_cursor, "is21CFRPart11");
          final int _cursorIndexOfLastModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDateTime");
          final int _cursorIndexOfLastModifiedByEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedByEmail");
          final int _cursorIndexOfLastModifiedUri = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedUri");
          final int _cursorIndexOfLastModifiedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedUserId");
          final int _cursorIndexOfLastModifiedUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedUserName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOwnerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerEmail");
          final int _cursorIndexOfOwnerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserId");
          final int _cursorIndexOfOwnerUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerUserName");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
          final int _cursorIndexOfParentFolderUri = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderUri");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfSigningLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signingLocation");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          // Presized to the row count, so the list never regrows. With zero rows it stays empty
          // and is returned as it is.
          final List<DbTemplate> _result = new ArrayList<DbTemplate>(_cursor.getCount());
          // moveToNext from the start position visits each row once, in the order SQLite returns
          // them. The query has no ORDER BY, so that order is not fixed.
          while(_cursor.moveToNext()) {
            final DbTemplate _item;
            final int _tmpId;
            // Each row goes through the same per-column mapping as in getTemplateById. The _tmp
            // counters are shifted by one because _tmp already holds the encoded status argument.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final Boolean _tmpAllowMarkup;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowMarkup)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowMarkup);
            }
            if (_tmp_1 == null) {
              _tmpAllowMarkup = null;
            } else {
              _tmpAllowMarkup = _tmp_1 != 0;
            }
            final Boolean _tmpAllowReassign;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAllowReassign)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfAllowReassign);
            }
            if (_tmp_2 == null) {
              _tmpAllowReassign = null;
            } else {
              _tmpAllowReassign = _tmp_2 != 0;
            }
            final Boolean _tmpAutoNavigation;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAutoNavigation)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfAutoNavigation);
            }
            if (_tmp_3 == null) {
              _tmpAutoNavigation = null;
            } else {
              _tmpAutoNavigation = _tmp_3 != 0;
            }
            final Long _tmpCreatedDateTime;
            if (_cursor.isNull(_cursorIndexOfCreatedDateTime)) {
              _tmpCreatedDateTime = null;
            } else {
              _tmpCreatedDateTime = _cursor.getLong(_cursorIndexOfCreatedDateTime);
            }
            final java.util.Date _tmpCreatedDateTime_1;
            _tmpCreatedDateTime_1 = __converters.fromLong(_tmpCreatedDateTime);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpDocumentsCombinedUri;
            if (_cursor.isNull(_cursorIndexOfDocumentsCombinedUri)) {
              _tmpDocumentsCombinedUri = null;
            } else {
              _tmpDocumentsCombinedUri = _cursor.getString(_cursorIndexOfDocumentsCombinedUri);
            }
            final String _tmpDocumentsUri;
            if (_cursor.isNull(_cursorIndexOfDocumentsUri)) {
              _tmpDocumentsUri = null;
            } else {
              _tmpDocumentsUri = _cursor.getString(_cursorIndexOfDocumentsUri);
            }
            final DownloadStatus _tmpDownloadStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _tmpDownloadStatus = __converters.toDownloadStatus(_tmp_4);
            final String _tmpEmailBlurb;
            if (_cursor.isNull(_cursorIndexOfEmailBlurb)) {
              _tmpEmailBlurb = null;
            } else {
              _tmpEmailBlurb = _cursor.getString(_cursorIndexOfEmailBlurb);
            }
            final String _tmpEmailSubject;
            if (_cursor.isNull(_cursorIndexOfEmailSubject)) {
              _tmpEmailSubject = null;
            } else {
              _tmpEmailSubject = _cursor.getString(_cursorIndexOfEmailSubject);
            }
            final Boolean _tmpEnableWetSign;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfEnableWetSign)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfEnableWetSign);
            }
            if (_tmp_5 == null) {
              _tmpEnableWetSign = null;
            } else {
              _tmpEnableWetSign = _tmp_5 != 0;
            }
            final Boolean _tmpEnforceSignerVisibility;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEnforceSignerVisibility)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfEnforceSignerVisibility);
            }
            if (_tmp_6 == null) {
              _tmpEnforceSignerVisibility = null;
            } else {
              _tmpEnforceSignerVisibility = _tmp_6 != 0;
            }
            final Boolean _tmpEnvelopeIdStamping;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfEnvelopeIdStamping)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfEnvelopeIdStamping);
            }
            if (_tmp_7 == null) {
              _tmpEnvelopeIdStamping = null;
            } else {
              _tmpEnvelopeIdStamping = _tmp_7 != 0;
            }
            final String _tmpFolderId;
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _tmpFolderId = null;
            } else {
              _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            }
            final String _tmpFolderName;
            if (_cursor.isNull(_cursorIndexOfFolderName)) {
              _tmpFolderName = null;
            } else {
              _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
            }
            final String _tmpFolderUri;
            if (_cursor.isNull(_cursorIndexOfFolderUri)) {
              _tmpFolderUri = null;
            } else {
              _tmpFolderUri = _cursor.getString(_cursorIndexOfFolderUri);
            }
            final Boolean _tmpIs21CFRPart11;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIs21CFRPart11)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIs21CFRPart11);
            }
            if (_tmp_8 == null) {
              _tmpIs21CFRPart11 = null;
            } else {
              _tmpIs21CFRPart11 = _tmp_8 != 0;
            }
            final Long _tmpLastModifiedDateTime;
            if (_cursor.isNull(_cursorIndexOfLastModifiedDateTime)) {
              _tmpLastModifiedDateTime = null;
            } else {
              _tmpLastModifiedDateTime = _cursor.getLong(_cursorIndexOfLastModifiedDateTime);
            }
            final java.util.Date _tmpLastModifiedDateTime_1;
            _tmpLastModifiedDateTime_1 = __converters.fromLong(_tmpLastModifiedDateTime);
            final String _tmpLastModifiedByEmail;
            if (_cursor.isNull(_cursorIndexOfLastModifiedByEmail)) {
              _tmpLastModifiedByEmail = null;
            } else {
              _tmpLastModifiedByEmail = _cursor.getString(_cursorIndexOfLastModifiedByEmail);
            }
            final String _tmpLastModifiedUri;
            if (_cursor.isNull(_cursorIndexOfLastModifiedUri)) {
              _tmpLastModifiedUri = null;
            } else {
              _tmpLastModifiedUri = _cursor.getString(_cursorIndexOfLastModifiedUri);
            }
            final String _tmpLastModifiedUserId;
            if (_cursor.isNull(_cursorIndexOfLastModifiedUserId)) {
              _tmpLastModifiedUserId = null;
            } else {
              _tmpLastModifiedUserId = _cursor.getString(_cursorIndexOfLastModifiedUserId);
            }
            final String _tmpLastModifiedUserName;
            if (_cursor.isNull(_cursorIndexOfLastModifiedUserName)) {
              _tmpLastModifiedUserName = null;
            } else {
              _tmpLastModifiedUserName = _cursor.getString(_cursorIndexOfLastModifiedUserName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpOwnerEmail;
            if (_cursor.isNull(_cursorIndexOfOwnerEmail)) {
              _tmpOwnerEmail = null;
            } else {
              _tmpOwnerEmail = _cursor.getString(_cursorIndexOfOwnerEmail);
            }
            final String _tmpOwnerUserId;
            if (_cursor.isNull(_cursorIndexOfOwnerUserId)) {
              _tmpOwnerUserId = null;
            } else {
              _tmpOwnerUserId = _cursor.getString(_cursorIndexOfOwnerUserId);
            }
            final String _tmpOwnerUserName;
            if (_cursor.isNull(_cursorIndexOfOwnerUserName)) {
              _tmpOwnerUserName = null;
            } else {
              _tmpOwnerUserName = _cursor.getString(_cursorIndexOfOwnerUserName);
            }
            final Integer _tmpPageCount;
            if (_cursor.isNull(_cursorIndexOfPageCount)) {
              _tmpPageCount = null;
            } else {
              _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            }
            final String _tmpParentFolderUri;
            if (_cursor.isNull(_cursorIndexOfParentFolderUri)) {
              _tmpParentFolderUri = null;
            } else {
              _tmpParentFolderUri = _cursor.getString(_cursorIndexOfParentFolderUri);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpSigningLocation;
            if (_cursor.isNull(_cursorIndexOfSigningLocation)) {
              _tmpSigningLocation = null;
            } else {
              _tmpSigningLocation = _cursor.getString(_cursorIndexOfSigningLocation);
            }
            final Boolean _tmpShared;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfShared)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfShared);
            }
            if (_tmp_9 == null) {
              _tmpShared = null;
            } else {
              _tmpShared = _tmp_9 != 0;
            }
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            final String _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
            }
            // One new DbTemplate per row, built with the same argument order as in
            // getTemplateById.
            _item = new DbTemplate(_tmpId,_tmpTemplateId,_tmpAllowMarkup,_tmpAllowReassign,_tmpAutoNavigation,_tmpCreatedDateTime_1,_tmpDescription,_tmpDocumentsCombinedUri,_tmpDocumentsUri,_tmpDownloadStatus,_tmpEmailBlurb,_tmpEmailSubject,_tmpEnableWetSign,_tmpEnforceSignerVisibility,_tmpEnvelopeIdStamping,_tmpFolderId,_tmpFolderName,_tmpFolderUri,_tmpIs21CFRPart11,_tmpLastModifiedDateTime_1,_tmpLastModifiedByEmail,_tmpLastModifiedUri,_tmpLastModifiedUserId,_tmpLastModifiedUserName,_tmpName,_tmpOwnerEmail,_tmpOwnerUserId,_tmpOwnerUserName,_tmpPageCount,_tmpParentFolderUri,_tmpPassword,_tmpSigningLocation,_tmpShared,_tmpUri,_tmpBrandId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even if a column read or a converter call throws partway through the list.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled query back when this callable is collected, as in getTemplateById.
        _statement.release();
      }
    });
  }

  /**
   * Lists converter classes that Room must be given from outside. None are needed here, since
   * Converters is constructed directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
