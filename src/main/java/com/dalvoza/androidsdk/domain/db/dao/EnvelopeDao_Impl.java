/*
 * Stores and loads envelope rows in a Room SQLite database by mapping each DbEnvelope field to one
 * of the 46 columns of the envelope table. The constructor builds three write objects: an
 * insert-or-replace adapter, an update adapter keyed by envelopeId, and a shared delete statement.
 * Each write method runs in its own transaction on the calling thread. The two read methods bind
 * their arguments at call time and return RxJava Singles whose query runs only when subscribed.
 * Booleans, dates and the three status enums pass through one shared Converters instance in both
 * directions, so the bind code, the cursor reads and the SQL column lists must all keep the same
 * column order.
 */
package com.dalvoza.androidsdk.domain.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvoza.androidsdk.domain.db.Converters;
import com.dalvoza.androidsdk.domain.db.models.DbEnvelope;
import com.dalvoza.androidsdk.util.DownloadStatus;
import com.dalvoza.androidsdk.util.EnvelopeStatus;
import com.dalvoza.androidsdk.util.SyncStatus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance builds its insert, update and delete statement objects once, in the constructor,
 * and reuses them on every call. All work goes through the single RoomDatabase passed to that
 * constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnvelopeDao_Impl implements EnvelopeDao {
  // The database that every statement and query here runs against. Its beginTransaction,
  // setTransactionSuccessful and endTransaction calls wrap each write.
  private final RoomDatabase __db;

  // Fills the 46-placeholder INSERT from a DbEnvelope. Only insertEnvelope uses it.
  private final EntityInsertionAdapter<DbEnvelope> __insertionAdapterOfDbEnvelope;

  // One converter for dates, DownloadStatus, EnvelopeStatus and SyncStatus, used both when binding
  // and when reading. Changing any of its mappings changes how rows already on disk decode.
  private final Converters __converters = new Converters();

  // Binds the 46 column values and then the envelopeId a second time for the WHERE clause. Only
  // updateEnvelope uses it.
  private final EntityDeletionOrUpdateAdapter<DbEnvelope> __updateAdapterOfDbEnvelope;

  // A reusable DELETE by envelopeId. Each acquire must be paired with a release so that later
  // deleteEnvelope calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEnvelope;

  // Attaches the three statement objects to this database. The SQL each one returns must list
  // columns in the same order in which its bind method fills placeholders.
  public EnvelopeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbEnvelope = new EntityInsertionAdapter<DbEnvelope>(__db) {
      @Override
      public String createQuery() {
        // Under INSERT OR REPLACE, an insert that conflicts with an existing row on a unique or
        // primary key removes that row and writes this one, so insertEnvelope also overwrites. The
        // 46 column names here match placeholder indices 1 to 46 in bind below, one to one.
        return "INSERT OR REPLACE INTO `envelope` (`envelopeId`,`allowMarkup`,`allowReassign`,`allowViewHistory`,`attachmentsUri`,`autoNavigation`,`certificateUri`,`completedDateTime`,`createdDateTime`,`customFieldsUri`,`declinedDateTime`,`deletedDateTime`,`deliveredDateTime`,`documentsCombinedUri`,`documentsUri`,`downloadStatus`,`emailBlurb`,`emailSubject`,`enableWetSign`,`enforceSignerVisibility`,`envelopeIdStamping`,`envelopeUri`,`initialSentDateTime`,`is21CFRPart11`,`isSignatureProviderEnvelope`,`lastModifiedDateTime`,`notificationUri`,`ownerName`,`purgeState`,`recipientsUri`,`senderEmail`,`senderName`,`senderUserId`,`sentDateTime`,`signerCanSignOnMobile`,`status`,`statusChangedDateTime`,`syncRetryCount`,`syncStatus`,`templatesUri`,`voidedDateTime`,`voidedReason`,`hasServerAssignedId`,`transactionId`,`envelopeName`,`brandId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEnvelope value) {
        // Position 1 is envelopeId. A null id is bound as NULL here, not rejected; whether the
        // table accepts it is up to its schema.
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEnvelopeId());
        }
        // Nullable Booleans are stored as integers: true becomes 1, false becomes 0 and null stays
        // NULL, so all three states survive a round trip. The same pattern repeats for every
        // Boolean field below.
        final Integer _tmp;
        if (value.getAllowMarkup() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAllowMarkup() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        if (value.getAllowReassign() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowReassign() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getAllowViewHistory() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getAllowViewHistory() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        // URI fields are plain strings and are stored as given.
        if (value.getAttachmentsUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentsUri());
        }
        final Integer _tmp_3;
        if (value.getAutoNavigation() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getAutoNavigation() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        if (value.getCertificateUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCertificateUri());
        }
        // Each Date field goes through the converter to a Long. When the converter yields null the
        // column gets NULL; otherwise the number is stored as an integer.
        final Long _tmp_4 = __converters.fromDate(value.getCompletedDateTime());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        final Long _tmp_5 = __converters.fromDate(value.getCreatedDateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        if (value.getCustomFieldsUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomFieldsUri());
        }
        final Long _tmp_6 = __converters.fromDate(value.getDeclinedDateTime());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Long _tmp_7 = __converters.fromDate(value.getDeletedDateTime());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Long _tmp_8 = __converters.fromDate(value.getDeliveredDateTime());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        if (value.getDocumentsCombinedUri() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDocumentsCombinedUri());
        }
        if (value.getDocumentsUri() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDocumentsUri());
        }
        // DownloadStatus is stored as the Integer the converter returns, and a null result becomes
        // NULL.
        final Integer _tmp_9 = __converters.fromDownloadStatus(value.getDownloadStatus());
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        if (value.getEmailBlurb() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEmailBlurb());
        }
        if (value.getEmailSubject() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmailSubject());
        }
        final Integer _tmp_10;
        if (value.getEnableWetSign() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getEnableWetSign() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getEnforceSignerVisibility() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getEnforceSignerVisibility() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.getEnvelopeIdStamping() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getEnvelopeIdStamping() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_12);
        }
        if (value.getEnvelopeUri() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEnvelopeUri());
        }
        final Long _tmp_13 = __converters.fromDate(value.getInitialSentDateTime());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        final Integer _tmp_14;
        // is21CFRPart11 and isSignatureProviderEnvelope use is-style getters but follow the same
        // nullable Boolean encoding as the fields above.
        if (value.is21CFRPart11() == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.is21CFRPart11() ? 1 : 0;
        }
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.isSignatureProviderEnvelope() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.isSignatureProviderEnvelope() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_15);
        }
        // lastModifiedDateTime is a String field, so unlike the Date columns it is stored as text
        // without going through the converter.
        if (value.getLastModifiedDateTime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastModifiedDateTime());
        }
        if (value.getNotificationUri() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getNotificationUri());
        }
        if (value.getOwnerName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOwnerName());
        }
        if (value.getPurgeState() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPurgeState());
        }
        if (value.getRecipientsUri() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRecipientsUri());
        }
        if (value.getSenderEmail() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSenderEmail());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSenderName());
        }
        if (value.getSenderUserId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSenderUserId());
        }
        final Long _tmp_16 = __converters.fromDate(value.getSentDateTime());
        if (_tmp_16 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.getSignerCanSignOnMobile() == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.getSignerCanSignOnMobile() ? 1 : 0;
        }
        if (_tmp_17 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_17);
        }
        // Status has no null branch: the converter's result is bound directly as a number, so
        // every envelope's status must convert to a value before the insert can run.
        stmt.bindLong(36, __converters.fromEnvelopeStatus(value.getStatus()));
        final Long _tmp_18 = __converters.fromDate(value.getStatusChangedDateTime());
        if (_tmp_18 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_18);
        }
        // syncRetryCount is a nullable Integer stored as it is; null stays NULL and is not turned
        // into 0.
        if (value.getSyncRetryCount() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getSyncRetryCount());
        }
        // SyncStatus goes through the same converter that getEnvelopesBySyncStatus uses for its
        // filter values, so stored numbers and queried numbers agree.
        final Integer _tmp_19 = __converters.fromSyncStatus(value.getSyncStatus());
        if (_tmp_19 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, _tmp_19);
        }
        if (value.getTemplatesUri() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getTemplatesUri());
        }
        final Long _tmp_20 = __converters.fromDate(value.getVoidedDateTime());
        if (_tmp_20 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, _tmp_20);
        }
        if (value.getVoidedReason() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getVoidedReason());
        }
        // hasServerAssignedId is a primitive boolean, so this column always gets 1 or 0 and never
        // NULL.
        final int _tmp_21 = value.getHasServerAssignedId() ? 1 : 0;
        stmt.bindLong(43, _tmp_21);
        if (value.getTransactionId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTransactionId());
        }
        if (value.getEnvelopeName() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getEnvelopeName());
        }
        // Position 46, brandId, is the last column in the INSERT list.
        if (value.getBrandId() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getBrandId());
        }
      }
    };
    // Used by updateEnvelope. The SET list names the same 46 columns in the same order as the
    // insert, followed by one extra placeholder for the WHERE key.
    this.__updateAdapterOfDbEnvelope = new EntityDeletionOrUpdateAdapter<DbEnvelope>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation fails the statement and undoes its own
        // change. If no row has a matching envelopeId, nothing changes and no error is raised.
        // Because SET envelopeId and WHERE envelopeId receive the same value, this update can
        // never move a row to a new id.
        return "UPDATE OR ABORT `envelope` SET `envelopeId` = ?,`allowMarkup` = ?,`allowReassign` = ?,`allowViewHistory` = ?,`attachmentsUri` = ?,`autoNavigation` = ?,`certificateUri` = ?,`completedDateTime` = ?,`createdDateTime` = ?,`customFieldsUri` = ?,`declinedDateTime` = ?,`deletedDateTime` = ?,`deliveredDateTime` = ?,`documentsCombinedUri` = ?,`documentsUri` = ?,`downloadStatus` = ?,`emailBlurb` = ?,`emailSubject` = ?,`enableWetSign` = ?,`enforceSignerVisibility` = ?,`envelopeIdStamping` = ?,`envelopeUri` = ?,`initialSentDateTime` = ?,`is21CFRPart11` = ?,`isSignatureProviderEnvelope` = ?,`lastModifiedDateTime` = ?,`notificationUri` = ?,`ownerName` = ?,`purgeState` = ?,`recipientsUri` = ?,`senderEmail` = ?,`senderName` = ?,`senderUserId` = ?,`sentDateTime` = ?,`signerCanSignOnMobile` = ?,`status` = ?,`statusChangedDateTime` = ?,`syncRetryCount` = ?,`syncStatus` = ?,`templatesUri` = ?,`voidedDateTime` = ?,`voidedReason` = ?,`hasServerAssignedId` = ?,`transactionId` = ?,`envelopeName` = ?,`brandId` = ? WHERE `envelopeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEnvelope value) {
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEnvelopeId());
        }
        final Integer _tmp;
        if (value.getAllowMarkup() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAllowMarkup() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        if (value.getAllowReassign() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowReassign() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getAllowViewHistory() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getAllowViewHistory() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.getAttachmentsUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttachmentsUri());
        }
        final Integer _tmp_3;
        if (value.getAutoNavigation() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getAutoNavigation() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        if (value.getCertificateUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCertificateUri());
        }
        final Long _tmp_4 = __converters.fromDate(value.getCompletedDateTime());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        final Long _tmp_5 = __converters.fromDate(value.getCreatedDateTime());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        if (value.getCustomFieldsUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCustomFieldsUri());
        }
        final Long _tmp_6 = __converters.fromDate(value.getDeclinedDateTime());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Long _tmp_7 = __converters.fromDate(value.getDeletedDateTime());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Long _tmp_8 = __converters.fromDate(value.getDeliveredDateTime());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        if (value.getDocumentsCombinedUri() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDocumentsCombinedUri());
        }
        if (value.getDocumentsUri() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDocumentsUri());
        }
        final Integer _tmp_9 = __converters.fromDownloadStatus(value.getDownloadStatus());
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        if (value.getEmailBlurb() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEmailBlurb());
        }
        if (value.getEmailSubject() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmailSubject());
        }
        final Integer _tmp_10;
        if (value.getEnableWetSign() == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.getEnableWetSign() ? 1 : 0;
        }
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getEnforceSignerVisibility() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getEnforceSignerVisibility() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.getEnvelopeIdStamping() == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.getEnvelopeIdStamping() ? 1 : 0;
        }
        if (_tmp_12 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_12);
        }
        if (value.getEnvelopeUri() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEnvelopeUri());
        }
        final Long _tmp_13 = __converters.fromDate(value.getInitialSentDateTime());
        if (_tmp_13 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_13);
        }
        final Integer _tmp_14;
        if (value.is21CFRPart11() == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.is21CFRPart11() ? 1 : 0;
        }
        if (_tmp_14 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.isSignatureProviderEnvelope() == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.isSignatureProviderEnvelope() ? 1 : 0;
        }
        if (_tmp_15 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_15);
        }
        if (value.getLastModifiedDateTime() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLastModifiedDateTime());
        }
        if (value.getNotificationUri() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getNotificationUri());
        }
        if (value.getOwnerName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getOwnerName());
        }
        if (value.getPurgeState() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getPurgeState());
        }
        if (value.getRecipientsUri() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getRecipientsUri());
        }
        if (value.getSenderEmail() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSenderEmail());
        }
        if (value.getSenderName() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSenderName());
        }
        if (value.getSenderUserId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSenderUserId());
        }
        final Long _tmp_16 = __converters.fromDate(value.getSentDateTime());
        if (_tmp_16 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.getSignerCanSignOnMobile() == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.getSignerCanSignOnMobile() ? 1 : 0;
        }
        if (_tmp_17 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_17);
        }
        stmt.bindLong(36, __converters.fromEnvelopeStatus(value.getStatus()));
        final Long _tmp_18 = __converters.fromDate(value.getStatusChangedDateTime());
        if (_tmp_18 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp_18);
        }
        if (value.getSyncRetryCount() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getSyncRetryCount());
        }
        final Integer _tmp_19 = __converters.fromSyncStatus(value.getSyncStatus());
        if (_tmp_19 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, _tmp_19);
        }
        if (value.getTemplatesUri() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getTemplatesUri());
        }
        final Long _tmp_20 = __converters.fromDate(value.getVoidedDateTime());
        if (_tmp_20 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, _tmp_20);
        }
        if (value.getVoidedReason() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getVoidedReason());
        }
        final int _tmp_21 = value.getHasServerAssignedId() ? 1 : 0;
        stmt.bindLong(43, _tmp_21);
        if (value.getTransactionId() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getTransactionId());
        }
        if (value.getEnvelopeName() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getEnvelopeName());
        }
        if (value.getBrandId() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getBrandId());
        }
        // Position 47 is the WHERE envelopeId. With a null id the test envelopeId = NULL is never
        // true in SQL, so no row is updated.
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getEnvelopeId());
        }
      }
    };
    // A DELETE whose compiled statement is shared across calls through acquire and release instead
    // of being rebuilt each time.
    this.__preparedStmtOfDeleteEnvelope = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM envelope WHERE envelopeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertEnvelope(final DbEnvelope envelope) {
    // Room's guard against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbEnvelope.insert(envelope);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateEnvelope(final DbEnvelope envelope) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbEnvelope.handle(envelope);
      // Marking success only after handle returns means an aborted UPDATE leaves the transaction
      // unmarked, and endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEnvelope(final String envelopeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEnvelope.acquire();
    if (envelopeId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, envelopeId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored, so deleting an id that is not stored is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in the finally block after endTransaction, so the shared statement goes
      // back for reuse even when the delete throws.
      __preparedStmtOfDeleteEnvelope.release(_stmt);
    }
  }

  @Override
  public Single<DbEnvelope> getEnvelopeById(final String id) {
    final String _sql = "SELECT * from envelope WHERE envelopeId = ?";
    // Takes a pooled query object sized for one argument. It goes back to the pool only through
    // release in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<DbEnvelope>() {
      @Override
      public DbEnvelope call() throws Exception {
        // false means the cursor is not first copied into memory, and null means no cancellation
        // signal. The finally block closes the cursor whether reading succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any reads, so the reads below do
          // not depend on the table's column order. A column that is missing from the result
          // throws here instead of being read from the wrong field.
          final int _cursorIndexOfEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeId");
          final int _cursorIndexOfAllowMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "allowMarkup");
          final int _cursorIndexOfAllowReassign = CursorUtil.getColumnIndexOrThrow(_cursor, "allowReassign");
          final int _cursorIndexOfAllowViewHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "allowViewHistory");
          final int _cursorIndexOfAttachmentsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentsUri");
          final int _cursorIndexOfAutoNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "autoNavigation");
          final int _cursorIndexOfCertificateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "certificateUri");
          final int _cursorIndexOfCompletedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completedDateTime");
          final int _cursorIndexOfCreatedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDateTime");
          final int _cursorIndexOfCustomFieldsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "customFieldsUri");
          final int _cursorIndexOfDeclinedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "declinedDateTime");
          final int _cursorIndexOfDeletedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedDateTime");
          final int _cursorIndexOfDeliveredDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredDateTime");
          final int _cursorIndexOfDocumentsCombinedUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentsCombinedUri");
          final int _cursorIndexOfDocumentsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentsUri");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfEmailBlurb = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBlurb");
          final int _cursorIndexOfEmailSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSubject");
          final int _cursorIndexOfEnableWetSign = CursorUtil.getColumnIndexOrThrow(_cursor, "enableWetSign");
          final int _cursorIndexOfEnforceSignerVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "enforceSignerVisibility");
          final int _cursorIndexOfEnvelopeIdStamping = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeIdStamping");
          final int _cursorIndexOfEnvelopeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeUri");
          final int _cursorIndexOfInitialSentDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "initialSentDateTime");
          final int _cursorIndexOfIs21CFRPart11 = CursorUtil.getColumnIndexOrThrow(_cursor, "is21CFRPart11");
          final int _cursorIndexOfIsSignatureProviderEnvelope = CursorUtil.getColumnIndexOrThrow(_cursor, "isSignatureProviderEnvelope");
          final int _cursorIndexOfLastModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDateTime");
          final int _cursorIndexOfNotificationUri = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationUri");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfPurgeState = CursorUtil.getColumnIndexOrThrow(_cursor, "purgeState");
          final int _cursorIndexOfRecipientsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsUri");
          final int _cursorIndexOfSenderEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "senderEmail");
          final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "senderName");
          final int _cursorIndexOfSenderUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "senderUserId");
          final int _cursorIndexOfSentDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentDateTime");
          final int _cursorIndexOfSignerCanSignOnMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "signerCanSignOnMobile");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusChangedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "statusChangedDateTime");
          final int _cursorIndexOfSyncRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "syncRetryCount");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfTemplatesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "templatesUri");
          final int _cursorIndexOfVoidedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "voidedDateTime");
          final int _cursorIndexOfVoidedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "voidedReason");
          final int _cursorIndexOfHasServerAssignedId = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerAssignedId");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final int _cursorIndexOfEnvelopeName = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeName");
          final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
          final DbEnvelope _result;
          // Only the first row is read. When there is no row, _result stays null and the check
          // below turns that into an error.
          if(_cursor.moveToFirst()) {
            final String _tmpEnvelopeId;
            if (_cursor.isNull(_cursorIndexOfEnvelopeId)) {
              _tmpEnvelopeId = null;
            } else {
              _tmpEnvelopeId = _cursor.getString(_cursorIndexOfEnvelopeId);
            }
            // Booleans come back in three states: NULL stays null, 0 becomes false and any other
            // integer becomes true. For example, a stored 1 and a stored 2 both read as true.
            final Boolean _tmpAllowMarkup;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAllowMarkup)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAllowMarkup);
            }
            _tmpAllowMarkup = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpAllowReassign;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowReassign)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowReassign);
            }
            _tmpAllowReassign = _tmp_1 == null ? null : _tmp_1 != 0;
            final Boolean _tmpAllowViewHistory;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAllowViewHistory)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfAllowViewHistory);
            }
            _tmpAllowViewHistory = _tmp_2 == null ? null : _tmp_2 != 0;
            final String _tmpAttachmentsUri;
            if (_cursor.isNull(_cursorIndexOfAttachmentsUri)) {
              _tmpAttachmentsUri = null;
            } else {
              _tmpAttachmentsUri = _cursor.getString(_cursorIndexOfAttachmentsUri);
            }
            final Boolean _tmpAutoNavigation;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAutoNavigation)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfAutoNavigation);
            }
            _tmpAutoNavigation = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpCertificateUri;
            if (_cursor.isNull(_cursorIndexOfCertificateUri)) {
              _tmpCertificateUri = null;
            } else {
              _tmpCertificateUri = _cursor.getString(_cursorIndexOfCertificateUri);
            }
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCompletedDateTime)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCompletedDateTime);
            }
            // Stored numbers become Dates again through the converter. A NULL column passes null
            // to fromLong.
            final Date _tmpCompletedDateTime = __converters.fromLong(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCreatedDateTime)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedDateTime);
            }
            final Date _tmpCreatedDateTime = __converters.fromLong(_tmp_5);
            final String _tmpCustomFieldsUri;
            if (_cursor.isNull(_cursorIndexOfCustomFieldsUri)) {
              _tmpCustomFieldsUri = null;
            } else {
              _tmpCustomFieldsUri = _cursor.getString(_cursorIndexOfCustomFieldsUri);
            }
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeclinedDateTime)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfDeclinedDateTime);
            }
            final Date _tmpDeclinedDateTime = __converters.fromLong(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfDeletedDateTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfDeletedDateTime);
            }
            final Date _tmpDeletedDateTime = __converters.fromLong(_tmp_7);
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfDeliveredDateTime)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfDeliveredDateTime);
            }
            final Date _tmpDeliveredDateTime = __converters.fromLong(_tmp_8);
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
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            final DownloadStatus _tmpDownloadStatus = __converters.toDownloadStatus(_tmp_9);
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
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfEnableWetSign)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfEnableWetSign);
            }
            _tmpEnableWetSign = _tmp_10 == null ? null : _tmp_10 != 0;
            final Boolean _tmpEnforceSignerVisibility;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfEnforceSignerVisibility)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfEnforceSignerVisibility);
            }
            _tmpEnforceSignerVisibility = _tmp_11 == null ? null : _tmp_11 != 0;
            final Boolean _tmpEnvelopeIdStamping;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfEnvelopeIdStamping)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfEnvelopeIdStamping);
            }
            _tmpEnvelopeIdStamping = _tmp_12 == null ? null : _tmp_12 != 0;
            final String _tmpEnvelopeUri;
            if (_cursor.isNull(_cursorIndexOfEnvelopeUri)) {
              _tmpEnvelopeUri = null;
            } else {
              _tmpEnvelopeUri = _cursor.getString(_cursorIndexOfEnvelopeUri);
            }
            final Long _tmp_13;
            if (_cursor.isNull(_cursorIndexOfInitialSentDateTime)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getLong(_cursorIndexOfInitialSentDateTime);
            }
            final Date _tmpInitialSentDateTime = __converters.fromLong(_tmp_13);
            final Boolean _tmpIs21CFRPart11;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfIs21CFRPart11)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfIs21CFRPart11);
            }
            _tmpIs21CFRPart11 = _tmp_14 == null ? null : _tmp_14 != 0;
            final Boolean _tmpIsSignatureProviderEnvelope;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsSignatureProviderEnvelope)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsSignatureProviderEnvelope);
            }
            _tmpIsSignatureProviderEnvelope = _tmp_15 == null ? null : _tmp_15 != 0;
            // lastModifiedDateTime is read back as text, matching the way it was bound.
            final String _tmpLastModifiedDateTime;
            if (_cursor.isNull(_cursorIndexOfLastModifiedDateTime)) {
              _tmpLastModifiedDateTime = null;
            } else {
              _tmpLastModifiedDateTime = _cursor.getString(_cursorIndexOfLastModifiedDateTime);
            }
            final String _tmpNotificationUri;
            if (_cursor.isNull(_cursorIndexOfNotificationUri)) {
              _tmpNotificationUri = null;
            } else {
              _tmpNotificationUri = _cursor.getString(_cursorIndexOfNotificationUri);
            }
            final String _tmpOwnerName;
            if (_cursor.isNull(_cursorIndexOfOwnerName)) {
              _tmpOwnerName = null;
            } else {
              _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            }
            final String _tmpPurgeState;
            if (_cursor.isNull(_cursorIndexOfPurgeState)) {
              _tmpPurgeState = null;
            } else {
              _tmpPurgeState = _cursor.getString(_cursorIndexOfPurgeState);
            }
            final String _tmpRecipientsUri;
            if (_cursor.isNull(_cursorIndexOfRecipientsUri)) {
              _tmpRecipientsUri = null;
            } else {
              _tmpRecipientsUri = _cursor.getString(_cursorIndexOfRecipientsUri);
            }
            final String _tmpSenderEmail;
            if (_cursor.isNull(_cursorIndexOfSenderEmail)) {
              _tmpSenderEmail = null;
            } else {
              _tmpSenderEmail = _cursor.getString(_cursorIndexOfSenderEmail);
            }
            final String _tmpSenderName;
            if (_cursor.isNull(_cursorIndexOfSenderName)) {
              _tmpSenderName = null;
            } else {
              _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
            }
            final String _tmpSenderUserId;
            if (_cursor.isNull(_cursorIndexOfSenderUserId)) {
              _tmpSenderUserId = null;
            } else {
              _tmpSenderUserId = _cursor.getString(_cursorIndexOfSenderUserId);
            }
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfSentDateTime)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfSentDateTime);
            }
            final Date _tmpSentDateTime = __converters.fromLong(_tmp_16);
            final Boolean _tmpSignerCanSignOnMobile;
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfSignerCanSignOnMobile)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfSignerCanSignOnMobile);
            }
            _tmpSignerCanSignOnMobile = _tmp_17 == null ? null : _tmp_17 != 0;
            // status is read with getInt and no null check, matching the insert, which never binds
            // NULL for it.
            final int _tmp_18;
            _tmp_18 = _cursor.getInt(_cursorIndexOfStatus);
            final EnvelopeStatus _tmpStatus = __converters.toEnvelopeStatus(_tmp_18);
            final Long _tmp_19;
            if (_cursor.isNull(_cursorIndexOfStatusChangedDateTime)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getLong(_cursorIndexOfStatusChangedDateTime);
            }
            final Date _tmpStatusChangedDateTime = __converters.fromLong(_tmp_19);
            // A NULL syncRetryCount stays null here rather than becoming 0.
            final Integer _tmpSyncRetryCount;
            if (_cursor.isNull(_cursorIndexOfSyncRetryCount)) {
              _tmpSyncRetryCount = null;
            } else {
              _tmpSyncRetryCount = _cursor.getInt(_cursorIndexOfSyncRetryCount);
            }
            final Integer _tmp_20;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getInt(_cursorIndexOfSyncStatus);
            }
            // SyncStatus is decoded with the same converter whose numbers getEnvelopesBySyncStatus
            // filters on.
            final SyncStatus _tmpSyncStatus = __converters.toSyncStatus(_tmp_20);
            final String _tmpTemplatesUri;
            if (_cursor.isNull(_cursorIndexOfTemplatesUri)) {
              _tmpTemplatesUri = null;
            } else {
              _tmpTemplatesUri = _cursor.getString(_cursorIndexOfTemplatesUri);
            }
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfVoidedDateTime)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfVoidedDateTime);
            }
            final Date _tmpVoidedDateTime = __converters.fromLong(_tmp_21);
            final String _tmpVoidedReason;
            if (_cursor.isNull(_cursorIndexOfVoidedReason)) {
              _tmpVoidedReason = null;
            } else {
              _tmpVoidedReason = _cursor.getString(_cursorIndexOfVoidedReason);
            }
            // hasServerAssignedId is also read without a null check and is true only for a nonzero
            // integer.
            final boolean _tmpHasServerAssignedId;
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfHasServerAssignedId);
            _tmpHasServerAssignedId = _tmp_22 != 0;
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            final String _tmpEnvelopeName;
            if (_cursor.isNull(_cursorIndexOfEnvelopeName)) {
              _tmpEnvelopeName = null;
            } else {
              _tmpEnvelopeName = _cursor.getString(_cursorIndexOfEnvelopeName);
            }
            final String _tmpBrandId;
            if (_cursor.isNull(_cursorIndexOfBrandId)) {
              _tmpBrandId = null;
            } else {
              _tmpBrandId = _cursor.getString(_cursorIndexOfBrandId);
            }
            // Arguments follow the DbEnvelope constructor's parameter order. If that constructor
            // is reordered, same-typed neighbours such as the many String and Boolean fields would
            // be swapped without any compile error.
            _result = new DbEnvelope(_tmpEnvelopeId,_tmpAllowMarkup,_tmpAllowReassign,_tmpAllowViewHistory,_tmpAttachmentsUri,_tmpAutoNavigation,_tmpCertificateUri,_tmpCompletedDateTime,_tmpCreatedDateTime,_tmpCustomFieldsUri,_tmpDeclinedDateTime,_tmpDeletedDateTime,_tmpDeliveredDateTime,_tmpDocumentsCombinedUri,_tmpDocumentsUri,_tmpDownloadStatus,_tmpEmailBlurb,_tmpEmailSubject,_tmpEnableWetSign,_tmpEnforceSignerVisibility,_tmpEnvelopeIdStamping,_tmpEnvelopeUri,_tmpInitialSentDateTime,_tmpIs21CFRPart11,_tmpIsSignatureProviderEnvelope,_tmpLastModifiedDateTime,_tmpNotificationUri,_tmpOwnerName,_tmpPurgeState,_tmpRecipientsUri,_tmpSenderEmail,_tmpSenderName,_tmpSenderUserId,_tmpSentDateTime,_tmpSignerCanSignOnMobile,_tmpStatus,_tmpStatusChangedDateTime,_tmpSyncRetryCount,_tmpSyncStatus,_tmpTemplatesUri,_tmpVoidedDateTime,_tmpVoidedReason,_tmpHasServerAssignedId,_tmpTransactionId,_tmpEnvelopeName,_tmpBrandId);
          } else {
            _result = null;
          }
          // Throwing makes the Single fail with the SQL text in the message, so subscribers must
          // treat this error as the not-found case.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor on both the found path and the throwing path.
          _cursor.close();
        }
      }

      // Returns the pooled query object when the Callable is garbage-collected, not when the
      // Single completes. Until then the bound query stays usable for every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<String>> getEnvelopesBySyncStatus(final List<? extends SyncStatus> syncStatus) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT envelopeId from envelope WHERE syncStatus IN (");
    final int _inputSize = syncStatus.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no fixed arguments besides the IN list, so the count equals the number of
    // statuses.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are filled from index 1 in list order. A status the converter maps to null
    // binds NULL, which never matches inside IN. A repeated status just repeats a value and does
    // not duplicate rows.
    for (SyncStatus _item : syncStatus) {
      final Integer _tmp = __converters.fromSyncStatus(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _tmp);
      }
      _argIndex += 1;
    }
    // As with getEnvelopeById, the query runs on subscription. The statuses were already converted
    // and bound above, so later changes to the caller's list do not affect it.
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count. The query sets no ORDER BY, so the row order is
          // not fixed, and a NULL envelopeId is kept as a null entry.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item_1;
            // Column 0 is the only selected column, envelopeId.
            if (_cursor.isNull(0)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getString(0);
            }
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the Callable is collected, the same way the single-row
      // query does.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports no converters that the database builder must supply; the Converters used here is
  // created directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
