/*
 * Rebuilds six tables by copying each table's rows into memory, dropping the table, recreating it
 * and writing the rows back. migrate_24_25 is the only entry point. It calls one migrate function
 * per table in a fixed sequence. Each migrate function reads every row through a SELECT * cursor
 * into a list of ContentValues, turns the integer documentId and recipientId values into decimal
 * strings, and calls its paired create function before inserting. The functions share only the
 * database handle and the log tag, and each exception raised inside is logged and rethrown to the
 * caller.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.core.database.getDoubleOrNull
import androidx.core.database.getFloatOrNull
import androidx.core.database.getIntOrNull
import androidx.core.database.getLongOrNull
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

/**
 * Migration helper that migrate database version 24 into version 25
 * The following migration rules are applied to database:
 * - convert [documentId] and [recipientId] columns from integer to string in:
 *      - envelopeDocument
 *      - envelopeRecipient
 *      - envelopeTab
 *      - templateDocument
 *      - templateRecipient
 *      - templateTab
 */
class MigrationHelper_24_25 {
    /**
     * Holds the entry point and all helpers, so callers invoke MigrationHelper_24_25.migrate_24_25
     * without creating an instance; no mutable state lives here.
     */
    companion object {
        /**
         * Log tag is the class's simple name and is shared by every error log in this object.
         */
        private val TAG = MigrationHelper_24_25::class.java.simpleName
        /**
         * Runs the six table rebuilds one after another on the handle it is given. It opens no
         * transaction of its own. If a later table fails after earlier ones were rebuilt, whether
         * those earlier changes remain depends on how the caller wraps this call.
         */
        fun migrate_24_25(database: SupportSQLiteDatabase) {
            // Both catch blocks rethrow the same exception object, so the caller still receives
            // the original type and stack trace; the log line adds only its message.
            try {
                // Migrate envelopeDocument table
                migrateEnvelopeDocumentTable(database)

                // Migrate envelopeRecipient table
                migrateEnvelopeRecipientTable(database)

                // Migrate envelopeTab table
                migrateEnvelopeTabTable(database)

                // Migrate templateDocument
                migrateTemplateDocumentTable(database)

                // Migrate templateRecipient
                migrateTemplateRecipientTable(database)

                // Migrate templateTab
                migrateTemplateTabTable(database)

            } catch (e: SQLiteException) {
                // SQLiteException has to be caught before the general Exception block, which would
                // otherwise catch it. Each per-table helper has already logged an SQLiteException
                // once, so a failing table usually leaves two log lines.
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            } catch (e: Exception) {
                // Catches any non-SQLite exception raised while reading or converting rows, logs
                // it and rethrows it unchanged.
                DSMLog.e(TAG, "Failed to migrate database version 24 to version 25 ${e.message}")
                throw e
            }
        }

        /**
         * getColumnIndex returns -1 when a column is absent, and the Range lint check flags
         * passing that value straight to a cursor getter. With the check silenced, every column
         * named below must exist in the old envelopeDocument table, or the getter receives -1.
         */
        @SuppressLint("Range")
        private fun migrateEnvelopeDocumentTable(database: SupportSQLiteDatabase) {
            // Only SQLiteException is caught here, and only to log it; other exceptions go up to
            // migrate_24_25 untouched.
            try {
                // Columns are looked up by name, so the copy does not depend on the old column
                // order. If the table does not exist, the query itself throws an SQLiteException,
                // which the catch below logs and rethrows. The use block closes the cursor on
                // every exit, including throws, and the drop, create and inserts all run inside it
                // after the last row has been read.
                database.query("SELECT * FROM envelopeDocument").use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Every row is buffered before the DROP because the data has nowhere else
                        // to live once the table is gone. The whole table is held in memory at
                        // once.
                        val rows = ArrayList<ContentValues>()
                        // Migrate data
                        do {
                            // One ContentValues per old row. Its keys become the column list of
                            // the INSERT into the new table. A new-schema column without a key
                            // receives NULL, since none of these create statements declares a
                            // DEFAULT.
                            val values = ContentValues().apply {
                                // The old primary key is copied as is, so rows keep their ids.
                                // DROP TABLE also clears this table's AUTOINCREMENT counter, and
                                // inserting explicit ids lets SQLite raise it to the largest id
                                // written. For example, ids 3, 8 and 15 leave the next generated
                                // id at 16.
                                put("id", cursor.getInt(cursor.getColumnIndex("id")))
                                put("envelopeId", cursor.getString(cursor.getColumnIndex("envelopeId")))
                                // Central conversion: the stored integer is read as a Long, so
                                // values beyond Int range survive, and is written as its decimal
                                // string. For example, 7 becomes "7" and 3000000000 becomes
                                // "3000000000". toString adds no leading zeros, so two different
                                // integers never produce the same string, and the unique
                                // (envelopeId, documentId) index sees the same distinct values as
                                // before.
                                put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")).toString())
                                put("authoritativeCopy", cursor.getString(cursor.getColumnIndex("authoritativeCopy")))
                                put("docMimeType", cursor.getString(cursor.getColumnIndex("docMimeType")))
                                put("name", cursor.getString(cursor.getColumnIndex("name")))
                                // order is a SQL keyword. The cursor lookup uses the bare result
                                // column name, but the key is backtick-quoted because the insert
                                // helper writes ContentValues keys into the INSERT column list
                                // exactly as given.
                                put("`order`", cursor.getIntOrNull(cursor.getColumnIndex("order")))
                                // The OrNull readers return null for a NULL cell instead of 0, so
                                // nullable columns such as order and pages stay NULL in the new
                                // table.
                                put("pages", cursor.getIntOrNull(cursor.getColumnIndex("pages")))
                                put("signerMustAcknowledge", cursor.getString(cursor.getColumnIndex("signerMustAcknowledge")))
                                // size is NOT NULL in the new schema and is read with plain
                                // getLong. In this table, plain numeric getters are used only for
                                // NOT NULL columns (id, documentId, size).
                                put("size", cursor.getLong(cursor.getColumnIndex("size")))
                                put("uri", cursor.getString(cursor.getColumnIndex("uri")))
                            }
                            rows.add(values)
                        } while (cursor.moveToNext())
                        // Drop obsolete table
                        database.execSQL("DROP TABLE IF EXISTS `envelopeDocument`")
                        // Recreate table with the new schema
                        createEnvelopeDocumentTable(database)
                        // Rows are written back in cursor order. CONFLICT_NONE adds no conflict
                        // clause, so a row that breaks a NOT NULL, unique or other constraint of
                        // the new schema makes insert throw and stops the migration. The returned
                        // row id is not used.
                        rows.forEach { database.insert("envelopeDocument", SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // Recreate table with the new schema
                        database.execSQL("DROP TABLE IF EXISTS `envelopeDocument`")
                        // With no rows the table is still dropped and recreated, so even an empty
                        // database ends up with the TEXT id column and the new indexes.
                        createEnvelopeDocumentTable(database)
                    }
                }
            } catch (e: SQLiteException) {
                // Logged here and again in migrate_24_25 before it reaches the caller.
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            }
        }

        /**
         * Creates the version 25 envelopeDocument table and its three indexes. Every statement
         * uses IF NOT EXISTS, so a call while the old table still exists would change nothing.
         * That is why each caller issues DROP TABLE first.
         */
        private fun createEnvelopeDocumentTable(database: SupportSQLiteDatabase) {
            // documentId is now TEXT NOT NULL. The foreign key ties each row to
            // envelope.envelopeId and, when foreign key enforcement is on, removes the row when
            // its envelope is deleted.
            database.execSQL("CREATE TABLE IF NOT EXISTS `envelopeDocument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `documentId` TEXT NOT NULL, `authoritativeCopy` TEXT, `docMimeType` TEXT, `name` TEXT NOT NULL, `order` INTEGER, `pages` INTEGER, `signerMustAcknowledge` TEXT, `size` INTEGER NOT NULL, `uri` TEXT NOT NULL, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // DROP TABLE also removes a table's indexes, so all of them are rebuilt here. The
            // unique index admits a documentId only once per envelope, compared as text, so "7"
            // and "07" would count as different ids.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeDocument_envelopeId_documentId` ON `envelopeDocument` (`envelopeId`, `documentId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeDocument_id` ON `envelopeDocument` (`id`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeDocument_envelopeId` ON `envelopeDocument` (`envelopeId`)")
        }

        /**
         * Same copy, drop, recreate and reinsert sequence as the document table, applied to
         * recipients keyed by envelopeId and recipientId.
         */
        @SuppressLint("Range")
        private fun migrateEnvelopeRecipientTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM envelopeRecipient").use { cursor ->
                    if (cursor.moveToFirst()) {
                        // This table has three BLOB image columns, so every image of every
                        // recipient stays in memory until the inserts finish.
                        val rows = ArrayList<ContentValues>()
                        // Migrate data
                        do {
                            val values = ContentValues().apply {
                                put("id", cursor.getInt(cursor.getColumnIndex("id")))
                                put("envelopeId", cursor.getString(cursor.getColumnIndex("envelopeId")))
                                // recipientId gets the same Long-to-decimal-string conversion, for
                                // example 2 becomes "2". The unique (envelopeId, recipientId)
                                // index then compares these values as text.
                                put("recipientId", cursor.getLong(cursor.getColumnIndex("recipientId")).toString())
                                put("clientUserId", cursor.getString(cursor.getColumnIndex("clientUserId")))
                                put("creationReason", cursor.getString(cursor.getColumnIndex("creationReason")))
                                // Date-time columns are read as nullable Longs, so an unset
                                // timestamp stays NULL and a set one is copied with its integer
                                // value unchanged.
                                put("declinedDateTime", cursor.getLongOrNull(cursor.getColumnIndex("declinedDateTime")))
                                put("declinedReason", cursor.getString(cursor.getColumnIndex("declinedReason")))
                                put("deliveredDateTime", cursor.getLongOrNull(cursor.getColumnIndex("deliveredDateTime")))
                                put("hostEmail", cursor.getString(cursor.getColumnIndex("hostEmail")))
                                put("email", cursor.getString(cursor.getColumnIndex("email")))
                                put("hostName", cursor.getString(cursor.getColumnIndex("hostName")))
                                put("name", cursor.getString(cursor.getColumnIndex("name")))
                                put("userId", cursor.getString(cursor.getColumnIndex("userId")))
                                put("recipientIdGuid", cursor.getString(cursor.getColumnIndex("recipientIdGuid")))
                                // routingOrder and type are NOT NULL in this table and are read
                                // with plain getInt. In templateRecipient, routingOrder is
                                // nullable.
                                put("routingOrder", cursor.getInt(cursor.getColumnIndex("routingOrder")))
                                put("sentDateTime", cursor.getLongOrNull(cursor.getColumnIndex("sentDateTime")))
                                put("signedDateTime", cursor.getLongOrNull(cursor.getColumnIndex("signedDateTime")))
                                put("status", cursor.getIntOrNull(cursor.getColumnIndex("status")))
                                put("autoNavigation", cursor.getIntOrNull(cursor.getColumnIndex("autoNavigation")))
                                put("type", cursor.getInt(cursor.getColumnIndex("type")))
                                put("ipsType", cursor.getIntOrNull(cursor.getColumnIndex("ipsType")))
                                put("signingGroupId", cursor.getString(cursor.getColumnIndex("signingGroupId")))
                                put("signingGroupName", cursor.getString(cursor.getColumnIndex("signingGroupName")))
                                // getBlob returns the image bytes, which stay referenced from this
                                // row's ContentValues until the row is inserted.
                                put("signatureImage", cursor.getBlob(cursor.getColumnIndex("signatureImage")))
                                put("initialImage", cursor.getBlob(cursor.getColumnIndex("initialImage")))
                                put("canSignOffline", cursor.getIntOrNull(cursor.getColumnIndex("canSignOffline")))
                                put("deliveryMethod", cursor.getString(cursor.getColumnIndex("deliveryMethod")))
                                put("accountESignId", cursor.getString(cursor.getColumnIndex("accountESignId")))
                                put("offlineSigningHash", cursor.getString(cursor.getColumnIndex("offlineSigningHash")))
                                put("signWithPhotoImage", cursor.getBlob(cursor.getColumnIndex("signWithPhotoImage")))
                                put("signedOffline", cursor.getIntOrNull(cursor.getColumnIndex("signedOffline")))
                                put("mustAgreeToSign", cursor.getIntOrNull(cursor.getColumnIndex("mustAgreeToSign")))
                                put("requireIdLookup", cursor.getIntOrNull(cursor.getColumnIndex("requireIdLookup")))
                                put("note", cursor.getString(cursor.getColumnIndex("note")))
                                put("totalTabCount", cursor.getIntOrNull(cursor.getColumnIndex("totalTabCount")))
                                put("recipientCount", cursor.getIntOrNull(cursor.getColumnIndex("recipientCount")))
                                // Coordinates are read as Double to match their REAL columns, so
                                // no precision is lost in the copy.
                                put("gpsLatitude", cursor.getDoubleOrNull(cursor.getColumnIndex("gpsLatitude")))
                                put("gpsLongitude", cursor.getDoubleOrNull(cursor.getColumnIndex("gpsLongitude")))
                                put("deviceModel", cursor.getString(cursor.getColumnIndex("deviceModel")))
                                put("deviceName", cursor.getString(cursor.getColumnIndex("deviceName")))
                                put("roleName", cursor.getString(cursor.getColumnIndex("roleName")))
                                put("recipientSignatureProvider", cursor.getString(cursor.getColumnIndex("recipientSignatureProvider")))
                                put("emailBody", cursor.getString(cursor.getColumnIndex("emailBody")))
                                put("emailSubject", cursor.getString(cursor.getColumnIndex("emailSubject")))
                                put("emailSupportedLanguage", cursor.getString(cursor.getColumnIndex("emailSupportedLanguage")))
                                put("eSignAgreement", cursor.getString(cursor.getColumnIndex("eSignAgreement")))
                                put("notaryHostEmail", cursor.getString(cursor.getColumnIndex("notaryHostEmail")))
                                // notaryHostRecipientId stays INTEGER in the new schema. Only
                                // documentId and recipientId change type in this migration.
                                put("notaryHostRecipientId", cursor.getIntOrNull(cursor.getColumnIndex("notaryHostRecipientId")))
                                put("notaryHostUserId", cursor.getString(cursor.getColumnIndex("notaryHostUserId")))
                                put("notaryHostRoleName", cursor.getString(cursor.getColumnIndex("notaryHostRoleName")))
                                put("notaryHostStatus", cursor.getIntOrNull(cursor.getColumnIndex("notaryHostStatus")))
                            }
                            rows.add(values)
                        } while (cursor.moveToNext())
                        // Drop obsolete table
                        database.execSQL("DROP TABLE IF EXISTS `envelopeRecipient`")
                        // Recreate table with the new schema
                        createEnvelopeRecipientTable(database)
                        // Each row map carries every NOT NULL column of the new schema (id,
                        // envelopeId, recipientId, routingOrder, type), so these inserts meet the
                        // NOT NULL constraints.
                        rows.forEach { database.insert("envelopeRecipient", SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // Recreate table with the new schema
                        database.execSQL("DROP TABLE IF EXISTS `envelopeRecipient`")
                        createEnvelopeRecipientTable(database)
                    }
                }
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            }
        }
        /**
         * Defines the version 25 envelopeRecipient table with recipientId as TEXT NOT NULL. Each
         * copied column's type matches the getter used for it above: INTEGER for Int and Long,
         * REAL for Double, BLOB for byte arrays.
         */
        private fun createEnvelopeRecipientTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `envelopeRecipient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `clientUserId` TEXT, `creationReason` TEXT, `declinedDateTime` INTEGER, `declinedReason` TEXT, `deliveredDateTime` INTEGER, `hostEmail` TEXT, `email` TEXT, `hostName` TEXT, `name` TEXT, `userId` TEXT, `recipientIdGuid` TEXT, `routingOrder` INTEGER NOT NULL, `sentDateTime` INTEGER, `signedDateTime` INTEGER, `status` INTEGER, `autoNavigation` INTEGER, `type` INTEGER NOT NULL, `ipsType` INTEGER, `signingGroupId` TEXT, `signingGroupName` TEXT, `signatureImage` BLOB, `initialImage` BLOB, `canSignOffline` INTEGER, `deliveryMethod` TEXT, `accountESignId` TEXT, `offlineSigningHash` TEXT, `signWithPhotoImage` BLOB, `signedOffline` INTEGER, `mustAgreeToSign` INTEGER, `requireIdLookup` INTEGER, `note` TEXT, `totalTabCount` INTEGER, `recipientCount` INTEGER, `gpsLatitude` REAL, `gpsLongitude` REAL, `deviceModel` TEXT, `deviceName` TEXT, `roleName` TEXT, `recipientSignatureProvider` TEXT, `emailBody` TEXT, `emailSubject` TEXT, `emailSupportedLanguage` TEXT, `eSignAgreement` TEXT, `notaryHostName` TEXT, `notaryHostEmail` TEXT, `notaryHostRecipientId` INTEGER, `notaryHostRecipientIdGuid` TEXT, `notaryHostUserId` TEXT, `notaryHostRoleName` TEXT, `notaryHostStatus` INTEGER, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // Only one row per envelope may hold a given recipientId, and that check now compares
            // strings.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeRecipient_envelopeId_recipientId` ON `envelopeRecipient` (`envelopeId`, `recipientId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeRecipient_envelopeId` ON `envelopeRecipient` (`envelopeId`)")
        }

        /**
         * Tabs point at both a document and a recipient, so both id columns are converted here.
         * Every table uses the same Long-to-string rule, so references still line up. For example,
         * a tab with documentId 3 and its document with documentId 3 both hold "3" afterwards.
         */
        @SuppressLint("Range")
        private fun migrateEnvelopeTabTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM envelopeTab").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        // Migrate data
                        do {
                            val values = ContentValues().apply {
                                put("id", cursor.getInt(cursor.getColumnIndex("id")))
                                put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")).toString())
                                put("recipientId", cursor.getLong(cursor.getColumnIndex("recipientId")).toString())
                                put("envelopeId", cursor.getString(cursor.getColumnIndex("envelopeId")))
                                // Positions use plain getInt because xPosition and yPosition are
                                // NOT NULL in the new schema.
                                put("xPosition", cursor.getInt(cursor.getColumnIndex("xPosition")))
                                put("yPosition", cursor.getInt(cursor.getColumnIndex("yPosition")))
                                // height and width pass through Float before returning to a REAL
                                // column, so they keep only single precision. 12.5 survives
                                // exactly, while 0.1 comes back as about 0.10000000149. scaleValue
                                // takes the same path.
                                put("height", cursor.getFloatOrNull(cursor.getColumnIndex("height")))
                                put("width", cursor.getFloatOrNull(cursor.getColumnIndex("width")))
                                put("type", cursor.getInt(cursor.getColumnIndex("type")))
                                put("tabIdUuid", cursor.getString(cursor.getColumnIndex("tabIdUuid")))
                                put("tabLabel", cursor.getString(cursor.getColumnIndex("tabLabel")))
                                put("pageNumber", cursor.getIntOrNull(cursor.getColumnIndex("pageNumber")))
                                put("name", cursor.getString(cursor.getColumnIndex("name")))
                                put("optional", cursor.getIntOrNull(cursor.getColumnIndex("optional")))
                                put("groupName", cursor.getString(cursor.getColumnIndex("groupName")))
                                put("value", cursor.getString(cursor.getColumnIndex("value")))
                                put("locked", cursor.getIntOrNull(cursor.getColumnIndex("locked")))
                                put("validationPattern", cursor.getString(cursor.getColumnIndex("validationPattern")))
                                put("validationMessage", cursor.getString(cursor.getColumnIndex("validationMessage")))
                                put("DSStampType", cursor.getIntOrNull(cursor.getColumnIndex("DSStampType")))
                                put("maxLength", cursor.getIntOrNull(cursor.getColumnIndex("maxLength")))
                                put("scaleValue", cursor.getFloatOrNull(cursor.getColumnIndex("scaleValue")))
                                put("paymentsAvailable", cursor.getIntOrNull(cursor.getColumnIndex("paymentsAvailable")))
                                put("disableAutoSize", cursor.getIntOrNull(cursor.getColumnIndex("disableAutoSize")))
                                put("font", cursor.getString(cursor.getColumnIndex("font")))
                                put("fontColor", cursor.getString(cursor.getColumnIndex("fontColor")))
                                // fontSize is copied as a string and stays TEXT in the new schema.
                                put("fontSize", cursor.getString(cursor.getColumnIndex("fontSize")))
                            }
                            rows.add(values)
                        } while (cursor.moveToNext())
                        // Drop obsolete table
                        database.execSQL("DROP TABLE IF EXISTS `envelopeTab`")
                        // Recreate table with the new schema
                        createEnvelopeTabTable(database)
                        // The unique index on (envelopeId, recipientId, tabIdUuid) exists before
                        // the first insert. Two buffered rows sharing all three values make the
                        // second insert throw.
                        rows.forEach { database.insert("envelopeTab", SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // Recreate table with the new schema
                        database.execSQL("DROP TABLE IF EXISTS `envelopeTab`")
                        createEnvelopeTabTable(database)
                    }
                }
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            }
        }

        /**
         * Recreates envelopeTab with documentId and recipientId as TEXT NOT NULL, plus four
         * indexes. tabIdUuid is NOT NULL because it is part of the unique key.
         */
        private fun createEnvelopeTabTable(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `envelopeTab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `envelopeId` TEXT NOT NULL, `xPosition` INTEGER NOT NULL, `yPosition` INTEGER NOT NULL, `height` REAL, `width` REAL, `type` INTEGER NOT NULL, `tabIdUuid` TEXT NOT NULL, `tabLabel` TEXT, `pageNumber` INTEGER, `name` TEXT, `optional` INTEGER, `groupName` TEXT, `value` TEXT, `locked` INTEGER, `validationPattern` TEXT, `validationMessage` TEXT, `DSStampType` INTEGER, `maxLength` INTEGER, `scaleValue` REAL, `paymentsAvailable` INTEGER, `disableAutoSize` INTEGER, `font` TEXT, `fontColor` TEXT, `fontSize` TEXT, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            // documentId is not part of this key, so one recipient cannot reuse a tabIdUuid within
            // an envelope, even on another document.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeTab_envelopeId_recipientId_tabIdUuid` ON `envelopeTab` (`envelopeId`, `recipientId`, `tabIdUuid`)"
            )
            // Single-column indexes on documentId, recipientId and envelopeId serve lookups by
            // each of these ids on their own.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_envelopeTab_documentId` ON `envelopeTab` (`documentId`)"
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_envelopeTab_recipientId` ON `envelopeTab` (`recipientId`)"
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_envelopeTab_envelopeId` ON `envelopeTab` (`envelopeId`)"
            )
        }

        /**
         * Template version of the document copy: same columns and the same documentId conversion,
         * with templateId in place of envelopeId.
         */
        @SuppressLint("Range")
        private fun migrateTemplateDocumentTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM templateDocument").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        // Migrate data
                        do {
                            val values = ContentValues().apply {
                                put("id", cursor.getInt(cursor.getColumnIndex("id")))
                                put("templateId", cursor.getString(cursor.getColumnIndex("templateId")))
                                put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")).toString())
                                put("authoritativeCopy", cursor.getString(cursor.getColumnIndex("authoritativeCopy")))
                                put("docMimeType", cursor.getString(cursor.getColumnIndex("docMimeType")))
                                put("name", cursor.getString(cursor.getColumnIndex("name")))
                                // Quoted for the same keyword reason as in the envelope document
                                // copy. The lookup name stays unquoted.
                                put("`order`", cursor.getIntOrNull(cursor.getColumnIndex("order")))
                                put("pages", cursor.getIntOrNull(cursor.getColumnIndex("pages")))
                                put("signerMustAcknowledge", cursor.getString(cursor.getColumnIndex("signerMustAcknowledge")))
                                put("size", cursor.getLong(cursor.getColumnIndex("size")))
                                put("uri", cursor.getString(cursor.getColumnIndex("uri")))
                            }
                            rows.add(values)
                        } while (cursor.moveToNext())
                        // Drop obsolete table
                        database.execSQL("DROP TABLE IF EXISTS `templateDocument`")
                        // Recreate table with the new schema
                        createTemplateDocumentTable(database)
                        // The unique key is (templateId, documentId), so the text ids only need to
                        // be distinct within one template.
                        rows.forEach { database.insert("templateDocument", SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // Recreate table with the new schema
                        database.execSQL("DROP TABLE IF EXISTS `templateDocument`")
                        createTemplateDocumentTable(database)
                    }
                }
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            }
        }

        /**
         * Creates templateDocument with a cascading foreign key to template.templateId rather than
         * to envelope, plus the same three index shapes as envelopeDocument.
         */
        private fun createTemplateDocumentTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `templateDocument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `documentId` TEXT NOT NULL, `authoritativeCopy` TEXT, `docMimeType` TEXT, `name` TEXT NOT NULL, `order` INTEGER, `pages` INTEGER, `signerMustAcknowledge` TEXT, `size` INTEGER NOT NULL, `uri` TEXT NOT NULL, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateDocument_templateId_documentId` ON `templateDocument` (`templateId`, `documentId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_templateDocument_id` ON `templateDocument` (`id`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_templateDocument_templateId` ON `templateDocument` (`templateId`)")
        }

        /**
         * Copies template recipients. This table has fewer columns than envelopeRecipient and no
         * BLOBs, but it uses the same recipientId conversion and the same rebuild order.
         */
        @SuppressLint("Range")
        private fun migrateTemplateRecipientTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM templateRecipient").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        // Migrate data
                        do {
                            val values = ContentValues().apply {
                                put("id", cursor.getInt(cursor.getColumnIndex("id")))
                                put("templateId", cursor.getString(cursor.getColumnIndex("templateId")))
                                put("recipientId", cursor.getLong(cursor.getColumnIndex("recipientId")).toString())
                                put("clientUserId", cursor.getString(cursor.getColumnIndex("clientUserId")))
                                put("hostEmail", cursor.getString(cursor.getColumnIndex("hostEmail")))
                                put("email", cursor.getString(cursor.getColumnIndex("email")))
                                put("hostName", cursor.getString(cursor.getColumnIndex("hostName")))
                                put("name", cursor.getString(cursor.getColumnIndex("name")))
                                put("userId", cursor.getString(cursor.getColumnIndex("userId")))
                                put("recipientIdGuid", cursor.getString(cursor.getColumnIndex("recipientIdGuid")))
                                put("roleName", cursor.getString(cursor.getColumnIndex("roleName")))
                                // routingOrder is nullable in templateRecipient and is read with
                                // getIntOrNull, so a NULL here stays NULL. In envelopeRecipient
                                // the column is NOT NULL and read with getInt.
                                put("routingOrder", cursor.getIntOrNull(cursor.getColumnIndex("routingOrder")))
                                put("status", cursor.getIntOrNull(cursor.getColumnIndex("status")))
                                put("autoNavigation", cursor.getIntOrNull(cursor.getColumnIndex("autoNavigation")))
                                put("type", cursor.getInt(cursor.getColumnIndex("type")))
                                put("ipsType", cursor.getIntOrNull(cursor.getColumnIndex("ipsType")))
                                put("signingGroupId", cursor.getString(cursor.getColumnIndex("signingGroupId")))
                                put("signingGroupName", cursor.getString(cursor.getColumnIndex("signingGroupName")))
                                put("deliveryMethod", cursor.getString(cursor.getColumnIndex("deliveryMethod")))
                                put("accountESignId", cursor.getString(cursor.getColumnIndex("accountESignId")))
                                put("requireIdLookup", cursor.getIntOrNull(cursor.getColumnIndex("requireIdLookup")))
                                put("note", cursor.getString(cursor.getColumnIndex("note")))
                                put("totalTabCount", cursor.getIntOrNull(cursor.getColumnIndex("totalTabCount")))
                                put("recipientCount", cursor.getIntOrNull(cursor.getColumnIndex("recipientCount")))
                                // The template-only flags are read as nullable Ints, so a NULL
                                // flag stays NULL rather than becoming 0.
                                put("defaultRecipient", cursor.getIntOrNull(cursor.getColumnIndex("defaultRecipient")))
                                put("templateLocked", cursor.getIntOrNull(cursor.getColumnIndex("templateLocked")))
                                put("templateRequired", cursor.getIntOrNull(cursor.getColumnIndex("templateRequired")))
                                put("agentCanEditEmail", cursor.getIntOrNull(cursor.getColumnIndex("agentCanEditEmail")))
                                put("agentCanEditName", cursor.getIntOrNull(cursor.getColumnIndex("agentCanEditName")))
                                put("emailBody", cursor.getString(cursor.getColumnIndex("emailBody")))
                                put("emailSubject", cursor.getString(cursor.getColumnIndex("emailSubject")))
                                put("emailSupportedLanguage", cursor.getString(cursor.getColumnIndex("emailSupportedLanguage")))
                            }
                            rows.add(values)
                        } while (cursor.moveToNext())
                        // Drop obsolete table
                        database.execSQL("DROP TABLE IF EXISTS `templateRecipient`")
                        // Recreate table with the new schema
                        createTemplateRecipientTable(database)
                        // The NOT NULL columns here are id, templateId, recipientId and type, and
                        // every row map supplies all four.
                        rows.forEach { database.insert("templateRecipient", SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // Recreate table with the new schema
                        database.execSQL("DROP TABLE IF EXISTS `templateRecipient`")
                        createTemplateRecipientTable(database)
                    }
                }
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            }
        }

        /**
         * Builds the version 25 templateRecipient table and its two indexes.
         */
        private fun createTemplateRecipientTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `envelopeRecipient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `documentId` TEXT NOT NULL, `authoritativeCopy` TEXT, `docMimeType` TEXT, `name` TEXT NOT NULL, `order` INTEGER, `pages` INTEGER, `signerMustAcknowledge` TEXT, `size` INTEGER NOT NULL, `uri` TEXT NOT NULL, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // recipientId becomes TEXT NOT NULL. type is the only other NOT NULL column besides id
            // and templateId, which matches the plain getters used in the copy.
            database.execSQL("CREATE TABLE IF NOT EXISTS `templateRecipient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `clientUserId` TEXT, `hostEmail` TEXT, `email` TEXT, `hostName` TEXT, `name` TEXT, `userId` TEXT, `recipientIdGuid` TEXT, `roleName` TEXT, `routingOrder` INTEGER, `status` INTEGER, `autoNavigation` INTEGER, `type` INTEGER NOT NULL, `ipsType` INTEGER, `signingGroupId` TEXT, `signingGroupName` TEXT, `deliveryMethod` TEXT, `accountESignId` TEXT, `requireIdLookup` INTEGER, `note` TEXT, `totalTabCount` INTEGER, `recipientCount` INTEGER, `defaultRecipient` INTEGER, `templateLocked` INTEGER, `templateRequired` INTEGER, `agentCanEditEmail` INTEGER, `agentCanEditName` INTEGER, `emailBody` TEXT, `emailSubject` TEXT, `emailSupportedLanguage` TEXT, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // A recipientId may appear once per template, compared as text.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateRecipient_templateId_recipientId` ON `templateRecipient` (`templateId`, `recipientId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_templateRecipient_templateId` ON `templateRecipient` (`templateId`)")
        }

        /**
         * Template tabs get both id conversions, like envelopeTab, but are keyed by templateId.
         */
        @SuppressLint("Range")
        private fun migrateTemplateTabTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM templateTab").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        // Migrate data
                        do {
                            val values = ContentValues().apply {
                                put("id", cursor.getInt(cursor.getColumnIndex("id")))
                                // Same rule as every other table in this migration, so
                                // templateTab.documentId still matches templateDocument.documentId
                                // as strings. For example, 4 in both tables becomes "4" in both.
                                put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")).toString())
                                put("recipientId", cursor.getLong(cursor.getColumnIndex("recipientId")).toString())
                                put("templateId", cursor.getString(cursor.getColumnIndex("templateId")))
                                put("xPosition", cursor.getInt(cursor.getColumnIndex("xPosition")))
                                put("yPosition", cursor.getInt(cursor.getColumnIndex("yPosition")))
                                put("height", cursor.getFloatOrNull(cursor.getColumnIndex("height")))
                                put("width", cursor.getFloatOrNull(cursor.getColumnIndex("width")))
                                put("type", cursor.getInt(cursor.getColumnIndex("type")))
                                put("tabIdUuid", cursor.getString(cursor.getColumnIndex("tabIdUuid")))
                                put("tabLabel", cursor.getString(cursor.getColumnIndex("tabLabel")))
                                put("pageNumber", cursor.getIntOrNull(cursor.getColumnIndex("pageNumber")))
                                put("name", cursor.getString(cursor.getColumnIndex("name")))
                                put("optional", cursor.getIntOrNull(cursor.getColumnIndex("optional")))
                                put("groupName", cursor.getString(cursor.getColumnIndex("groupName")))
                                put("locked", cursor.getIntOrNull(cursor.getColumnIndex("locked")))
                                put("validationPattern", cursor.getString(cursor.getColumnIndex("validationPattern")))
                                put("validationMessage", cursor.getString(cursor.getColumnIndex("validationMessage")))
                                put("value", cursor.getString(cursor.getColumnIndex("value")))
                                put("DSStampType", cursor.getIntOrNull(cursor.getColumnIndex("DSStampType")))
                                put("maxLength", cursor.getIntOrNull(cursor.getColumnIndex("maxLength")))
                                put("scaleValue", cursor.getFloatOrNull(cursor.getColumnIndex("scaleValue")))
                                put("disableAutoSize", cursor.getIntOrNull(cursor.getColumnIndex("disableAutoSize")))
                                put("font", cursor.getString(cursor.getColumnIndex("font")))
                                put("fontColor", cursor.getString(cursor.getColumnIndex("fontColor")))
                                put("fontSize", cursor.getString(cursor.getColumnIndex("fontSize")))
                            }
                            rows.add(values)
                        } while (cursor.moveToNext())
                        // Drop obsolete table
                        database.execSQL("DROP TABLE IF EXISTS `templateTab`")
                        // Recreate table with the new schema
                        createTemplateTabTable(database)
                        // Inserted after the unique (templateId, recipientId, tabIdUuid) index
                        // exists, so a duplicate triple stops the migration.
                        rows.forEach { database.insert("templateTab", SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // Recreate table with the new schema
                        database.execSQL("DROP TABLE IF EXISTS `templateTab`")
                        createTemplateTabTable(database)
                    }
                }
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 24 to version 25 ${e.message}")
                throw e
            }
        }

        /**
         * Recreates templateTab with four indexes that mirror envelopeTab, keyed by templateId. It
         * has no paymentsAvailable column, and the copy does not read one.
         */
        private fun createTemplateTabTable(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `templateTab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `templateId` TEXT NOT NULL, `xPosition` INTEGER NOT NULL, `yPosition` INTEGER NOT NULL, `height` REAL, `width` REAL, `type` INTEGER NOT NULL, `tabIdUuid` TEXT NOT NULL, `tabLabel` TEXT, `pageNumber` INTEGER, `name` TEXT, `optional` INTEGER, `groupName` TEXT, `locked` INTEGER, `validationPattern` TEXT, `validationMessage` TEXT, `value` TEXT, `DSStampType` INTEGER, `maxLength` INTEGER, `scaleValue` REAL, `disableAutoSize` INTEGER, `font` TEXT, `fontColor` TEXT, `fontSize` TEXT, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            // A tabIdUuid may appear only once per template and recipient, whatever its
            // documentId.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateTab_templateId_recipientId_tabIdUuid` ON `templateTab` (`templateId`, `recipientId`, `tabIdUuid`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTab_documentId` ON `templateTab` (`documentId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTab_recipientId` ON `templateTab` (`recipientId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTab_templateId` ON `templateTab` (`templateId`)")
        }
    }
}
