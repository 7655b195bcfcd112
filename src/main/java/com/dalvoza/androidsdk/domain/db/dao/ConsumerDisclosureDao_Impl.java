/*
 * Stores consumer disclosure records in the consumerDisclosure table of a Room database and reads
 * them back, mapping the 29 columns to and from a DbConsumerDisclosure. Writes go through a
 * prepared insert-or-replace statement whose bind step turns each nullable Boolean into 1, 0 or
 * NULL. Reads undo that mapping, so a three-state flag (true, false, unset) survives the round
 * trip. Insert and delete each run in their own transaction on the calling thread. The read is
 * deferred into an RxJava Single that queries only when subscribed. All three operations share the
 * one RoomDatabase given to the constructor, and the shared delete statement is borrowed and
 * returned around each call.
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

import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed DAO holding no row data of its own, only the database handle and two reusable
 * statements created once in the constructor and kept for the object's lifetime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsumerDisclosureDao_Impl implements ConsumerDisclosureDao {
  // Database every method runs against; its transactions bracket each insert and delete, and its
  // query call feeds the read.
  private final RoomDatabase db;

  // Insert helper whose prepared SQL is cached and reused across calls, so repeated inserts don't
  // prepare the statement again.
  private final EntityInsertionAdapter<DbConsumerDisclosure> insertionAdapter;

  // Reusable statement that empties the table; each use must pair acquire with release so the
  // prepared statement can be handed out again.
  private final SharedSQLiteStatement deleteStatement;

  // Only builds the statement holders; nothing touches the database until a DAO method runs,
  // because each holder prepares its SQL on first use.
  public ConsumerDisclosureDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<DbConsumerDisclosure>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder indexes used in bind: id is 1 and
        // useConsumerDisclosureWithinAccount is 29. nullif(?, 0) writes an id of 0 as NULL, so an
        // entity left with id 0 lets the database pick the key when id is an auto-assigned integer
        // key. OR REPLACE means a row that clashes on a primary or unique key is removed and the
        // new one written in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `consumerDisclosure` (`id`,`accountEsignId`,`companyName`,`companyPhone`,`withdrawEmail`,`withdrawalByEmail`,`withdrawByPhone`,`withdrawByMail`,`withdrawAddressLine1`,`withdrawAddressLine2`,`withdrawCity`,`withdrawState`,`withdrawPostalCode`,`withdrawConsequences`,`withdrawOther`,`withdrawPhone`,`changeEmail`,`changeEmailOther`,`copyCostPerPage`,`copyRequestEmail`,`copyFeeCollectionMethod`,`custom`,`pdfId`,`enableEsign`,`languageCode`,`esignAgreement`,`esignText`,`allowCDWithdraw`,`useConsumerDisclosureWithinAccount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the prepared statement, one placeholder at a time in column-list
      // order; shifting either list by one would put every later value into the wrong column. Null
      // strings are bound as SQL NULL rather than passed to bindString.
      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final DbConsumerDisclosure value) {
        // The primitive id is bound as-is; the nullif in the SQL, not this line, turns the 0 case
        // into NULL.
        stmt.bindLong(1, value.getId());
        if (value.getAccountEsignId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountEsignId());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyName());
        }
        if (value.getCompanyPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCompanyPhone());
        }
        if (value.getWithdrawEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWithdrawEmail());
        }
        // Flags are stored as integers: true becomes 1, false becomes 0 and a null flag becomes
        // NULL. For example, withdrawalByEmail set to Boolean.FALSE is bound as 0 at index 6,
        // while an unset one binds NULL there. The same three-way mapping repeats for every flag
        // below.
        final Integer _tmp;
        if (value.getWithdrawalByEmail() == null) {
          _tmp = null;
        } else {
          _tmp = value.getWithdrawalByEmail() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Integer _tmp_1;
        if (value.getWithdrawByPhone() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getWithdrawByPhone() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getWithdrawByMail() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getWithdrawByMail() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        if (value.getWithdrawAddressLine1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWithdrawAddressLine1());
        }
        if (value.getWithdrawAddressLine2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWithdrawAddressLine2());
        }
        if (value.getWithdrawCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWithdrawCity());
        }
        if (value.getWithdrawState() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWithdrawState());
        }
        if (value.getWithdrawPostalCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWithdrawPostalCode());
        }
        if (value.getWithdrawConsequences() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWithdrawConsequences());
        }
        if (value.getWithdrawOther() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWithdrawOther());
        }
        if (value.getWithdrawPhone() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getWithdrawPhone());
        }
        if (value.getChangeEmail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getChangeEmail());
        }
        if (value.getChangeEmailOther() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getChangeEmailOther());
        }
        if (value.getCopyCostPerPage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCopyCostPerPage());
        }
        if (value.getCopyRequestEmail() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCopyRequestEmail());
        }
        if (value.getCopyFeeCollectionMethod() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCopyFeeCollectionMethod());
        }
        final Integer _tmp_3;
        if (value.getCustom() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getCustom() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_3);
        }
        if (value.getPdfId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getPdfId());
        }
        final Integer _tmp_4;
        if (value.getEnableEsign() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getEnableEsign() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_4);
        }
        if (value.getLanguageCode() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLanguageCode());
        }
        if (value.getEsignAgreement() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getEsignAgreement());
        }
        if (value.getEsignText() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getEsignText());
        }
        final Integer _tmp_5;
        if (value.getAllowCDWithdraw() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getAllowCDWithdraw() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_5);
        }
        // Index 29 is the last placeholder and must stay in step with the final ? of the VALUES
        // list.
        final Integer _tmp_6;
        if (value.getUseConsumerDisclosureWithinAccount() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getUseConsumerDisclosureWithinAccount() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_6);
        }
      }
    };
    // Deletes every row, having no WHERE clause; one prepared statement serves all calls.
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM consumerDisclosure";
        return _query;
      }
    };
  }

  // Runs the insert in a transaction: if insert throws, setTransactionSuccessful is skipped and
  // endTransaction rolls the write back, so a half-written row never persists.
  @Override
  public void insertConsumerDisclosure(final DbConsumerDisclosure consumerDisclosure) {
    // Room throws here if the caller is already inside a suspending transaction, since this
    // blocking transaction could not join it.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(consumerDisclosure);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Empties the whole table inside one transaction; calling it on an empty table simply removes
  // nothing.
  @Override
  public void deleteConsumerDisclosure() {
    db.assertNotSuspendingTransaction();
    // Borrows the shared prepared delete before the transaction opens; the finally block gives it
    // back.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      // The count of removed rows that this returns is not used, so callers cannot tell zero
      // deletions from many.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release follows endTransaction inside finally so the statement returns to the holder even
      // when the delete throws; otherwise it would stay marked in use and the next acquire would
      // have to prepare a fresh one.
      deleteStatement.release(_stmt);
    }
  }

  // Returns a Single that runs the SELECT each time it is subscribed and emits all rows as one
  // list; an empty table yields an empty list, not an error. There is no ORDER BY, so the order of
  // rows is whatever SQLite returns.
  @Override
  public Single<List<DbConsumerDisclosure>> getConsumerDisclosure() {
    final String _sql = "SELECT * from consumerDisclosure";
    // Takes a pooled query object with zero bind arguments; it lives as long as the Callable below
    // and is released only in finalize, so every subscription reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DbConsumerDisclosure>>() {
      @Override
      public List<DbConsumerDisclosure> call() throws Exception {
        // false asks for the cursor as-is, not copied into memory first, and null passes no
        // cancellation signal, so the query cannot be cancelled midway.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once, before the loop, instead of per row;
          // getColumnIndexOrThrow throws if a named column is absent, so a schema mismatch fails
          // the Single rather than reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAccountEsignId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountEsignId");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfCompanyPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "companyPhone");
          final int _cursorIndexOfWithdrawEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawEmail");
          final int _cursorIndexOfWithdrawalByEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawalByEmail");
          final int _cursorIndexOfWithdrawByPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawByPhone");
          final int _cursorIndexOfWithdrawByMail = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawByMail");
          final int _cursorIndexOfWithdrawAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawAddressLine1");
          final int _cursorIndexOfWithdrawAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawAddressLine2");
          final int _cursorIndexOfWithdrawCity = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawCity");
          final int _cursorIndexOfWithdrawState = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawState");
          final int _cursorIndexOfWithdrawPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawPostalCode");
          final int _cursorIndexOfWithdrawConsequences = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawConsequences");
          final int _cursorIndexOfWithdrawOther = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawOther");
          final int _cursorIndexOfWithdrawPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawPhone");
          final int _cursorIndexOfChangeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "changeEmail");
          final int _cursorIndexOfChangeEmailOther = CursorUtil.getColumnIndexOrThrow(_cursor, "changeEmailOther");
          final int _cursorIndexOfCopyCostPerPage = CursorUtil.getColumnIndexOrThrow(_cursor, "copyCostPerPage");
          final int _cursorIndexOfCopyRequestEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "copyRequestEmail");
          final int _cursorIndexOfCopyFeeCollectionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "copyFeeCollectionMethod");
          final int _cursorIndexOfCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "custom");
          final int _cursorIndexOfPdfId = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfId");
          final int _cursorIndexOfEnableEsign = CursorUtil.getColumnIndexOrThrow(_cursor, "enableEsign");
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
          final int _cursorIndexOfEsignAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "esignAgreement");
          final int _cursorIndexOfEsignText = CursorUtil.getColumnIndexOrThrow(_cursor, "esignText");
          final int _cursorIndexOfAllowCDWithdraw = CursorUtil.getColumnIndexOrThrow(_cursor, "allowCDWithdraw");
          final int _cursorIndexOfUseConsumerDisclosureWithinAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "useConsumerDisclosureWithinAccount");
          // Sized from the row count so the list need not grow while it fills.
          final List<DbConsumerDisclosure> _result = new ArrayList<DbConsumerDisclosure>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and returns
          // false after the last.
          while (_cursor.moveToNext()) {
            final DbConsumerDisclosure _item;
            final int _tmpId;
            // Read with no null check, because the entity takes a primitive int id.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpAccountEsignId;
            if (_cursor.isNull(_cursorIndexOfAccountEsignId)) {
              _tmpAccountEsignId = null;
            } else {
              _tmpAccountEsignId = _cursor.getString(_cursorIndexOfAccountEsignId);
            }
            final String _tmpCompanyName;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompanyName = null;
            } else {
              _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
            }
            final String _tmpCompanyPhone;
            if (_cursor.isNull(_cursorIndexOfCompanyPhone)) {
              _tmpCompanyPhone = null;
            } else {
              _tmpCompanyPhone = _cursor.getString(_cursorIndexOfCompanyPhone);
            }
            final String _tmpWithdrawEmail;
            if (_cursor.isNull(_cursorIndexOfWithdrawEmail)) {
              _tmpWithdrawEmail = null;
            } else {
              _tmpWithdrawEmail = _cursor.getString(_cursorIndexOfWithdrawEmail);
            }
            // Stored integer back to Boolean: NULL stays null, 0 reads as false and any other
            // value as true, so a stored 2 would also come back as true. The same mapping repeats
            // for every flag below.
            final Boolean _tmpWithdrawalByEmail;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfWithdrawalByEmail)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfWithdrawalByEmail);
            }
            if (_tmp == null) {
              _tmpWithdrawalByEmail = null;
            } else {
              _tmpWithdrawalByEmail = _tmp != 0;
            }
            final Boolean _tmpWithdrawByPhone;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfWithdrawByPhone)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfWithdrawByPhone);
            }
            if (_tmp_1 == null) {
              _tmpWithdrawByPhone = null;
            } else {
              _tmpWithdrawByPhone = _tmp_1 != 0;
            }
            final Boolean _tmpWithdrawByMail;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfWithdrawByMail)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfWithdrawByMail);
            }
            if (_tmp_2 == null) {
              _tmpWithdrawByMail = null;
            } else {
              _tmpWithdrawByMail = _tmp_2 != 0;
            }
            final String _tmpWithdrawAddressLine1;
            if (_cursor.isNull(_cursorIndexOfWithdrawAddressLine1)) {
              _tmpWithdrawAddressLine1 = null;
            } else {
              _tmpWithdrawAddressLine1 = _cursor.getString(_cursorIndexOfWithdrawAddressLine1);
            }
            final String _tmpWithdrawAddressLine2;
            if (_cursor.isNull(_cursorIndexOfWithdrawAddressLine2)) {
              _tmpWithdrawAddressLine2 = null;
            } else {
              _tmpWithdrawAddressLine2 = _cursor.getString(_cursorIndexOfWithdrawAddressLine2);
            }
            final String _tmpWithdrawCity;
            if (_cursor.isNull(_cursorIndexOfWithdrawCity)) {
              _tmpWithdrawCity = null;
            } else {
              _tmpWithdrawCity = _cursor.getString(_cursorIndexOfWithdrawCity);
            }
            final String _tmpWithdrawState;
            if (_cursor.isNull(_cursorIndexOfWithdrawState)) {
              _tmpWithdrawState = null;
            } else {
              _tmpWithdrawState = _cursor.getString(_cursorIndexOfWithdrawState);
            }
            final String _tmpWithdrawPostalCode;
            if (_cursor.isNull(_cursorIndexOfWithdrawPostalCode)) {
              _tmpWithdrawPostalCode = null;
            } else {
              _tmpWithdrawPostalCode = _cursor.getString(_cursorIndexOfWithdrawPostalCode);
            }
            final String _tmpWithdrawConsequences;
            if (_cursor.isNull(_cursorIndexOfWithdrawConsequences)) {
              _tmpWithdrawConsequences = null;
            } else {
              _tmpWithdrawConsequences = _cursor.getString(_cursorIndexOfWithdrawConsequences);
            }
            final String _tmpWithdrawOther;
            if (_cursor.isNull(_cursorIndexOfWithdrawOther)) {
              _tmpWithdrawOther = null;
            } else {
              _tmpWithdrawOther = _cursor.getString(_cursorIndexOfWithdrawOther);
            }
            final String _tmpWithdrawPhone;
            if (_cursor.isNull(_cursorIndexOfWithdrawPhone)) {
              _tmpWithdrawPhone = null;
            } else {
              _tmpWithdrawPhone = _cursor.getString(_cursorIndexOfWithdrawPhone);
            }
            final String _tmpChangeEmail;
            if (_cursor.isNull(_cursorIndexOfChangeEmail)) {
              _tmpChangeEmail = null;
            } else {
              _tmpChangeEmail = _cursor.getString(_cursorIndexOfChangeEmail);
            }
            final String _tmpChangeEmailOther;
            if (_cursor.isNull(_cursorIndexOfChangeEmailOther)) {
              _tmpChangeEmailOther = null;
            } else {
              _tmpChangeEmailOther = _cursor.getString(_cursorIndexOfChangeEmailOther);
            }
            final String _tmpCopyCostPerPage;
            if (_cursor.isNull(_cursorIndexOfCopyCostPerPage)) {
              _tmpCopyCostPerPage = null;
            } else {
              _tmpCopyCostPerPage = _cursor.getString(_cursorIndexOfCopyCostPerPage);
            }
            final String _tmpCopyRequestEmail;
            if (_cursor.isNull(_cursorIndexOfCopyRequestEmail)) {
              _tmpCopyRequestEmail = null;
            } else {
              _tmpCopyRequestEmail = _cursor.getString(_cursorIndexOfCopyRequestEmail);
            }
            final String _tmpCopyFeeCollectionMethod;
            if (_cursor.isNull(_cursorIndexOfCopyFeeCollectionMethod)) {
              _tmpCopyFeeCollectionMethod = null;
            } else {
              _tmpCopyFeeCollectionMethod = _cursor.getString(_cursorIndexOfCopyFeeCollectionMethod);
            }
            final Boolean _tmpCustom;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCustom)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCustom);
            }
            if (_tmp_3 == null) {
              _tmpCustom = null;
            } else {
              _tmpCustom = _tmp_3 != 0;
            }
            final String _tmpPdfId;
            if (_cursor.isNull(_cursorIndexOfPdfId)) {
              _tmpPdfId = null;
            } else {
              _tmpPdfId = _cursor.getString(_cursorIndexOfPdfId);
            }
            final Boolean _tmpEnableEsign;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnableEsign)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnableEsign);
            }
            if (_tmp_4 == null) {
              _tmpEnableEsign = null;
            } else {
              _tmpEnableEsign = _tmp_4 != 0;
            }
            final String _tmpLanguageCode;
            if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
              _tmpLanguageCode = null;
            } else {
              _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
            }
            final String _tmpEsignAgreement;
            if (_cursor.isNull(_cursorIndexOfEsignAgreement)) {
              _tmpEsignAgreement = null;
            } else {
              _tmpEsignAgreement = _cursor.getString(_cursorIndexOfEsignAgreement);
            }
            final String _tmpEsignText;
            if (_cursor.isNull(_cursorIndexOfEsignText)) {
              _tmpEsignText = null;
            } else {
              _tmpEsignText = _cursor.getString(_cursorIndexOfEsignText);
            }
            final Boolean _tmpAllowCDWithdraw;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAllowCDWithdraw)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAllowCDWithdraw);
            }
            if (_tmp_5 == null) {
              _tmpAllowCDWithdraw = null;
            } else {
              _tmpAllowCDWithdraw = _tmp_5 != 0;
            }
            final Boolean _tmpUseConsumerDisclosureWithinAccount;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfUseConsumerDisclosureWithinAccount)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfUseConsumerDisclosureWithinAccount);
            }
            if (_tmp_6 == null) {
              _tmpUseConsumerDisclosureWithinAccount = null;
            } else {
              _tmpUseConsumerDisclosureWithinAccount = _tmp_6 != 0;
            }
            // Arguments follow the table's column order, 29 in all; swapping two of the same type
            // here would compile yet silently mix up fields.
            _item = new DbConsumerDisclosure(_tmpId,_tmpAccountEsignId,_tmpCompanyName,_tmpCompanyPhone,_tmpWithdrawEmail,_tmpWithdrawalByEmail,_tmpWithdrawByPhone,_tmpWithdrawByMail,_tmpWithdrawAddressLine1,_tmpWithdrawAddressLine2,_tmpWithdrawCity,_tmpWithdrawState,_tmpWithdrawPostalCode,_tmpWithdrawConsequences,_tmpWithdrawOther,_tmpWithdrawPhone,_tmpChangeEmail,_tmpChangeEmailOther,_tmpCopyCostPerPage,_tmpCopyRequestEmail,_tmpCopyFeeCollectionMethod,_tmpCustom,_tmpPdfId,_tmpEnableEsign,_tmpLanguageCode,_tmpEsignAgreement,_tmpEsignText,_tmpAllowCDWithdraw,_tmpUseConsumerDisclosureWithinAccount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if mapping a row throws partway through the
          // loop.
          _cursor.close();
        }
      }

      // Returns the pooled query when the Callable is garbage-collected, because the Single may be
      // subscribed many times and the query must outlive each single run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no type converters, since the Boolean to integer mapping is written out inline in bind
  // and in the read loop.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
