/*
 * Stores and loads template tab rows in the templateTab table of a Room database, mapping the 41
 * fields of a DbTemplateTab onto 41 columns. insertTab binds every field of one tab into a single
 * INSERT OR REPLACE inside a transaction, and deleteTemplateRecipientTabs removes the rows that
 * belong to one recipient in one template. The two reads return RxJava Singles that do no work
 * until they are subscribed. getAllTabs filters by template, getRecipientTabs filters by recipient
 * and template, and both rebuild each row into a DbTemplateTab with the same column-by-column
 * decoding. One shared Converters instance turns the tab and stamp enums into integers on the way
 * in and back on the way out, and booleans are stored as 1, 0 or NULL.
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
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab;
import com.dalvoza.androidsdk.dsmodels.DSStampType;
import com.dalvoza.androidsdk.dsmodels.DSTabType;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements TemplateTabDao over one RoomDatabase. The insert adapter, the delete statement and
 * the converter are each created once per instance and reused by every call, so a single instance
 * can serve any number of inserts, deletes and queries. Any change to the table's columns must be
 * made in three places that depend on the same positional order: the insert SQL, its bind method
 * and the row decoding in both readers.
 */
@SuppressWarnings("unchecked")
public final class TemplateTabDao_Impl implements TemplateTabDao {
  /**
   * The database that every method in this class runs against. It supplies the transactions and
   * compiles the shared statements, and the two reads hand it their pooled queries through
   * DBUtil.query.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor. Its insert call prepares the INSERT OR REPLACE text from
   * createQuery and then runs bind for the given tab, so the column list in that text and the bind
   * indices must stay in step.
   */
  private final EntityInsertionAdapter<DbTemplateTab> __insertionAdapterOfDbTemplateTab;

  /**
   * A single converter instance shared by the insert binding and by both readers. Because of this,
   * the integer that a tab type or stamp type is written as is turned back into an enum by the
   * inverse method of the same object.
   */
  private final Converters __converters = new Converters();

  /**
   * A reusable compiled DELETE statement. Each call must acquire it and hand it back with release,
   * because the same object is shared by every call to deleteTemplateRecipientTabs on this
   * instance.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplateRecipientTabs;

  /**
   * Wires the insert adapter and the delete statement to the given database. The SQL text from
   * each createQuery is compiled when a statement is first acquired, not here, so building the DAO
   * does not touch the database.
   */
  public TemplateTabDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies two things: the SQL text in createQuery and the mapping from
    // a tab to its placeholders in bind. EntityInsertionAdapter runs them in that order for each
    // insert.
    this.__insertionAdapterOfDbTemplateTab = new EntityInsertionAdapter<DbTemplateTab>(__db) {
      @Override
      public String createQuery() {
        // Writes one row with all 41 columns, in the same order that bind fills them, so
        // placeholder n takes the value bound at index n. The first placeholder is wrapped in
        // nullif(?, 0), which stores a NULL id for a tab whose id is 0. SQLite replaces a NULL
        // with a fresh row id when id is the integer primary key. Any other id keeps its value,
        // and OR REPLACE then overwrites a row holding the same key. For example, id 0 adds a new
        // row and id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `templateTab` (`id`,`documentId`,`recipientId`,`templateId`,`xPosition`,`yPosition`,`height`,`width`,`type`,`tabIdUuid`,`tabLabel`,`pageNumber`,`name`,`optional`,`groupName`,`locked`,`validationPattern`,`validationMessage`,`value`,`DSStampType`,`maxLength`,`scaleValue`,`disableAutoSize`,`font`,`fontColor`,`fontSize`,`anchorString`,`anchorUnits`,`anchorXOffset`,`anchorYOffset`,`anchorIgnoreIfNotPresent`,`anchorCaseSensitive`,`groupLabel`,`minimumRequired`,`maximumAllowed`,`groupRule`,`tabGroupLabel`,`tooltip`,`conditionalParentLabel`,`conditionalParentValue`,`concealValueOnDocument`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the statement from one tab. Each nullable field is bound as SQL NULL when absent and
      // otherwise by its type: strings as text, Integer fields with bindLong, Float fields with
      // bindDouble, Booleans as 1 or 0, and the two enums as the integers Converters returns.
      // Index n here must match the nth column name in createQuery, or values land in the wrong
      // columns without any error.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbTemplateTab value) {
        // The id is bound with no null branch, and the SQL then maps the value 0 to NULL through
        // nullif.
        stmt.bindLong(1, value.getId());
        // Text fields use this pattern: null binds SQL NULL, and any other string, including an
        // empty one, is stored as given.
        if (value.getDocumentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocumentId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecipientId());
        }
        if (value.getTemplateId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTemplateId());
        }
        // Integer positions are widened to long by bindLong. Reading them back with getInt returns
        // the same number for every value an Integer can hold, so a position of -40 round-trips as
        // -40.
        if (value.getXPosition() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getXPosition());
        }
        if (value.getYPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getYPosition());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(7);
        } else {
          // The Float height is widened to double for bindDouble. Every float converts to a double
          // exactly, so 12.5f stored here reads back as 12.5f through getFloat in the readers.
          stmt.bindDouble(7, value.getHeight());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getWidth());
        }
        // The tab type is stored as whatever Integer the converter returns for it, and a null
        // result becomes NULL in the column. The readers turn that stored value back through
        // toDSTabType.
        final Integer _tmp = __converters.fromDSTabType(value.getType());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getTabIdUuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTabIdUuid());
        }
        if (value.getTabLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTabLabel());
        }
        if (value.getPageNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getPageNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getName());
        }
        // Boolean fields go through a nullable Integer so that all three states survive: true is
        // stored as 1, false as 0 and a missing value as NULL. The same pattern repeats for
        // locked, disableAutoSize, anchorIgnoreIfNotPresent, anchorCaseSensitive and
        // concealValueOnDocument.
        final Integer _tmp_1;
        if (value.getOptional() == null) {
          _tmp_1 = null;
        } else {
          // The Boolean is unboxed only inside this branch, after the null check, so a missing
          // optional flag never reaches the conditional operator.
          _tmp_1 = value.getOptional() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupName());
        }
        final Integer _tmp_2;
        if (value.getLocked() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLocked() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        if (value.getValidationPattern() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getValidationPattern());
        }
        if (value.getValidationMessage() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getValidationMessage());
        }
        if (value.getValue() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getValue());
        }
        // The stamp type goes through the converter's stamp mapping, not the tab-type mapping. The
        // readers decode this column with toStampType, so the two sides must keep using the
        // matching pair of methods.
        final Integer _tmp_3 = __converters.fromStampType(value.getDSStampType());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_3);
        }
        if (value.getMaxLength() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getMaxLength());
        }
        // scaleValue follows the same path as height: the Float is widened to double on write and
        // read back with getFloat.
        if (value.getScaleValue() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getScaleValue());
        }
        final Integer _tmp_4;
        if (value.getDisableAutoSize() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getDisableAutoSize() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_4);
        }
        if (value.getFont() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getFont());
        }
        if (value.getFontColor() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFontColor());
        }
        // fontSize is a string field and is bound as text, so it is stored exactly as the tab
        // holds it and returned unchanged by getString.
        if (value.getFontSize() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFontSize());
        }
        if (value.getAnchorString() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAnchorString());
        }
        if (value.getAnchorUnits() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAnchorUnits());
        }
        // The anchor offsets are nullable Integers and are stored as integers, like the positions;
        // NULL stays NULL.
        if (value.getAnchorXOffset() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getAnchorXOffset());
        }
        if (value.getAnchorYOffset() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.getAnchorYOffset());
        }
        final Integer _tmp_5;
        if (value.getAnchorIgnoreIfNotPresent() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getAnchorIgnoreIfNotPresent() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getAnchorCaseSensitive() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getAnchorCaseSensitive() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_6);
        }
        if (value.getGroupLabel() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getGroupLabel());
        }
        // minimumRequired and maximumAllowed are stored as integers, or as NULL when unset; the
        // binding applies no other handling to them.
        if (value.getMinimumRequired() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getMinimumRequired());
        }
        if (value.getMaximumAllowed() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getMaximumAllowed());
        }
        if (value.getGroupRule() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getGroupRule());
        }
        if (value.getTabGroupLabel() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getTabGroupLabel());
        }
        if (value.getTooltip() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getTooltip());
        }
        if (value.getConditionalParentLabel() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getConditionalParentLabel());
        }
        if (value.getConditionalParentValue() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getConditionalParentValue());
        }
        final Integer _tmp_7;
        if (value.getConcealValueOnDocument() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getConcealValueOnDocument() ? 1 : 0;
        }
        // Index 41 is the last placeholder. Adding a column means extending the column list,
        // adding a placeholder and a bind here, and adding a read in both queries plus an argument
        // to the DbTemplateTab constructor calls.
        if (_tmp_7 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, _tmp_7);
        }
      }
    };
    // The delete statement has two placeholders, bound in the order recipientId then templateId,
    // which is the order in which they appear in the WHERE clause.
    this.__preparedStmtOfDeleteTemplateRecipientTabs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL a comparison with NULL is never true. A null recipientId or templateId therefore
        // deletes nothing; it does not remove rows whose column is NULL.
        final String _query = "DELETE from templateTab WHERE recipientId = ? AND templateId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one tab inside its own transaction. The whole row is written, or, if
   * binding or the insert throws, nothing is.
   */
  @Override
  public void insertTab(final DbTemplateTab tab) {
    // Room's check that this blocking call is not made from within a suspending transaction; it
    // throws if it is. The delete opens with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert acquires the adapter's shared statement, binds the tab through bind above, executes
      // the statement and releases it again.
      __insertionAdapterOfDbTemplateTab.insert(tab);
      // Marks the transaction as successful. If insert throws, this line is skipped and
      // endTransaction rolls the work back instead of committing it.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the success and the exception path, so the transaction this method began is
      // always closed.
      __db.endTransaction();
    }
  }

  /**
   * Removes every row that matches both ids. The count of deleted rows from executeUpdateDelete is
   * discarded, so a caller cannot tell whether anything was removed.
   */
  @Override
  public void deleteTemplateRecipientTabs(final String recipientId, final String templateId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one if another call is currently
    // holding it. That is why the statement must be released once this call is done with it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplateRecipientTabs.acquire();
    int _argIndex = 1;
    // Both arguments are bound before the transaction starts, and null is bound as SQL NULL, which
    // matches no row.
    if (recipientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recipientId);
    }
    _argIndex = 2;
    if (templateId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateId);
    }
    // The delete runs in its own transaction with the same commit-or-rollback rule as insertTab.
    __db.beginTransaction();
    try {
      // Executes the bound delete. If it throws, setTransactionSuccessful is skipped and the
      // transaction is rolled back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction and inside finally, so the statement is returned even
      // when the delete throws. Without this, later calls would find it still taken and compile a
      // fresh statement each time.
      __preparedStmtOfDeleteTemplateRecipientTabs.release(_stmt);
    }
  }

  /**
   * Returns a Single that, each time it is subscribed, reads every row of the given template and
   * emits them as one list. The SQL has no ORDER BY, so the order of rows is whatever SQLite
   * returns. A null templateId matches no row and yields an empty list.
   */
  @Override
  public Single<List<DbTemplateTab>> getAllTabs(final String templateId) {
    final String _sql = "SELECT * from templateTab WHERE templateId = ?";
    // Acquires a pooled query with room for one argument and binds it now, at call time, so the
    // Single captures the templateId passed in. The query is released only in finalize, not after
    // it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    // Nothing touches the database until the returned Single is subscribed. Each subscription
    // reruns the query with the same bound argument and emits a new list.
    return RxRoom.createSingle(new Callable<List<DbTemplateTab>>() {
      @Override
      public List<DbTemplateTab> call() throws Exception {
        // Runs the query without copying the cursor and with no cancellation signal. The cursor
        // stays open until the finally block below closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once by name before the loop, so decoding does not depend
          // on the column order SELECT * returns. getColumnIndexOrThrow throws if a column is
          // missing, which fails the Single before any row is built.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfXPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "xPosition");
          final int _cursorIndexOfYPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "yPosition");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTabIdUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIdUuid");
          final int _cursorIndexOfTabLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "tabLabel");
          final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOptional = CursorUtil.getColumnIndexOrThrow(_cursor, "optional");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfValidationPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "validationPattern");
          final int _cursorIndexOfValidationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "validationMessage");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDSStampType = CursorUtil.getColumnIndexOrThrow(_cursor, "DSStampType");
          final int _cursorIndexOfMaxLength = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLength");
          final int _cursorIndexOfScaleValue = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleValue");
          final int _cursorIndexOfDisableAutoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "disableAutoSize");
          final int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "font");
          final int _cursorIndexOfFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fontColor");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfAnchorString = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorString");
          final int _cursorIndexOfAnchorUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorUnits");
          final int _cursorIndexOfAnchorXOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorXOffset");
          final int _cursorIndexOfAnchorYOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorYOffset");
          final int _cursorIndexOfAnchorIgnoreIfNotPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorIgnoreIfNotPresent");
          final int _cursorIndexOfAnchorCaseSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorCaseSensitive");
          final int _cursorIndexOfGroupLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLabel");
          final int _cursorIndexOfMinimumRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumRequired");
          final int _cursorIndexOfMaximumAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumAllowed");
          final int _cursorIndexOfGroupRule = CursorUtil.getColumnIndexOrThrow(_cursor, "groupRule");
          final int _cursorIndexOfTabGroupLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "tabGroupLabel");
          final int _cursorIndexOfTooltip = CursorUtil.getColumnIndexOrThrow(_cursor, "tooltip");
          final int _cursorIndexOfConditionalParentLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalParentLabel");
          final int _cursorIndexOfConditionalParentValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalParentValue");
          final int _cursorIndexOfConcealValueOnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "concealValueOnDocument");
          // The list is sized from the row count so it does not need to grow. No matching rows
          // give an empty list rather than an error.
          final List<DbTemplateTab> _result = new ArrayList<DbTemplateTab>(_cursor.getCount());
          // Each pass reads one row into local variables and then builds a single DbTemplateTab
          // from all of them.
          while(_cursor.moveToNext()) {
            final DbTemplateTab _item;
            final int _tmpId;
            // The id is read with getInt into a primitive int. It is the only column read without
            // a null check.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            }
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final Integer _tmpXPosition;
            if (_cursor.isNull(_cursorIndexOfXPosition)) {
              _tmpXPosition = null;
            } else {
              _tmpXPosition = _cursor.getInt(_cursorIndexOfXPosition);
            }
            final Integer _tmpYPosition;
            if (_cursor.isNull(_cursorIndexOfYPosition)) {
              _tmpYPosition = null;
            } else {
              _tmpYPosition = _cursor.getInt(_cursorIndexOfYPosition);
            }
            // Height is read as a Float. A NULL column stays null rather than becoming 0.
            final Float _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
            }
            final Float _tmpWidth;
            if (_cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
            }
            // The tab type is decoded in reverse of bind: NULL passes null to toDSTabType, and any
            // other value passes the stored integer. The resulting enum is whatever Converters
            // returns for that input.
            final DSTabType _tmpType;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            _tmpType = __converters.toDSTabType(_tmp);
            final String _tmpTabIdUuid;
            if (_cursor.isNull(_cursorIndexOfTabIdUuid)) {
              _tmpTabIdUuid = null;
            } else {
              _tmpTabIdUuid = _cursor.getString(_cursorIndexOfTabIdUuid);
            }
            final String _tmpTabLabel;
            if (_cursor.isNull(_cursorIndexOfTabLabel)) {
              _tmpTabLabel = null;
            } else {
              _tmpTabLabel = _cursor.getString(_cursorIndexOfTabLabel);
            }
            final Integer _tmpPageNumber;
            if (_cursor.isNull(_cursorIndexOfPageNumber)) {
              _tmpPageNumber = null;
            } else {
              _tmpPageNumber = _cursor.getInt(_cursorIndexOfPageNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Boolean columns decode as follows: NULL to null, 0 to false and any other integer to
            // true, so a stored 2 or -1 also reads as true. bind above stores only 1, 0 or NULL.
            final Boolean _tmpOptional;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfOptional)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfOptional);
            }
            if (_tmp_1 == null) {
              _tmpOptional = null;
            } else {
              _tmpOptional = _tmp_1 != 0;
            }
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final Boolean _tmpLocked;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
            }
            if (_tmp_2 == null) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _tmp_2 != 0;
            }
            final String _tmpValidationPattern;
            if (_cursor.isNull(_cursorIndexOfValidationPattern)) {
              _tmpValidationPattern = null;
            } else {
              _tmpValidationPattern = _cursor.getString(_cursorIndexOfValidationPattern);
            }
            final String _tmpValidationMessage;
            if (_cursor.isNull(_cursorIndexOfValidationMessage)) {
              _tmpValidationMessage = null;
            } else {
              _tmpValidationMessage = _cursor.getString(_cursorIndexOfValidationMessage);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            // The stamp type is decoded with toStampType, the inverse of the fromStampType call
            // used when binding column 20.
            final DSStampType _tmpDSStampType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDSStampType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfDSStampType);
            }
            _tmpDSStampType = __converters.toStampType(_tmp_3);
            final Integer _tmpMaxLength;
            if (_cursor.isNull(_cursorIndexOfMaxLength)) {
              _tmpMaxLength = null;
            } else {
              _tmpMaxLength = _cursor.getInt(_cursorIndexOfMaxLength);
            }
            final Float _tmpScaleValue;
            if (_cursor.isNull(_cursorIndexOfScaleValue)) {
              _tmpScaleValue = null;
            } else {
              _tmpScaleValue = _cursor.getFloat(_cursorIndexOfScaleValue);
            }
            final Boolean _tmpDisableAutoSize;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDisableAutoSize)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDisableAutoSize);
            }
            if (_tmp_4 == null) {
              _tmpDisableAutoSize = null;
            } else {
              _tmpDisableAutoSize = _tmp_4 != 0;
            }
            final String _tmpFont;
            if (_cursor.isNull(_cursorIndexOfFont)) {
              _tmpFont = null;
            } else {
              _tmpFont = _cursor.getString(_cursorIndexOfFont);
            }
            final String _tmpFontColor;
            if (_cursor.isNull(_cursorIndexOfFontColor)) {
              _tmpFontColor = null;
            } else {
              _tmpFontColor = _cursor.getString(_cursorIndexOfFontColor);
            }
            final String _tmpFontSize;
            if (_cursor.isNull(_cursorIndexOfFontSize)) {
              _tmpFontSize = null;
            } else {
              _tmpFontSize = _cursor.getString(_cursorIndexOfFontSize);
            }
            final String _tmpAnchorString;
            if (_cursor.isNull(_cursorIndexOfAnchorString)) {
              _tmpAnchorString = null;
            } else {
              _tmpAnchorString = _cursor.getString(_cursorIndexOfAnchorString);
            }
            final String _tmpAnchorUnits;
            if (_cursor.isNull(_cursorIndexOfAnchorUnits)) {
              _tmpAnchorUnits = null;
            } else {
              _tmpAnchorUnits = _cursor.getString(_cursorIndexOfAnchorUnits);
            }
            final Integer _tmpAnchorXOffset;
            if (_cursor.isNull(_cursorIndexOfAnchorXOffset)) {
              _tmpAnchorXOffset = null;
            } else {
              _tmpAnchorXOffset = _cursor.getInt(_cursorIndexOfAnchorXOffset);
            }
            final Integer _tmpAnchorYOffset;
            if (_cursor.isNull(_cursorIndexOfAnchorYOffset)) {
              _tmpAnchorYOffset = null;
            } else {
              _tmpAnchorYOffset = _cursor.getInt(_cursorIndexOfAnchorYOffset);
            }
            final Boolean _tmpAnchorIgnoreIfNotPresent;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnchorIgnoreIfNotPresent)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAnchorIgnoreIfNotPresent);
            }
            if (_tmp_5 == null) {
              _tmpAnchorIgnoreIfNotPresent = null;
            } else {
              _tmpAnchorIgnoreIfNotPresent = _tmp_5 != 0;
            }
            final Boolean _tmpAnchorCaseSensitive;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAnchorCaseSensitive)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAnchorCaseSensitive);
            }
            if (_tmp_6 == null) {
              _tmpAnchorCaseSensitive = null;
            } else {
              _tmpAnchorCaseSensitive = _tmp_6 != 0;
            }
            final String _tmpGroupLabel;
            if (_cursor.isNull(_cursorIndexOfGroupLabel)) {
              _tmpGroupLabel = null;
            } else {
              _tmpGroupLabel = _cursor.getString(_cursorIndexOfGroupLabel);
            }
            final Integer _tmpMinimumRequired;
            if (_cursor.isNull(_cursorIndexOfMinimumRequired)) {
              _tmpMinimumRequired = null;
            } else {
              _tmpMinimumRequired = _cursor.getInt(_cursorIndexOfMinimumRequired);
            }
            final Integer _tmpMaximumAllowed;
            if (_cursor.isNull(_cursorIndexOfMaximumAllowed)) {
              _tmpMaximumAllowed = null;
            } else {
              _tmpMaximumAllowed = _cursor.getInt(_cursorIndexOfMaximumAllowed);
            }
            final String _tmpGroupRule;
            if (_cursor.isNull(_cursorIndexOfGroupRule)) {
              _tmpGroupRule = null;
            } else {
              _tmpGroupRule = _cursor.getString(_cursorIndexOfGroupRule);
            }
            final String _tmpTabGroupLabel;
            if (_cursor.isNull(_cursorIndexOfTabGroupLabel)) {
              _tmpTabGroupLabel = null;
            } else {
              _tmpTabGroupLabel = _cursor.getString(_cursorIndexOfTabGroupLabel);
            }
            final String _tmpTooltip;
            if (_cursor.isNull(_cursorIndexOfTooltip)) {
              _tmpTooltip = null;
            } else {
              _tmpTooltip = _cursor.getString(_cursorIndexOfTooltip);
            }
            final String _tmpConditionalParentLabel;
            if (_cursor.isNull(_cursorIndexOfConditionalParentLabel)) {
              _tmpConditionalParentLabel = null;
            } else {
              _tmpConditionalParentLabel = _cursor.getString(_cursorIndexOfConditionalParentLabel);
            }
            final String _tmpConditionalParentValue;
            if (_cursor.isNull(_cursorIndexOfConditionalParentValue)) {
              _tmpConditionalParentValue = null;
            } else {
              _tmpConditionalParentValue = _cursor.getString(_cursorIndexOfConditionalParentValue);
            }
            final Boolean _tmpConcealValueOnDocument;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfConcealValueOnDocument)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfConcealValueOnDocument);
            }
            if (_tmp_7 == null) {
              _tmpConcealValueOnDocument = null;
            } else {
              _tmpConcealValueOnDocument = _tmp_7 != 0;
            }
            // All 41 constructor arguments are positional and must follow DbTemplateTab's
            // parameter order. Swapping two values of the same type, such as xPosition and
            // yPosition, would still compile but would silently exchange the data.
            _item = new DbTemplateTab(_tmpId,_tmpDocumentId,_tmpRecipientId,_tmpTemplateId,_tmpXPosition,_tmpYPosition,_tmpHeight,_tmpWidth,_tmpType,_tmpTabIdUuid,_tmpTabLabel,_tmpPageNumber,_tmpName,_tmpOptional,_tmpGroupName,_tmpLocked,_tmpValidationPattern,_tmpValidationMessage,_tmpValue,_tmpDSStampType,_tmpMaxLength,_tmpScaleValue,_tmpDisableAutoSize,_tmpFont,_tmpFontColor,_tmpFontSize,_tmpAnchorString,_tmpAnchorUnits,_tmpAnchorXOffset,_tmpAnchorYOffset,_tmpAnchorIgnoreIfNotPresent,_tmpAnchorCaseSensitive,_tmpGroupLabel,_tmpMinimumRequired,_tmpMaximumAllowed,_tmpGroupRule,_tmpTabGroupLabel,_tmpTooltip,_tmpConditionalParentLabel,_tmpConditionalParentValue,_tmpConcealValueOnDocument);
            _result.add(_item);
          }
          // The list is returned before the finally block closes the cursor. This is safe because
          // every value has already been copied out of the cursor into the tab objects.
          return _result;
        } finally {
          // Closes the cursor even when a lookup or a decode throws. In that case the Single
          // reports the error instead of emitting a list.
          _cursor.close();
        }
      }

      // Releases the pooled query when this Callable is garbage collected, not after each run.
      // This lets the same bound statement serve every subscription of the Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like getAllTabs but adds a second condition, so a row must match both the recipient and
   * the template. A null in either argument yields an empty list, because NULL never compares
   * equal in SQL.
   */
  @Override
  public Single<List<DbTemplateTab>> getRecipientTabs(final String recipientId,
      final String templateId) {
    final String _sql = "SELECT * from templateTab WHERE recipientId = ? AND templateId = ?";
    // The query has two argument slots. Index 1 takes recipientId and index 2 takes templateId, in
    // the order the placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (recipientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recipientId);
    }
    _argIndex = 2;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    // The Callable repeats the decoding used by getAllTabs line for line. Any change to how a row
    // is mapped must be made in both places.
    return RxRoom.createSingle(new Callable<List<DbTemplateTab>>() {
      @Override
      public List<DbTemplateTab> call() throws Exception {
        // Same cursor handling as getAllTabs: the query runs with no copy and no cancellation
        // signal, and the cursor is closed in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name as in getAllTabs. A missing column fails the Single
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfXPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "xPosition");
          final int _cursorIndexOfYPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "yPosition");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTabIdUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIdUuid");
          final int _cursorIndexOfTabLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "tabLabel");
          final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfOptional = CursorUtil.getColumnIndexOrThrow(_cursor, "optional");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfValidationPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "validationPattern");
          final int _cursorIndexOfValidationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "validationMessage");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfDSStampType = CursorUtil.getColumnIndexOrThrow(_cursor, "DSStampType");
          final int _cursorIndexOfMaxLength = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLength");
          final int _cursorIndexOfScaleValue = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleValue");
          final int _cursorIndexOfDisableAutoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "disableAutoSize");
          final int _cursorIndexOfFont = CursorUtil.getColumnIndexOrThrow(_cursor, "font");
          final int _cursorIndexOfFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fontColor");
          final int _cursorIndexOfFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fontSize");
          final int _cursorIndexOfAnchorString = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorString");
          final int _cursorIndexOfAnchorUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorUnits");
          final int _cursorIndexOfAnchorXOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorXOffset");
          final int _cursorIndexOfAnchorYOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorYOffset");
          final int _cursorIndexOfAnchorIgnoreIfNotPresent = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorIgnoreIfNotPresent");
          final int _cursorIndexOfAnchorCaseSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorCaseSensitive");
          final int _cursorIndexOfGroupLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLabel");
          final int _cursorIndexOfMinimumRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumRequired");
          final int _cursorIndexOfMaximumAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumAllowed");
          final int _cursorIndexOfGroupRule = CursorUtil.getColumnIndexOrThrow(_cursor, "groupRule");
          final int _cursorIndexOfTabGroupLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "tabGroupLabel");
          final int _cursorIndexOfTooltip = CursorUtil.getColumnIndexOrThrow(_cursor, "tooltip");
          final int _cursorIndexOfConditionalParentLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalParentLabel");
          final int _cursorIndexOfConditionalParentValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conditionalParentValue");
          final int _cursorIndexOfConcealValueOnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "concealValueOnDocument");
          final List<DbTemplateTab> _result = new ArrayList<DbTemplateTab>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbTemplateTab _item;
            final int _tmpId;
            // The primitive id read again has no null branch, matching the other reader.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpDocumentId;
            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
              _tmpDocumentId = null;
            } else {
              _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            }
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final Integer _tmpXPosition;
            if (_cursor.isNull(_cursorIndexOfXPosition)) {
              _tmpXPosition = null;
            } else {
              _tmpXPosition = _cursor.getInt(_cursorIndexOfXPosition);
            }
            final Integer _tmpYPosition;
            if (_cursor.isNull(_cursorIndexOfYPosition)) {
              _tmpYPosition = null;
            } else {
              _tmpYPosition = _cursor.getInt(_cursorIndexOfYPosition);
            }
            final Float _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
            }
            final Float _tmpWidth;
            if (_cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
            }
            final DSTabType _tmpType;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfType);
            }
            // Tab type and stamp type go through the same converter methods as in getAllTabs, so
            // both reads produce identical enums for identical rows.
            _tmpType = __converters.toDSTabType(_tmp);
            final String _tmpTabIdUuid;
            if (_cursor.isNull(_cursorIndexOfTabIdUuid)) {
              _tmpTabIdUuid = null;
            } else {
              _tmpTabIdUuid = _cursor.getString(_cursorIndexOfTabIdUuid);
            }
            final String _tmpTabLabel;
            if (_cursor.isNull(_cursorIndexOfTabLabel)) {
              _tmpTabLabel = null;
            } else {
              _tmpTabLabel = _cursor.getString(_cursorIndexOfTabLabel);
            }
            final Integer _tmpPageNumber;
            if (_cursor.isNull(_cursorIndexOfPageNumber)) {
              _tmpPageNumber = null;
            } else {
              _tmpPageNumber = _cursor.getInt(_cursorIndexOfPageNumber);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // Boolean columns follow the same rule as in getAllTabs: NULL to null, 0 to false, and
            // any other value to true.
            final Boolean _tmpOptional;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfOptional)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfOptional);
            }
            if (_tmp_1 == null) {
              _tmpOptional = null;
            } else {
              _tmpOptional = _tmp_1 != 0;
            }
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final Boolean _tmpLocked;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
            }
            if (_tmp_2 == null) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _tmp_2 != 0;
            }
            final String _tmpValidationPattern;
            if (_cursor.isNull(_cursorIndexOfValidationPattern)) {
              _tmpValidationPattern = null;
            } else {
              _tmpValidationPattern = _cursor.getString(_cursorIndexOfValidationPattern);
            }
            final String _tmpValidationMessage;
            if (_cursor.isNull(_cursorIndexOfValidationMessage)) {
              _tmpValidationMessage = null;
            } else {
              _tmpValidationMessage = _cursor.getString(_cursorIndexOfValidationMessage);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final DSStampType _tmpDSStampType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDSStampType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfDSStampType);
            }
            _tmpDSStampType = __converters.toStampType(_tmp_3);
            final Integer _tmpMaxLength;
            if (_cursor.isNull(_cursorIndexOfMaxLength)) {
              _tmpMaxLength = null;
            } else {
              _tmpMaxLength = _cursor.getInt(_cursorIndexOfMaxLength);
            }
            final Float _tmpScaleValue;
            if (_cursor.isNull(_cursorIndexOfScaleValue)) {
              _tmpScaleValue = null;
            } else {
              _tmpScaleValue = _cursor.getFloat(_cursorIndexOfScaleValue);
            }
            final Boolean _tmpDisableAutoSize;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDisableAutoSize)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDisableAutoSize);
            }
            if (_tmp_4 == null) {
              _tmpDisableAutoSize = null;
            } else {
              _tmpDisableAutoSize = _tmp_4 != 0;
            }
            final String _tmpFont;
            if (_cursor.isNull(_cursorIndexOfFont)) {
              _tmpFont = null;
            } else {
              _tmpFont = _cursor.getString(_cursorIndexOfFont);
            }
            final String _tmpFontColor;
            if (_cursor.isNull(_cursorIndexOfFontColor)) {
              _tmpFontColor = null;
            } else {
              _tmpFontColor = _cursor.getString(_cursorIndexOfFontColor);
            }
            final String _tmpFontSize;
            if (_cursor.isNull(_cursorIndexOfFontSize)) {
              _tmpFontSize = null;
            } else {
              _tmpFontSize = _cursor.getString(_cursorIndexOfFontSize);
            }
            final String _tmpAnchorString;
            if (_cursor.isNull(_cursorIndexOfAnchorString)) {
              _tmpAnchorString = null;
            } else {
              _tmpAnchorString = _cursor.getString(_cursorIndexOfAnchorString);
            }
            final String _tmpAnchorUnits;
            if (_cursor.isNull(_cursorIndexOfAnchorUnits)) {
              _tmpAnchorUnits = null;
            } else {
              _tmpAnchorUnits = _cursor.getString(_cursorIndexOfAnchorUnits);
            }
            final Integer _tmpAnchorXOffset;
            if (_cursor.isNull(_cursorIndexOfAnchorXOffset)) {
              _tmpAnchorXOffset = null;
            } else {
              _tmpAnchorXOffset = _cursor.getInt(_cursorIndexOfAnchorXOffset);
            }
            final Integer _tmpAnchorYOffset;
            if (_cursor.isNull(_cursorIndexOfAnchorYOffset)) {
              _tmpAnchorYOffset = null;
            } else {
              _tmpAnchorYOffset = _cursor.getInt(_cursorIndexOfAnchorYOffset);
            }
            final Boolean _tmpAnchorIgnoreIfNotPresent;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAnchorIgnoreIfNotPresent)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAnchorIgnoreIfNotPresent);
            }
            if (_tmp_5 == null) {
              _tmpAnchorIgnoreIfNotPresent = null;
            } else {
              _tmpAnchorIgnoreIfNotPresent = _tmp_5 != 0;
            }
            final Boolean _tmpAnchorCaseSensitive;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAnchorCaseSensitive)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfAnchorCaseSensitive);
            }
            if (_tmp_6 == null) {
              _tmpAnchorCaseSensitive = null;
            } else {
              _tmpAnchorCaseSensitive = _tmp_6 != 0;
            }
            final String _tmpGroupLabel;
            if (_cursor.isNull(_cursorIndexOfGroupLabel)) {
              _tmpGroupLabel = null;
            } else {
              _tmpGroupLabel = _cursor.getString(_cursorIndexOfGroupLabel);
            }
            final Integer _tmpMinimumRequired;
            if (_cursor.isNull(_cursorIndexOfMinimumRequired)) {
              _tmpMinimumRequired = null;
            } else {
              _tmpMinimumRequired = _cursor.getInt(_cursorIndexOfMinimumRequired);
            }
            final Integer _tmpMaximumAllowed;
            if (_cursor.isNull(_cursorIndexOfMaximumAllowed)) {
              _tmpMaximumAllowed = null;
            } else {
              _tmpMaximumAllowed = _cursor.getInt(_cursorIndexOfMaximumAllowed);
            }
            final String _tmpGroupRule;
            if (_cursor.isNull(_cursorIndexOfGroupRule)) {
              _tmpGroupRule = null;
            } else {
              _tmpGroupRule = _cursor.getString(_cursorIndexOfGroupRule);
            }
            final String _tmpTabGroupLabel;
            if (_cursor.isNull(_cursorIndexOfTabGroupLabel)) {
              _tmpTabGroupLabel = null;
            } else {
              _tmpTabGroupLabel = _cursor.getString(_cursorIndexOfTabGroupLabel);
            }
            final String _tmpTooltip;
            if (_cursor.isNull(_cursorIndexOfTooltip)) {
              _tmpTooltip = null;
            } else {
              _tmpTooltip = _cursor.getString(_cursorIndexOfTooltip);
            }
            final String _tmpConditionalParentLabel;
            if (_cursor.isNull(_cursorIndexOfConditionalParentLabel)) {
              _tmpConditionalParentLabel = null;
            } else {
              _tmpConditionalParentLabel = _cursor.getString(_cursorIndexOfConditionalParentLabel);
            }
            final String _tmpConditionalParentValue;
            if (_cursor.isNull(_cursorIndexOfConditionalParentValue)) {
              _tmpConditionalParentValue = null;
            } else {
              _tmpConditionalParentValue = _cursor.getString(_cursorIndexOfConditionalParentValue);
            }
            final Boolean _tmpConcealValueOnDocument;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfConcealValueOnDocument)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfConcealValueOnDocument);
            }
            if (_tmp_7 == null) {
              _tmpConcealValueOnDocument = null;
            } else {
              _tmpConcealValueOnDocument = _tmp_7 != 0;
            }
            // This call must stay identical in argument order to the one in getAllTabs and to the
            // DbTemplateTab constructor.
            _item = new DbTemplateTab(_tmpId,_tmpDocumentId,_tmpRecipientId,_tmpTemplateId,_tmpXPosition,_tmpYPosition,_tmpHeight,_tmpWidth,_tmpType,_tmpTabIdUuid,_tmpTabLabel,_tmpPageNumber,_tmpName,_tmpOptional,_tmpGroupName,_tmpLocked,_tmpValidationPattern,_tmpValidationMessage,_tmpValue,_tmpDSStampType,_tmpMaxLength,_tmpScaleValue,_tmpDisableAutoSize,_tmpFont,_tmpFontColor,_tmpFontSize,_tmpAnchorString,_tmpAnchorUnits,_tmpAnchorXOffset,_tmpAnchorYOffset,_tmpAnchorIgnoreIfNotPresent,_tmpAnchorCaseSensitive,_tmpGroupLabel,_tmpMinimumRequired,_tmpMaximumAllowed,_tmpGroupRule,_tmpTabGroupLabel,_tmpTooltip,_tmpConditionalParentLabel,_tmpConditionalParentValue,_tmpConcealValueOnDocument);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getAllTabs, the pooled query is returned to Room only when the Callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Tells Room that no type converter instance has to be supplied from outside for this DAO. The
   * Converters object used here is created directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
