/*
 * Moves the schema from version 17 to 18 by rebuilding the envelope document table with its rows
 * kept. migrate_17_18 calls migrateEnvelopeDocumentTable, which reads all rows into memory, drops
 * the table, recreates it through createEnvelopeDocumentTable and reinserts the rows. SQLite
 * errors are logged at both levels and rethrown.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.core.database.getIntOrNull
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.ENVELOPE_DOCUMENT_TABLE_NAME
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.ENVELOPE_TABLE_NAME

internal class MigrationHelper_17_18 {
    companion object {
        /**
         * Unlike in MigrationHelper, the tag is taken from the class's simple name at runtime, so
         * it is not a compile-time constant.
         */
        private val TAG = MigrationHelper_17_18::class.java.simpleName

        fun migrate_17_18(database: SupportSQLiteDatabase) {
            try {
                migrateEnvelopeDocumentTable(database)
            } catch (sqle: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 17 to version 18 ${sqle.message}")
                throw sqle
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 17 to version 18 ${e.message}")
                throw e
            }
        }

        /**
         * Buffers every row before the drop, because the cursor reads the table being replaced; an
         * empty table is simply dropped and recreated. Example: 2 documents give 2 ContentValues,
         * then one DROP, one CREATE with its two indexes, and 2 inserts that keep their original
         * ids.
         */
        private fun migrateEnvelopeDocumentTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM $ENVELOPE_DOCUMENT_TABLE_NAME").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        do {
                            val contentValues = ContentValues()
                            contentValues.put("id", cursor.getInt(cursor.getColumnIndex("id")))
                            contentValues.put("envelopeId", cursor.getString(cursor.getColumnIndex("envelopeId")))
                            contentValues.put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")))
                            contentValues.put("authoritativeCopy", cursor.getString(cursor.getColumnIndex("authoritativeCopy")))
                            contentValues.put("docMimeType", cursor.getString(cursor.getColumnIndex("docMimeType")))
                            contentValues.put("name", cursor.getString(cursor.getColumnIndex("name")))
                            // The value is read from the old column named order but written under
                            // the key held by
                            // MigrationConstants.ENVELOPE_DOCUMENT_COLUMN_NAME_ORDER. getIntOrNull
                            // keeps a NULL order as NULL.
                            contentValues.put(MigrationConstants.ENVELOPE_DOCUMENT_COLUMN_NAME_ORDER, cursor.getIntOrNull(cursor.getColumnIndex("order")))
                            contentValues.put("pages", cursor.getIntOrNull(cursor.getColumnIndex("pages")))
                            contentValues.put("signerMustAcknowledge", cursor.getString(cursor.getColumnIndex("signerMustAcknowledge")))
                            // size is read as an Int and widened to Long for the INTEGER NOT NULL
                            // column.
                            contentValues.put("size", cursor.getInt(cursor.getColumnIndex("size")).toLong())
                            contentValues.put("uri", cursor.getString(cursor.getColumnIndex("uri")))
                            rows.add(contentValues)

                            // End Db Mapping
                        } while (cursor.moveToNext())
                        database.execSQL("DROP TABLE IF EXISTS `$ENVELOPE_DOCUMENT_TABLE_NAME`")
                        createEnvelopeDocumentTable(database)
                        rows.forEach { database.insert(ENVELOPE_DOCUMENT_TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        database.execSQL("DROP TABLE IF EXISTS `$ENVELOPE_DOCUMENT_TABLE_NAME`")
                        createEnvelopeDocumentTable(database)
                    }
                }
            } catch (sqle: SQLiteException) {
                // The error is logged here and again by migrate_17_18, which rethrows it once
                // more.
                DSMLog.e(TAG, "SQLiteException in migrate from database version 17 to version 18 ${sqle.message}")
                throw sqle
            }
        }

        /**
         * Creates the new schema only if the table is absent, so both callers run it after the
         * DROP. order is backquoted because ORDER is an SQL keyword, and deleting an envelope
         * cascades to its document rows.
         */
        private fun createEnvelopeDocumentTable(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `$ENVELOPE_DOCUMENT_TABLE_NAME` " +
                        "(" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`envelopeId` TEXT NOT NULL, " +
                        "`documentId` INTEGER NOT NULL, " +
                        "`authoritativeCopy` TEXT, " +
                        "`docMimeType` TEXT, " +
                        "`name` TEXT NOT NULL, " +
                        "`order` INTEGER, " +
                        "`pages` INTEGER, " +
                        "`signerMustAcknowledge` TEXT, " +
                        "`size` INTEGER NOT NULL, " +
                        "`uri` TEXT NOT NULL, " +
                        "FOREIGN KEY(`envelopeId`) REFERENCES `$ENVELOPE_TABLE_NAME`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")"
            )

            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${ENVELOPE_DOCUMENT_TABLE_NAME}_id` ON `$ENVELOPE_DOCUMENT_TABLE_NAME` (`id`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${ENVELOPE_DOCUMENT_TABLE_NAME}_envelopeId` ON `$ENVELOPE_DOCUMENT_TABLE_NAME` (`envelopeId`)")
        }
    }
}
