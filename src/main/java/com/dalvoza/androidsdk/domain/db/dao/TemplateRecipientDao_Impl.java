/*
 * Stores and reads template recipients in the templateRecipient table through a Room database. An
 * insertion adapter turns each DbTemplateRecipient into 33 positional values for an INSERT OR
 * REPLACE. A shared delete statement removes all rows of one template, and a query maps matching
 * rows back into new DbTemplateRecipient objects. Status, recipient type and IPS type pass through
 * one Converters instance on both write and read, and nullable Booleans are stored as 1, 0 or
 * NULL, so the bind code and the cursor code must keep the same column order and encodings.
 * Inserts and deletes run at once inside transactions, while the read runs only when its Single is
 * subscribed.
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
import com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient;
import com.dalvoza.androidsdk.dsmodels.DSRecipientType;
import com.dalvoza.androidsdk.util.IpsType;
import com.dalvoza.androidsdk.util.RecipientStatus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateRecipientDao_Impl implements TemplateRecipientDao {
  // Database that every statement, transaction and query here runs against; it is also passed to
  // the adapter and the shared statement so they compile on it.
  private final RoomDatabase db;

  // Holds the INSERT so it can be reused across calls; insertRecipient is its only user.
  private final EntityInsertionAdapter<DbTemplateRecipient> insertionAdapter;

  // One converter instance serves both the bind path and the cursor path, so an enum value written
  // as a number is read back through the same mapping.
  private final Converters converters = new Converters();

  // Reusable DELETE; each acquire must be matched by a release so the statement is free for the
  // next call.
  private final SharedSQLiteStatement deleteStatement;

  // Builds the adapter and the delete statement up front; neither runs SQL until a DAO method uses
  // it.
  public TemplateRecipientDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<DbTemplateRecipient>(db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes with an existing key or unique constraint
        // replace that row instead of failing. nullif(?, 0) writes NULL rather than 0 into id, so
        // an entity whose id is 0 is not stored under key 0, while any other id goes in as given.
        // This column list fixes the placeholder order that bind follows.
        return "INSERT OR REPLACE INTO `templateRecipient` (`id`,`templateId`,`recipientId`,`clientUserId`,`hostEmail`,`email`,`hostName`,`name`,`userId`,`recipientIdGuid`,`roleName`,`routingOrder`,`status`,`autoNavigation`,`type`,`ipsType`,`signingGroupId`,`signingGroupName`,`deliveryMethod`,`accountESignId`,`requireIdLookup`,`note`,`totalTabCount`,`recipientCount`,`defaultRecipient`,`templateLocked`,`templateRequired`,`agentCanEditEmail`,`agentCanEditName`,`emailBody`,`emailSubject`,`emailSupportedLanguage`,`signInEachLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTemplateRecipient value) {
        // id is a primitive and is always bound; a value of 0 then turns into NULL through nullif.
        stmt.bindLong(1, value.getId());
        // Text fields all follow this shape: null gives bindNull, otherwise the string is bound as
        // is. For example, templateId goes to placeholder 2 because it is second in the column
        // list.
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
        }
        if (value.getRecipientId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecipientId());
        }
        if (value.getClientUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClientUserId());
        }
        if (value.getHostEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHostEmail());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHostName());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        if (value.getRecipientIdGuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRecipientIdGuid());
        }
        if (value.getRoleName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRoleName());
        }
        // routingOrder is a nullable number and is bound as an integer, so 3 is stored as 3, not
        // as the text "3".
        if (value.getRoutingOrder() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRoutingOrder());
        }
        // Status goes through the converter first, and the null check is on the converter's
        // result, so the column gets NULL whenever the converter returns null.
        final Integer _tmp = converters.fromRecipientStatus(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        // Nullable Boolean to SQLite integer: true gives 1, false gives 0 and null gives NULL,
        // keeping the three states apart. Every Boolean column below is encoded the same way.
        final Integer _tmp_1 = value.getAutoNavigation() == null ? null : (value.getAutoNavigation() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        // Recipient type has no null branch, so this column always receives the converter's
        // number.
        stmt.bindLong(15, converters.fromDSRecipientType(value.getType()));
        // IPS type is converted the same way as status: a null result from the converter is stored
        // as NULL.
        final Integer _tmp_2 = converters.fromIpsType(value.getIpsType());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        if (value.getSigningGroupId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSigningGroupId());
        }
        if (value.getSigningGroupName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSigningGroupName());
        }
        if (value.getDeliveryMethod() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDeliveryMethod());
        }
        if (value.getAccountESignId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAccountESignId());
        }
        final Integer _tmp_3 = value.getRequireIdLookup() == null ? null : (value.getRequireIdLookup() ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_3);
        }
        if (value.getNote() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNote());
        }
        // Both counts are nullable integers; a missing count stays NULL rather than being stored
        // as 0.
        if (value.getTotalTabCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getTotalTabCount());
        }
        if (value.getRecipientCount() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getRecipientCount());
        }
        final Integer _tmp_4 = value.getDefaultRecipient() == null ? null : (value.getDefaultRecipient() ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_4);
        }
        final Integer _tmp_5 = value.getTemplateLocked() == null ? null : (value.getTemplateLocked() ? 1 : 0);
        if (_tmp_5 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_5);
        }
        final Integer _tmp_6 = value.getTemplateRequired() == null ? null : (value.getTemplateRequired() ? 1 : 0);
        if (_tmp_6 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_6);
        }
        final Integer _tmp_7 = value.getAgentCanEditEmail() == null ? null : (value.getAgentCanEditEmail() ? 1 : 0);
        if (_tmp_7 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_7);
        }
        final Integer _tmp_8 = value.getAgentCanEditName() == null ? null : (value.getAgentCanEditName() ? 1 : 0);
        if (_tmp_8 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_8);
        }
        if (value.getEmailBody() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getEmailBody());
        }
        if (value.getEmailSubject() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getEmailSubject());
        }
        if (value.getEmailSupportedLanguage() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getEmailSupportedLanguage());
        }
        // This is the last placeholder. The VALUES list in createQuery holds exactly 33 markers,
        // and only the first is wrapped in nullif.
        final Integer _tmp_9 = value.getSignInEachLocation() == null ? null : (value.getSignInEachLocation() ? 1 : 0);
        if (_tmp_9 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_9);
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Single placeholder for the template id; a delete removes every recipient row whose
        // templateId equals it.
        final String _query = "DELETE FROM templateRecipient WHERE templateId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertRecipient(final DbTemplateRecipient recipient) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert so setTransactionSuccessful commits it. If insert
    // throws, that line is skipped and endTransaction rolls the write back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(recipient);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteTemplateRecipients(final String templateId) {
    db.assertNotSuspendingTransaction();
    // Borrows the shared statement. The finally block below releases it even when the delete
    // fails, because a statement that is never released is not handed back for reuse.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    // A null templateId binds NULL, and in SQL templateId = NULL is never true, so the call then
    // deletes no rows at all, not the rows whose templateId is null.
    if (templateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, templateId);
    }
    // The change is committed only after executeUpdateDelete returns; an exception leaves the
    // transaction unmarked and endTransaction rolls it back.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The statement is released after the transaction ends, so the next delete can acquire it.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<DbTemplateRecipient>> getTemplateRecipients(final String templateId) {
    // With SELECT *, the columns are located by name below rather than by position.
    final String _sql = "SELECT * from templateRecipient WHERE templateId = ?";
    // The query is acquired and bound now, when the method is called, but it runs only on
    // subscription, so the templateId is fixed for the life of the returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which no row's templateId equals under SQL comparison, so the Single
    // then yields an empty list.
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    // The Callable runs on each subscription, re-running the same bound query each time and
    // building a new list, so later subscribers see current table contents.
    return RxRoom.createSingle(new Callable<List<DbTemplateRecipient>>() {
      @Override
      public List<DbTemplateRecipient> call() throws Exception {
        // Opens a cursor over the bound query; the finally block closes it even when mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if a
          // name is absent, so a table missing any of these 33 columns fails here before any row
          // is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
          final int _cursorIndexOfClientUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUserId");
          final int _cursorIndexOfHostEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "hostEmail");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRecipientIdGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientIdGuid");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
          final int _cursorIndexOfRoutingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "routingOrder");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAutoNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "autoNavigation");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIpsType = CursorUtil.getColumnIndexOrThrow(_cursor, "ipsType");
          final int _cursorIndexOfSigningGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "signingGroupId");
          final int _cursorIndexOfSigningGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "signingGroupName");
          final int _cursorIndexOfDeliveryMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryMethod");
          final int _cursorIndexOfAccountESignId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountESignId");
          final int _cursorIndexOfRequireIdLookup = CursorUtil.getColumnIndexOrThrow(_cursor, "requireIdLookup");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfTotalTabCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTabCount");
          final int _cursorIndexOfRecipientCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientCount");
          final int _cursorIndexOfDefaultRecipient = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultRecipient");
          final int _cursorIndexOfTemplateLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "templateLocked");
          final int _cursorIndexOfTemplateRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "templateRequired");
          final int _cursorIndexOfAgentCanEditEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "agentCanEditEmail");
          final int _cursorIndexOfAgentCanEditName = CursorUtil.getColumnIndexOrThrow(_cursor, "agentCanEditName");
          final int _cursorIndexOfEmailBody = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBody");
          final int _cursorIndexOfEmailSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSubject");
          final int _cursorIndexOfEmailSupportedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSupportedLanguage");
          final int _cursorIndexOfSignInEachLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signInEachLocation");
          // The list is sized to the row count. With no matching rows the loop never runs and an
          // empty list, not null, is returned.
          final List<DbTemplateRecipient> _result = new ArrayList<DbTemplateRecipient>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId;
            // id is read as a primitive int with no null check, matching bind, which always writes
            // it.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTemplateId;
            if (_cursor.isNull(_cursorIndexOfTemplateId)) {
              _tmpTemplateId = null;
            } else {
              _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            }
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final String _tmpClientUserId;
            if (_cursor.isNull(_cursorIndexOfClientUserId)) {
              _tmpClientUserId = null;
            } else {
              _tmpClientUserId = _cursor.getString(_cursorIndexOfClientUserId);
            }
            final String _tmpHostEmail;
            if (_cursor.isNull(_cursorIndexOfHostEmail)) {
              _tmpHostEmail = null;
            } else {
              _tmpHostEmail = _cursor.getString(_cursorIndexOfHostEmail);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpHostName;
            if (_cursor.isNull(_cursorIndexOfHostName)) {
              _tmpHostName = null;
            } else {
              _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpRecipientIdGuid;
            if (_cursor.isNull(_cursorIndexOfRecipientIdGuid)) {
              _tmpRecipientIdGuid = null;
            } else {
              _tmpRecipientIdGuid = _cursor.getString(_cursorIndexOfRecipientIdGuid);
            }
            final String _tmpRoleName;
            if (_cursor.isNull(_cursorIndexOfRoleName)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
            }
            final Integer _tmpRoutingOrder;
            if (_cursor.isNull(_cursorIndexOfRoutingOrder)) {
              _tmpRoutingOrder = null;
            } else {
              _tmpRoutingOrder = _cursor.getInt(_cursorIndexOfRoutingOrder);
            }
            // Status is read as a nullable Integer and handed to the converter, which decides what
            // NULL or any stored number becomes.
            final RecipientStatus _tmpStatus;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfStatus);
            }
            _tmpStatus = converters.toRecipientStatus(_tmp);
            final Boolean _tmpAutoNavigation;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAutoNavigation)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAutoNavigation);
            }
            if (_tmp_1 == null) {
              _tmpAutoNavigation = null;
            } else {
              // This reverses bind's encoding: any nonzero number reads as true, so a stored 1 or
              // 2 both give true, 0 gives false and NULL stays null. The other Boolean columns
              // below are read the same way.
              _tmpAutoNavigation = _tmp_1 != 0;
            }
            final DSRecipientType _tmpType;
            final int _tmp_2;
            // Type is read with no null check, matching bind, which always writes a number for it.
            _tmp_2 = _cursor.getInt(_cursorIndexOfType);
            _tmpType = converters.toDSRecipientType(_tmp_2);
            final IpsType _tmpIpsType;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIpsType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIpsType);
            }
            // IPS type mirrors status: a NULL column reaches the converter as null.
            _tmpIpsType = converters.toIpsType(_tmp_3);
            final String _tmpSigningGroupId;
            if (_cursor.isNull(_cursorIndexOfSigningGroupId)) {
              _tmpSigningGroupId = null;
            } else {
              _tmpSigningGroupId = _cursor.getString(_cursorIndexOfSigningGroupId);
            }
            final String _tmpSigningGroupName;
            if (_cursor.isNull(_cursorIndexOfSigningGroupName)) {
              _tmpSigningGroupName = null;
            } else {
              _tmpSigningGroupName = _cursor.getString(_cursorIndexOfSigningGroupName);
            }
            final String _tmpDeliveryMethod;
            if (_cursor.isNull(_cursorIndexOfDeliveryMethod)) {
              _tmpDeliveryMethod = null;
            } else {
              _tmpDeliveryMethod = _cursor.getString(_cursorIndexOfDeliveryMethod);
            }
            final String _tmpAccountESignId;
            if (_cursor.isNull(_cursorIndexOfAccountESignId)) {
              _tmpAccountESignId = null;
            } else {
              _tmpAccountESignId = _cursor.getString(_cursorIndexOfAccountESignId);
            }
            final Boolean _tmpRequireIdLookup;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRequireIdLookup)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfRequireIdLookup);
            }
            if (_tmp_4 == null) {
              _tmpRequireIdLookup = null;
            } else {
              _tmpRequireIdLookup = _tmp_4 != 0;
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final Integer _tmpTotalTabCount;
            if (_cursor.isNull(_cursorIndexOfTotalTabCount)) {
              _tmpTotalTabCount = null;
            } else {
              _tmpTotalTabCount = _cursor.getInt(_cursorIndexOfTotalTabCount);
            }
            final Integer _tmpRecipientCount;
            if (_cursor.isNull(_cursorIndexOfRecipientCount)) {
              _tmpRecipientCount = null;
            } else {
              _tmpRecipientCount = _cursor.getInt(_cursorIndexOfRecipientCount);
            }
            final Boolean _tmpDefaultRecipient;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDefaultRecipient)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfDefaultRecipient);
            }
            if (_tmp_5 == null) {
              _tmpDefaultRecipient = null;
            } else {
              _tmpDefaultRecipient = _tmp_5 != 0;
            }
            final Boolean _tmpTemplateLocked;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfTemplateLocked)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfTemplateLocked);
            }
            if (_tmp_6 == null) {
              _tmpTemplateLocked = null;
            } else {
              _tmpTemplateLocked = _tmp_6 != 0;
            }
            final Boolean _tmpTemplateRequired;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfTemplateRequired)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfTemplateRequired);
            }
            if (_tmp_7 == null) {
              _tmpTemplateRequired = null;
            } else {
              _tmpTemplateRequired = _tmp_7 != 0;
            }
            final Boolean _tmpAgentCanEditEmail;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfAgentCanEditEmail)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfAgentCanEditEmail);
            }
            if (_tmp_8 == null) {
              _tmpAgentCanEditEmail = null;
            } else {
              _tmpAgentCanEditEmail = _tmp_8 != 0;
            }
            final Boolean _tmpAgentCanEditName;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfAgentCanEditName)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfAgentCanEditName);
            }
            if (_tmp_9 == null) {
              _tmpAgentCanEditName = null;
            } else {
              _tmpAgentCanEditName = _tmp_9 != 0;
            }
            final String _tmpEmailBody;
            if (_cursor.isNull(_cursorIndexOfEmailBody)) {
              _tmpEmailBody = null;
            } else {
              _tmpEmailBody = _cursor.getString(_cursorIndexOfEmailBody);
            }
            final String _tmpEmailSubject;
            if (_cursor.isNull(_cursorIndexOfEmailSubject)) {
              _tmpEmailSubject = null;
            } else {
              _tmpEmailSubject = _cursor.getString(_cursorIndexOfEmailSubject);
            }
            final String _tmpEmailSupportedLanguage;
            if (_cursor.isNull(_cursorIndexOfEmailSupportedLanguage)) {
              _tmpEmailSupportedLanguage = null;
            } else {
              _tmpEmailSupportedLanguage = _cursor.getString(_cursorIndexOfEmailSupportedLanguage);
            }
            final Boolean _tmpSignInEachLocation;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSignInEachLocation)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfSignInEachLocation);
            }
            if (_tmp_10 == null) {
              _tmpSignInEachLocation = null;
            } else {
              _tmpSignInEachLocation = _tmp_10 != 0;
            }
            // Constructor arguments are positional and follow the insert's column order. Swapping
            // two arguments of the same type here would still compile but would put the values
            // into each other's fields.
            _result.add(new DbTemplateRecipient(_tmpId,_tmpTemplateId,_tmpRecipientId,_tmpClientUserId,_tmpHostEmail,_tmpEmail,_tmpHostName,_tmpName,_tmpUserId,_tmpRecipientIdGuid,_tmpRoleName,_tmpRoutingOrder,_tmpStatus,_tmpAutoNavigation,_tmpType,_tmpIpsType,_tmpSigningGroupId,_tmpSigningGroupName,_tmpDeliveryMethod,_tmpAccountESignId,_tmpRequireIdLookup,_tmpNote,_tmpTotalTabCount,_tmpRecipientCount,_tmpDefaultRecipient,_tmpTemplateLocked,_tmpTemplateRequired,_tmpAgentCanEditEmail,_tmpAgentCanEditName,_tmpEmailBody,_tmpEmailSubject,_tmpEmailSupportedLanguage,_tmpSignInEachLocation));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is released only when this Callable is finalized, so it stays available to
      // every subscription of the Single until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Converters is created directly as a field instead of being supplied through the database, so
  // the list of required converter classes is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
