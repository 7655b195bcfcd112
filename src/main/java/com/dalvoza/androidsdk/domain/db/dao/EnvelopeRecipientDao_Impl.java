/*
 * Stores envelope recipients in a Room database and reads them back. An insert-or-replace helper
 * and an update helper each bind every DbEnvelopeRecipient field to one of 54 positional
 * parameters. A shared delete statement removes all rows for one envelopeId, and a query rebuilds
 * the entities for one envelopeId and returns them as an RxJava Single. Writes and the read share
 * one Converters instance that turns dates, statuses, recipient types, ipsType values and bitmaps
 * into column values and back; nullable Booleans are stored as 1, 0 or NULL. The embedded notary
 * host is spread over seven columns, positions 48 to 54, when written and rebuilt from them when
 * read. Each of the three writes runs in its own transaction that is ended in a finally block, so
 * a statement that throws is rolled back instead of being committed.
 */
package com.dalvoza.androidsdk.domain.db.dao;

import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvoza.androidsdk.domain.db.Converters;
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient;
import com.dalvoza.androidsdk.domain.db.models.NotaryHost;
import com.dalvoza.androidsdk.dsmodels.DSRecipientType;
import com.dalvoza.androidsdk.util.IpsType;
import com.dalvoza.androidsdk.util.RecipientStatus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the database handle, one converter instance and three write helpers once, in the
 * constructor. The read query is acquired fresh on each getEnvelopeRecipients call instead.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnvelopeRecipientDao_Impl implements EnvelopeRecipientDao {
  // One instance serves both bind methods and the cursor mapping, so each value is written through
  // one conversion and read back through its pair: fromDate with fromLong, fromRecipientStatus
  // with toRecipientStatus, fromDSRecipientType with toDSRecipientType, fromIpsType with toIpsType
  // and fromBitmap with fromByteArray.
  private final Converters __converters = new Converters();

  // Database that every statement is compiled against and every transaction is opened on. It comes
  // from the caller and is never reassigned.
  private final RoomDatabase __db;

  // Insert helper whose SQL uses OR REPLACE. Inserting a recipient whose key collides with an
  // existing row replaces that row instead of failing.
  private final EntityInsertionAdapter<DbEnvelopeRecipient> __insertionAdapterOfDbEnvelopeRecipient;

  // Update helper that matches rows on id. updateRecipient drives it through handle, which binds
  // one entity and runs the UPDATE.
  private final EntityDeletionOrUpdateAdapter<DbEnvelopeRecipient> __updateAdapterOfDbEnvelopeRecipient;

  // Shared statement for the envelope-wide delete. Each call acquires it and releases it
  // afterwards, so one compiled statement serves repeated deletes.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEnvelopeRecipients;

  // Every helper supplies its SQL through createQuery and, for the two entity adapters, its values
  // through bind. Both entity adapters must bind parameters in exactly the order their SQL lists
  // the columns.
  public EnvelopeRecipientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbEnvelopeRecipient = new EntityInsertionAdapter<DbEnvelopeRecipient>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders are matched by position: the Nth column takes parameter N from
        // bind below. Adding or moving a column therefore means changing this list, the update SQL
        // and every bind index together. nullif(?, 0) stores NULL when the bound id is 0. An
        // entity with id 0 is written with a NULL id, which lets SQLite choose the key if id is
        // the integer primary key. An entity with id 12 is written as 12 and replaces any row
        // already holding that key.
        return "INSERT OR REPLACE INTO `envelopeRecipient` (`id`,`envelopeId`,`recipientId`,`clientUserId`,`creationReason`,`declinedDateTime`,`declinedReason`,`deliveredDateTime`,`hostEmail`,`email`,`hostName`,`name`,`userId`,`recipientIdGuid`,`routingOrder`,`sentDateTime`,`signedDateTime`,`status`,`autoNavigation`,`type`,`ipsType`,`signingGroupId`,`signingGroupName`,`signatureImage`,`initialImage`,`canSignOffline`,`deliveryMethod`,`accountESignId`,`offlineSigningHash`,`signWithPhotoImage`,`signedOffline`,`mustAgreeToSign`,`requireIdLookup`,`note`,`totalTabCount`,`recipientCount`,`gpsLatitude`,`gpsLongitude`,`deviceModel`,`deviceName`,`roleName`,`recipientSignatureProvider`,`emailBody`,`emailSubject`,`emailSupportedLanguage`,`eSignAgreement`,`signInEachLocation`,`notaryHostName`,`notaryHostEmail`,`notaryHostRecipientId`,`notaryHostRecipientIdGuid`,`notaryHostUserId`,`notaryHostRoleName`,`notaryHostStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEnvelopeRecipient value) {
        // Id is bound as a plain long with no null branch. The nullif in the SQL is what turns 0
        // into NULL.
        stmt.bindLong(1, value.getId());
        // Every nullable String uses the same pattern: null binds SQL NULL and anything else binds
        // the text. An empty string is therefore stored as empty text, not as NULL.
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnvelopeId());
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
        if (value.getCreationReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreationReason());
        }
        // Dates are first converted by fromDate to a Long. When the converter yields null,
        // position 6 gets NULL; otherwise it gets the long value.
        final Long _tmp;
        _tmp = __converters.fromDate(value.getDeclinedDateTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getDeclinedReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeclinedReason());
        }
        // deliveredDateTime goes through the same fromDate path into position 8. The read side
        // turns it back into a Date with fromLong.
        final Long _tmp_1;
        _tmp_1 = __converters.fromDate(value.getDeliveredDateTime());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getHostEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHostEmail());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmail());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHostName());
        }
        if (value.getName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserId());
        }
        if (value.getRecipientIdGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRecipientIdGuid());
        }
        // routingOrder is bound directly with no null branch. The read side also takes it with
        // getInt and no isNull check.
        stmt.bindLong(15, value.getRoutingOrder());
        // sentDateTime (16) and signedDateTime (17) follow the date pattern, so an unset date
        // stays NULL rather than becoming a number.
        final Long _tmp_2;
        _tmp_2 = __converters.fromDate(value.getSentDateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.fromDate(value.getSignedDateTime());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        final Integer _tmp_4;
        // Status becomes an Integer through fromRecipientStatus, and position 18 gets NULL when
        // that result is null. On read, a NULL column is passed to toRecipientStatus as null.
        _tmp_4 = __converters.fromRecipientStatus(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_4);
        }
        final Integer _tmp_5;
        // A nullable Boolean is stored in one of three states: true binds 1, false binds 0 and
        // null binds NULL. The same mapping is used for canSignOffline, signedOffline,
        // mustAgreeToSign, requireIdLookup and signInEachLocation.
        if (((value.getAutoNavigation()) == null)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = ((value.getAutoNavigation())?1:0);
        }
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        // type is the only converted value bound with no null check: whatever fromDSRecipientType
        // returns goes straight into bindLong at position 20.
        stmt.bindLong(20, __converters.fromDSRecipientType(value.getType()));
        final Integer _tmp_6;
        // ipsType is converted to an Integer. A null result binds NULL at position 21, and the
        // read path passes that null back into toIpsType.
        _tmp_6 = __converters.fromIpsType(value.getIpsType());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_6);
        }
        if (value.getSigningGroupId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSigningGroupId());
        }
        if (value.getSigningGroupName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSigningGroupName());
        }
        final byte[] _tmp_7;
        // fromBitmap serialises the image to bytes; a null array binds NULL and any other array is
        // stored as a BLOB. initialImage (25) and signWithPhotoImage (30) are handled the same
        // way.
        _tmp_7 = __converters.fromBitmap(value.getSignatureImage());
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindBlob(24, _tmp_7);
        }
        final byte[] _tmp_8;
        _tmp_8 = __converters.fromBitmap(value.getInitialImage());
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindBlob(25, _tmp_8);
        }
        final Integer _tmp_9;
        if (((value.getCanSignOffline()) == null)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = ((value.getCanSignOffline())?1:0);
        }
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_9);
        }
        // deliveryMethod, accountESignId and offlineSigningHash (27 to 29) are stored as plain
        // text with no conversion.
        if (value.getDeliveryMethod() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDeliveryMethod());
        }
        if (value.getAccountESignId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAccountESignId());
        }
        if (value.getOfflineSigningHash() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOfflineSigningHash());
        }
        final byte[] _tmp_10;
        _tmp_10 = __converters.fromBitmap(value.getSignWithPhotoImage());
        if (_tmp_10 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindBlob(30, _tmp_10);
        }
        final Integer _tmp_11;
        if (((value.getSignedOffline()) == null)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = ((value.getSignedOffline())?1:0);
        }
        if (_tmp_11 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_11);
        }
        final Integer _tmp_12;
        if (((value.getMustAgreeToSign()) == null)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = ((value.getMustAgreeToSign())?1:0);
        }
        if (_tmp_12 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_12);
        }
        final Integer _tmp_13;
        if (((value.getRequireIdLookup()) == null)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = ((value.getRequireIdLookup())?1:0);
        }
        if (_tmp_13 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_13);
        }
        if (value.getNote() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNote());
        }
        // Numeric wrappers are null-checked before being unboxed into bindLong or bindDouble, so a
        // null Integer or Double binds NULL instead of throwing. totalTabCount and recipientCount
        // use bindLong, and the two GPS values use bindDouble.
        if (value.getTotalTabCount() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getTotalTabCount());
        }
        if (value.getRecipientCount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getRecipientCount());
        }
        if (value.getGpsLatitude() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getGpsLatitude());
        }
        if (value.getGpsLongitude() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getGpsLongitude());
        }
        // Device, role, provider and email strings (39 to 46) are bound as plain nullable text in
        // column order.
        if (value.getDeviceModel() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDeviceModel());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getDeviceName());
        }
        if (value.getRoleName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getRoleName());
        }
        if (value.getRecipientSignatureProvider() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getRecipientSignatureProvider());
        }
        if (value.getEmailBody() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getEmailBody());
        }
        if (value.getEmailSubject() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEmailSubject());
        }
        if (value.getEmailSupportedLanguage() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getEmailSupportedLanguage());
        }
        if (value.getESignAgreement() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getESignAgreement());
        }
        final Integer _tmp_14;
        if (((value.getSignInEachLocation()) == null)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = ((value.getSignInEachLocation())?1:0);
        }
        if (_tmp_14 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_14);
        }
        // The embedded NotaryHost fills positions 48 to 54. It is fetched once and then read field
        // by field.
        final NotaryHost _tmpNotaryHost = value.getNotaryHost();
        // When a host is present, each of its seven fields is bound on its own. A host with some
        // null fields therefore stores NULL only in those columns.
        if (_tmpNotaryHost != null) {
          if (_tmpNotaryHost.getNotaryHostName() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpNotaryHost.getNotaryHostName());
          }
          if (_tmpNotaryHost.getNotaryHostEmail() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpNotaryHost.getNotaryHostEmail());
          }
          if (_tmpNotaryHost.getNotaryHostRecipientId() == null) {
            stmt.bindNull(50);
          } else {
            // notaryHostRecipientId is a nullable number. It is bound with bindLong only after the
            // null check, so a null id cannot fail the unboxing.
            stmt.bindLong(50, _tmpNotaryHost.getNotaryHostRecipientId());
          }
          if (_tmpNotaryHost.getNotaryHostRecipientIdGuid() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpNotaryHost.getNotaryHostRecipientIdGuid());
          }
          if (_tmpNotaryHost.getNotaryHostUserId() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpNotaryHost.getNotaryHostUserId());
          }
          if (_tmpNotaryHost.getNotaryHostRoleName() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpNotaryHost.getNotaryHostRoleName());
          }
          final Integer _tmp_15;
          // notaryHostStatus uses the same fromRecipientStatus conversion as the top-level status,
          // so both columns share one integer encoding.
          _tmp_15 = __converters.fromRecipientStatus(_tmpNotaryHost.getNotaryHostStatus());
          if (_tmp_15 == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindLong(54, _tmp_15);
          }
        } else {
          // A missing host binds NULL to all seven columns, and the read path treats an all-NULL
          // group as no host. A host whose seven fields are all null is written the same way, so
          // it also reads back as null rather than as an empty NotaryHost.
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
        }
      }
    };
    // Binds the same 54 values as the insert adapter, plus a 55th value for the WHERE clause.
    this.__updateAdapterOfDbEnvelopeRecipient = new EntityDeletionOrUpdateAdapter<DbEnvelopeRecipient>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. updateRecipient then skips
        // setTransactionSuccessful, so its transaction is rolled back. All 54 columns, including
        // id, are rewritten from the entity, and parameter 55 picks the row. If no row has that
        // id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `envelopeRecipient` SET `id` = ?,`envelopeId` = ?,`recipientId` = ?,`clientUserId` = ?,`creationReason` = ?,`declinedDateTime` = ?,`declinedReason` = ?,`deliveredDateTime` = ?,`hostEmail` = ?,`email` = ?,`hostName` = ?,`name` = ?,`userId` = ?,`recipientIdGuid` = ?,`routingOrder` = ?,`sentDateTime` = ?,`signedDateTime` = ?,`status` = ?,`autoNavigation` = ?,`type` = ?,`ipsType` = ?,`signingGroupId` = ?,`signingGroupName` = ?,`signatureImage` = ?,`initialImage` = ?,`canSignOffline` = ?,`deliveryMethod` = ?,`accountESignId` = ?,`offlineSigningHash` = ?,`signWithPhotoImage` = ?,`signedOffline` = ?,`mustAgreeToSign` = ?,`requireIdLookup` = ?,`note` = ?,`totalTabCount` = ?,`recipientCount` = ?,`gpsLatitude` = ?,`gpsLongitude` = ?,`deviceModel` = ?,`deviceName` = ?,`roleName` = ?,`recipientSignatureProvider` = ?,`emailBody` = ?,`emailSubject` = ?,`emailSupportedLanguage` = ?,`eSignAgreement` = ?,`signInEachLocation` = ?,`notaryHostName` = ?,`notaryHostEmail` = ?,`notaryHostRecipientId` = ?,`notaryHostRecipientIdGuid` = ?,`notaryHostUserId` = ?,`notaryHostRoleName` = ?,`notaryHostStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbEnvelopeRecipient value) {
        // Unlike the insert, id 0 is bound here as 0, not NULL. An entity still holding id 0
        // therefore only matches a row whose id really is 0.
        stmt.bindLong(1, value.getId());
        // Positions 2 to 54 must stay identical to the insert adapter's bind. If they drift apart,
        // an update writes values into the wrong columns.
        if (value.getEnvelopeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnvelopeId());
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
        if (value.getCreationReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreationReason());
        }
        // Dates, status, type, ipsType, bitmaps and Booleans use the same converter calls as the
        // insert, so an update stores exactly what an insert of the same entity would.
        final Long _tmp;
        _tmp = __converters.fromDate(value.getDeclinedDateTime());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getDeclinedReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeclinedReason());
        }
        final Long _tmp_1;
        _tmp_1 = __converters.fromDate(value.getDeliveredDateTime());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getHostEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHostEmail());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmail());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHostName());
        }
        if (value.getName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserId());
        }
        if (value.getRecipientIdGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRecipientIdGuid());
        }
        stmt.bindLong(15, value.getRoutingOrder());
        final Long _tmp_2;
        _tmp_2 = __converters.fromDate(value.getSentDateTime());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __converters.fromDate(value.getSignedDateTime());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = __converters.fromRecipientStatus(value.getStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_4);
        }
        final Integer _tmp_5;
        if (((value.getAutoNavigation()) == null)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = ((value.getAutoNavigation())?1:0);
        }
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        // As in the insert, type has no null branch here.
        stmt.bindLong(20, __converters.fromDSRecipientType(value.getType()));
        final Integer _tmp_6;
        _tmp_6 = __converters.fromIpsType(value.getIpsType());
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_6);
        }
        if (value.getSigningGroupId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSigningGroupId());
        }
        if (value.getSigningGroupName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSigningGroupName());
        }
        final byte[] _tmp_7;
        _tmp_7 = __converters.fromBitmap(value.getSignatureImage());
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindBlob(24, _tmp_7);
        }
        final byte[] _tmp_8;
        _tmp_8 = __converters.fromBitmap(value.getInitialImage());
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindBlob(25, _tmp_8);
        }
        final Integer _tmp_9;
        if (((value.getCanSignOffline()) == null)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = ((value.getCanSignOffline())?1:0);
        }
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_9);
        }
        if (value.getDeliveryMethod() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDeliveryMethod());
        }
        if (value.getAccountESignId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAccountESignId());
        }
        if (value.getOfflineSigningHash() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOfflineSigningHash());
        }
        final byte[] _tmp_10;
        _tmp_10 = __converters.fromBitmap(value.getSignWithPhotoImage());
        if (_tmp_10 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindBlob(30, _tmp_10);
        }
        final Integer _tmp_11;
        if (((value.getSignedOffline()) == null)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = ((value.getSignedOffline())?1:0);
        }
        if (_tmp_11 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, _tmp_11);
        }
        final Integer _tmp_12;
        if (((value.getMustAgreeToSign()) == null)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = ((value.getMustAgreeToSign())?1:0);
        }
        if (_tmp_12 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, _tmp_12);
        }
        final Integer _tmp_13;
        if (((value.getRequireIdLookup()) == null)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = ((value.getRequireIdLookup())?1:0);
        }
        if (_tmp_13 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, _tmp_13);
        }
        if (value.getNote() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNote());
        }
        if (value.getTotalTabCount() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getTotalTabCount());
        }
        if (value.getRecipientCount() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.getRecipientCount());
        }
        if (value.getGpsLatitude() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindDouble(37, value.getGpsLatitude());
        }
        if (value.getGpsLongitude() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindDouble(38, value.getGpsLongitude());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDeviceModel());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getDeviceName());
        }
        if (value.getRoleName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getRoleName());
        }
        if (value.getRecipientSignatureProvider() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getRecipientSignatureProvider());
        }
        if (value.getEmailBody() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getEmailBody());
        }
        if (value.getEmailSubject() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getEmailSubject());
        }
        if (value.getEmailSupportedLanguage() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getEmailSupportedLanguage());
        }
        if (value.getESignAgreement() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getESignAgreement());
        }
        final Integer _tmp_14;
        if (((value.getSignInEachLocation()) == null)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = ((value.getSignInEachLocation())?1:0);
        }
        if (_tmp_14 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, _tmp_14);
        }
        // The host group is written as in the insert. A null host clears all seven columns of the
        // existing row.
        final NotaryHost _tmpNotaryHost = value.getNotaryHost();
        if (_tmpNotaryHost != null) {
          if (_tmpNotaryHost.getNotaryHostName() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpNotaryHost.getNotaryHostName());
          }
          if (_tmpNotaryHost.getNotaryHostEmail() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpNotaryHost.getNotaryHostEmail());
          }
          if (_tmpNotaryHost.getNotaryHostRecipientId() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindLong(50, _tmpNotaryHost.getNotaryHostRecipientId());
          }
          if (_tmpNotaryHost.getNotaryHostRecipientIdGuid() == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmpNotaryHost.getNotaryHostRecipientIdGuid());
          }
          if (_tmpNotaryHost.getNotaryHostUserId() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpNotaryHost.getNotaryHostUserId());
          }
          if (_tmpNotaryHost.getNotaryHostRoleName() == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmpNotaryHost.getNotaryHostRoleName());
          }
          final Integer _tmp_15;
          _tmp_15 = __converters.fromRecipientStatus(_tmpNotaryHost.getNotaryHostStatus());
          if (_tmp_15 == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindLong(54, _tmp_15);
          }
        } else {
          // A null host clears all seven notary columns of the existing row. A later read
          // therefore returns no host for it.
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
        }
        // Parameter 55 fills WHERE id = ? from the same getId. An entity with id 5 sets id = 5 and
        // matches WHERE id = 5, so the key itself never changes through this path.
        stmt.bindLong(55, value.getId());
      }
    };
    this.__preparedStmtOfDeleteEnvelopeRecipients = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The match is plain equality on envelopeId. A NULL argument matches no row, because NULL
        // = NULL is not true in SQL.
        final String _query = "DELETE FROM envelopeRecipient WHERE envelopeId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertRecipient(final DbEnvelopeRecipient recipient) {
    // Room's check that throws if this blocking call is made inside a suspending transaction. It
    // runs before any database work starts.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside its own transaction, so it either commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbEnvelopeRecipient.insert(recipient);
      // Reached only if insert did not throw. Without this mark, endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs: it commits when the transaction was marked successful and rolls back
      // otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecipient(final DbEnvelopeRecipient recipient) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity through the update adapter and executes it. The count of changed
      // rows it produces is not used.
      __updateAdapterOfDbEnvelopeRecipient.handle(recipient);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEnvelopeRecipients(final String envelopeId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement can be reused across calls, so this call's argument is bound again
    // every time after acquiring it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEnvelopeRecipients.acquire();
    int _argIndex = 1;
    // A null envelopeId binds NULL, which matches nothing, so deleting with null removes no rows.
    if (envelopeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, envelopeId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored. Deleting for an envelope that has no recipients is
      // not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete threw, so the next call can
      // acquire the statement again.
      __preparedStmtOfDeleteEnvelopeRecipients.release(_stmt);
    }
  }

  @Override
  public Single<List<DbEnvelopeRecipient>> getEnvelopeRecipients(final String envelopeId) {
    // SELECT * depends on the table having every column the mapping below looks up by name.
    final String _sql = "SELECT * from envelopeRecipient WHERE envelopeId = ?";
    // Acquired with room for one argument and bound right away with this call's envelopeId, before
    // the Single is created.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null envelopeId binds NULL, so the query matches no rows and emits an empty list.
    if (envelopeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, envelopeId);
    }
    // Nothing is read until the Single is subscribed. Each subscription runs call again and
    // performs a fresh query, so two subscribers get two separate reads.
    return RxRoom.createSingle(new Callable<List<DbEnvelopeRecipient>>() {
      @Override
      public List<DbEnvelopeRecipient> call() throws Exception {
        // Runs the already bound query with no cancellation signal and keeps the resulting cursor
        // only inside this call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name once per query, not once per row.
          // getColumnIndexOrThrow throws when a column is missing, which makes the Single fail
          // instead of emitting partial entities.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "envelopeId");
          final int _cursorIndexOfRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientId");
          final int _cursorIndexOfClientUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUserId");
          final int _cursorIndexOfCreationReason = CursorUtil.getColumnIndexOrThrow(_cursor, "creationReason");
          final int _cursorIndexOfDeclinedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "declinedDateTime");
          final int _cursorIndexOfDeclinedReason = CursorUtil.getColumnIndexOrThrow(_cursor, "declinedReason");
          final int _cursorIndexOfDeliveredDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveredDateTime");
          final int _cursorIndexOfHostEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "hostEmail");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfRecipientIdGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientIdGuid");
          final int _cursorIndexOfRoutingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "routingOrder");
          final int _cursorIndexOfSentDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentDateTime");
          final int _cursorIndexOfSignedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "signedDateTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAutoNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "autoNavigation");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIpsType = CursorUtil.getColumnIndexOrThrow(_cursor, "ipsType");
          final int _cursorIndexOfSigningGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "signingGroupId");
          final int _cursorIndexOfSigningGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "signingGroupName");
          final int _cursorIndexOfSignatureImage = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureImage");
          final int _cursorIndexOfInitialImage = CursorUtil.getColumnIndexOrThrow(_cursor, "initialImage");
          final int _cursorIndexOfCanSignOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "canSignOffline");
          final int _cursorIndexOfDeliveryMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryMethod");
          final int _cursorIndexOfAccountESignId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountESignId");
          final int _cursorIndexOfOfflineSigningHash = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineSigningHash");
          final int _cursorIndexOfSignWithPhotoImage = CursorUtil.getColumnIndexOrThrow(_cursor, "signWithPhotoImage");
          final int _cursorIndexOfSignedOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "signedOffline");
          final int _cursorIndexOfMustAgreeToSign = CursorUtil.getColumnIndexOrThrow(_cursor, "mustAgreeToSign");
          final int _cursorIndexOfRequireIdLookup = CursorUtil.getColumnIndexOrThrow(_cursor, "requireIdLookup");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfTotalTabCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTabCount");
          final int _cursorIndexOfRecipientCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientCount");
          final int _cursorIndexOfGpsLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLatitude");
          final int _cursorIndexOfGpsLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "gpsLongitude");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
          final int _cursorIndexOfRecipientSignatureProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientSignatureProvider");
          final int _cursorIndexOfEmailBody = CursorUtil.getColumnIndexOrThrow(_cursor, "emailBody");
          final int _cursorIndexOfEmailSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSubject");
          final int _cursorIndexOfEmailSupportedLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "emailSupportedLanguage");
          final int _cursorIndexOfESignAgreement = CursorUtil.getColumnIndexOrThrow(_cursor, "eSignAgreement");
          final int _cursorIndexOfSignInEachLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "signInEachLocation");
          final int _cursorIndexOfNotaryHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostName");
          final int _cursorIndexOfNotaryHostEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostEmail");
          final int _cursorIndexOfNotaryHostRecipientId = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostRecipientId");
          final int _cursorIndexOfNotaryHostRecipientIdGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostRecipientIdGuid");
          final int _cursorIndexOfNotaryHostUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostUserId");
          final int _cursorIndexOfNotaryHostRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostRoleName");
          final int _cursorIndexOfNotaryHostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "notaryHostStatus");
          // Sized from the row count. Zero matching rows gives an empty list, never null.
          final List<DbEnvelopeRecipient> _result = new ArrayList<DbEnvelopeRecipient>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbEnvelopeRecipient _item;
            final int _tmpId;
            // id, routingOrder and type are the only columns read with getInt and no isNull check;
            // every other column is checked for NULL first.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpEnvelopeId;
            // Text columns are checked for NULL first, so a NULL column gives a null String
            // instead of whatever getString would return.
            if (_cursor.isNull(_cursorIndexOfEnvelopeId)) {
              _tmpEnvelopeId = null;
            } else {
              _tmpEnvelopeId = _cursor.getString(_cursorIndexOfEnvelopeId);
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
            final String _tmpCreationReason;
            if (_cursor.isNull(_cursorIndexOfCreationReason)) {
              _tmpCreationReason = null;
            } else {
              _tmpCreationReason = _cursor.getString(_cursorIndexOfCreationReason);
            }
            // Dates are read as a nullable Long first, so a NULL column reaches fromLong as null
            // rather than as 0.
            final Date _tmpDeclinedDateTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDeclinedDateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDeclinedDateTime);
            }
            _tmpDeclinedDateTime = __converters.fromLong(_tmp);
            final String _tmpDeclinedReason;
            if (_cursor.isNull(_cursorIndexOfDeclinedReason)) {
              _tmpDeclinedReason = null;
            } else {
              _tmpDeclinedReason = _cursor.getString(_cursorIndexOfDeclinedReason);
            }
            final Date _tmpDeliveredDateTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeliveredDateTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeliveredDateTime);
            }
            _tmpDeliveredDateTime = __converters.fromLong(_tmp_1);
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
            final int _tmpRoutingOrder;
            _tmpRoutingOrder = _cursor.getInt(_cursorIndexOfRoutingOrder);
            final Date _tmpSentDateTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSentDateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfSentDateTime);
            }
            _tmpSentDateTime = __converters.fromLong(_tmp_2);
            final Date _tmpSignedDateTime;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSignedDateTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfSignedDateTime);
            }
            _tmpSignedDateTime = __converters.fromLong(_tmp_3);
            final RecipientStatus _tmpStatus;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfStatus);
            }
            // A NULL status column reaches toRecipientStatus as null. The converter decides what a
            // missing status becomes.
            _tmpStatus = __converters.toRecipientStatus(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAutoNavigation)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfAutoNavigation);
            }
            final Boolean _tmpAutoNavigation;
            // Any non-zero stored value reads as true: 1 gives true, 0 gives false and 2 would
            // also give true. NULL stays null, which keeps the three-state meaning from the write
            // side.
            if (_tmp_5 == null) {
              _tmpAutoNavigation = null;
            } else {
              _tmpAutoNavigation = _tmp_5 != 0;
            }
            final DSRecipientType _tmpType;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfType);
            // type has no NULL branch: the int from getInt is passed straight to
            // toDSRecipientType.
            _tmpType = __converters.toDSRecipientType(_tmp_6);
            final IpsType _tmpIpsType;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIpsType)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIpsType);
            }
            _tmpIpsType = __converters.toIpsType(_tmp_7);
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
            final Bitmap _tmpSignatureImage;
            final byte[] _tmp_8;
            if (_cursor.isNull(_cursorIndexOfSignatureImage)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getBlob(_cursorIndexOfSignatureImage);
            }
            // Stored bytes are turned back into a Bitmap by fromByteArray; a NULL column reaches
            // it as a null array.
            _tmpSignatureImage = __converters.fromByteArray(_tmp_8);
            final Bitmap _tmpInitialImage;
            final byte[] _tmp_9;
            if (_cursor.isNull(_cursorIndexOfInitialImage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getBlob(_cursorIndexOfInitialImage);
            }
            _tmpInitialImage = __converters.fromByteArray(_tmp_9);
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCanSignOffline)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfCanSignOffline);
            }
            final Boolean _tmpCanSignOffline;
            if (_tmp_10 == null) {
              _tmpCanSignOffline = null;
            } else {
              _tmpCanSignOffline = _tmp_10 != 0;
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
            final String _tmpOfflineSigningHash;
            if (_cursor.isNull(_cursorIndexOfOfflineSigningHash)) {
              _tmpOfflineSigningHash = null;
            } else {
              _tmpOfflineSigningHash = _cursor.getString(_cursorIndexOfOfflineSigningHash);
            }
            final Bitmap _tmpSignWithPhotoImage;
            final byte[] _tmp_11;
            if (_cursor.isNull(_cursorIndexOfSignWithPhotoImage)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getBlob(_cursorIndexOfSignWithPhotoImage);
            }
            _tmpSignWithPhotoImage = __converters.fromByteArray(_tmp_11);
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSignedOffline)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfSignedOffline);
            }
            final Boolean _tmpSignedOffline;
            if (_tmp_12 == null) {
              _tmpSignedOffline = null;
            } else {
              _tmpSignedOffline = _tmp_12 != 0;
            }
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfMustAgreeToSign)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfMustAgreeToSign);
            }
            final Boolean _tmpMustAgreeToSign;
            if (_tmp_13 == null) {
              _tmpMustAgreeToSign = null;
            } else {
              _tmpMustAgreeToSign = _tmp_13 != 0;
            }
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfRequireIdLookup)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfRequireIdLookup);
            }
            final Boolean _tmpRequireIdLookup;
            if (_tmp_14 == null) {
              _tmpRequireIdLookup = null;
            } else {
              _tmpRequireIdLookup = _tmp_14 != 0;
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            // Counts stay as nullable Integers, so NULL reads as null rather than 0.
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
            // The GPS values are read as nullable Doubles, so an unrecorded position stays null
            // and is not read as 0.0.
            final Double _tmpGpsLatitude;
            if (_cursor.isNull(_cursorIndexOfGpsLatitude)) {
              _tmpGpsLatitude = null;
            } else {
              _tmpGpsLatitude = _cursor.getDouble(_cursorIndexOfGpsLatitude);
            }
            final Double _tmpGpsLongitude;
            if (_cursor.isNull(_cursorIndexOfGpsLongitude)) {
              _tmpGpsLongitude = null;
            } else {
              _tmpGpsLongitude = _cursor.getDouble(_cursorIndexOfGpsLongitude);
            }
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            final String _tmpDeviceName;
            if (_cursor.isNull(_cursorIndexOfDeviceName)) {
              _tmpDeviceName = null;
            } else {
              _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            }
            final String _tmpRoleName;
            if (_cursor.isNull(_cursorIndexOfRoleName)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
            }
            final String _tmpRecipientSignatureProvider;
            if (_cursor.isNull(_cursorIndexOfRecipientSignatureProvider)) {
              _tmpRecipientSignatureProvider = null;
            } else {
              _tmpRecipientSignatureProvider = _cursor.getString(_cursorIndexOfRecipientSignatureProvider);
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
            final String _tmpESignAgreement;
            if (_cursor.isNull(_cursorIndexOfESignAgreement)) {
              _tmpESignAgreement = null;
            } else {
              _tmpESignAgreement = _cursor.getString(_cursorIndexOfESignAgreement);
            }
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfSignInEachLocation)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfSignInEachLocation);
            }
            final Boolean _tmpSignInEachLocation;
            if (_tmp_15 == null) {
              _tmpSignInEachLocation = null;
            } else {
              _tmpSignInEachLocation = _tmp_15 != 0;
            }
            // The embedded notary host is null only when all of its columns are null.
            final NotaryHost _tmpNotaryHost;
            if (_cursor.isNull(_cursorIndexOfNotaryHostName) && _cursor.isNull(_cursorIndexOfNotaryHostEmail) && _cursor.isNull(_cursorIndexOfNotaryHostRecipientId) && _cursor.isNull(_cursorIndexOfNotaryHostRecipientIdGuid) && _cursor.isNull(_cursorIndexOfNotaryHostUserId) && _cursor.isNull(_cursorIndexOfNotaryHostRoleName) && _cursor.isNull(_cursorIndexOfNotaryHostStatus)) {
              _tmpNotaryHost = null;
            } else {
              // Once any one of the seven columns is non-null, a NotaryHost is built and its other
              // null columns become null fields. For example, a row with only notaryHostEmail set
              // yields a host with that email and six null fields.
              final String _tmpNotaryHostName;
              if (_cursor.isNull(_cursorIndexOfNotaryHostName)) {
                _tmpNotaryHostName = null;
              } else {
                _tmpNotaryHostName = _cursor.getString(_cursorIndexOfNotaryHostName);
              }
              final String _tmpNotaryHostEmail;
              if (_cursor.isNull(_cursorIndexOfNotaryHostEmail)) {
                _tmpNotaryHostEmail = null;
              } else {
                _tmpNotaryHostEmail = _cursor.getString(_cursorIndexOfNotaryHostEmail);
              }
              // notaryHostRecipientId is read with getLong into a Long, matching the bindLong used
              // when it is written.
              final Long _tmpNotaryHostRecipientId;
              if (_cursor.isNull(_cursorIndexOfNotaryHostRecipientId)) {
                _tmpNotaryHostRecipientId = null;
              } else {
                _tmpNotaryHostRecipientId = _cursor.getLong(_cursorIndexOfNotaryHostRecipientId);
              }
              final String _tmpNotaryHostRecipientIdGuid;
              if (_cursor.isNull(_cursorIndexOfNotaryHostRecipientIdGuid)) {
                _tmpNotaryHostRecipientIdGuid = null;
              } else {
                _tmpNotaryHostRecipientIdGuid = _cursor.getString(_cursorIndexOfNotaryHostRecipientIdGuid);
              }
              final String _tmpNotaryHostUserId;
              if (_cursor.isNull(_cursorIndexOfNotaryHostUserId)) {
                _tmpNotaryHostUserId = null;
              } else {
                _tmpNotaryHostUserId = _cursor.getString(_cursorIndexOfNotaryHostUserId);
              }
              final String _tmpNotaryHostRoleName;
              if (_cursor.isNull(_cursorIndexOfNotaryHostRoleName)) {
                _tmpNotaryHostRoleName = null;
              } else {
                _tmpNotaryHostRoleName = _cursor.getString(_cursorIndexOfNotaryHostRoleName);
              }
              final Integer _tmp_16;
              if (_cursor.isNull(_cursorIndexOfNotaryHostStatus)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursor.getInt(_cursorIndexOfNotaryHostStatus);
              }
              final RecipientStatus _tmpNotaryHostStatus;
              // notaryHostStatus is read back through the same converter as the top-level status,
              // and a NULL column reaches it as null.
              _tmpNotaryHostStatus = __converters.toRecipientStatus(_tmp_16);
              _tmpNotaryHost = new NotaryHost(_tmpNotaryHostName,_tmpNotaryHostEmail,_tmpNotaryHostRecipientId,_tmpNotaryHostRecipientIdGuid,_tmpNotaryHostUserId,_tmpNotaryHostRoleName,_tmpNotaryHostStatus);
            }
            // Arguments follow the entity constructor, not the column order: the notary host comes
            // after recipientCount and before the GPS values. Reordering the constructor or the
            // table needs this call checked against both.
            _item = new DbEnvelopeRecipient(_tmpId,_tmpEnvelopeId,_tmpRecipientId,_tmpClientUserId,_tmpCreationReason,_tmpDeclinedDateTime,_tmpDeclinedReason,_tmpDeliveredDateTime,_tmpHostEmail,_tmpEmail,_tmpHostName,_tmpName,_tmpUserId,_tmpRecipientIdGuid,_tmpRoutingOrder,_tmpSentDateTime,_tmpSignedDateTime,_tmpStatus,_tmpAutoNavigation,_tmpType,_tmpIpsType,_tmpSigningGroupId,_tmpSigningGroupName,_tmpSignatureImage,_tmpInitialImage,_tmpCanSignOffline,_tmpDeliveryMethod,_tmpAccountESignId,_tmpOfflineSigningHash,_tmpSignWithPhotoImage,_tmpSignedOffline,_tmpMustAgreeToSign,_tmpRequireIdLookup,_tmpNote,_tmpTotalTabCount,_tmpRecipientCount,_tmpNotaryHost,_tmpGpsLatitude,_tmpGpsLongitude,_tmpDeviceModel,_tmpDeviceName,_tmpRoleName,_tmpRecipientSignatureProvider,_tmpEmailBody,_tmpEmailSubject,_tmpEmailSupportedLanguage,_tmpESignAgreement,_tmpSignInEachLocation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or a conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's pool only when this callable is finalized, so its
        // bound argument stays available for every re-subscription until then.
        _statement.release();
      }
    });
  }

  // Empty because this class creates its own Converters instead of receiving one from the database
  // builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
