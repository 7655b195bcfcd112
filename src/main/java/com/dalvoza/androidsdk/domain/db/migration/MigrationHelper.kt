/*
 * Moves the SDK's SQLite schema from version 13 to 17 through a SupportSQLiteDatabase.
 * migrate_13_17 is the only public method: it adds a roleName column to the recipient table,
 * rebuilds the envelope tab table while keeping its rows, and drops and recreates the template tab
 * and template tab list item tables empty. Rebuilding reads every row, drops the table, recreates
 * it with a create helper and reinserts the rows. The create helpers use IF NOT EXISTS, so each
 * one must follow a DROP to get the new schema. Failures are logged under TAG and rethrown.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.core.database.getFloatOrNull
import androidx.core.database.getIntOrNull
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.ENVELOPE_TABLE_NAME
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.ENVELOPE_TAB_TABLE_NAME
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.TEMPLATE_TABLE_NAME
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.TEMPLATE_TAB_LIST_ITEM_TABLE_NAME
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.TEMPLATE_TAB_TABLE_NAME

internal class MigrationHelper {
    companion object {
        const val TAG = "MigrationHelper"

        /**
         * The steps run in a fixed order: the ALTER, then the envelope tab rebuild, then the
         * template tables. This method opens no transaction itself, so if a later step fails, the
         * earlier steps stay applied unless the caller rolls them back.
         */
        fun migrate_13_17(database: SupportSQLiteDatabase) {
            try {
                // ADD COLUMN without a default leaves roleName NULL for every existing recipient
                // row. The ALTER fails if the column already exists, and that failure ends the
                // migration through the handlers below.
                database.execSQL("ALTER TABLE ${MigrationConstants.ENVELOPE_RECIPIENT_TABLE_NAME}  ADD COLUMN roleName TEXT")

                migrateEnvelopeTabTable(database)

                // The template tab table is dropped without its rows being copied, so it starts
                // empty under the new schema built by createTemplateTabTable.
                database.execSQL("DROP TABLE IF EXISTS `$TEMPLATE_TAB_TABLE_NAME`")
                createTemplateTabTable(database)
                // The list item table is likewise discarded and rebuilt empty.
                dropAndCreateTemplateTabListTable(database)
            } catch (sqle: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 13 to version 17 ${sqle.message}")
                throw sqle
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 13 to version 17 ${e.message}")
                throw e
            }
        }
        /**
         * Copies every envelope tab row into memory before dropping the table, because the cursor
         * reads from the very table that is about to be replaced. Example: a table with 3 rows
         * yields a list of 3 ContentValues; then the table is dropped and recreated, and 3 inserts
         * follow, each with its old id plus maxLength 0 and scaleValue 1.
         */
        private fun migrateEnvelopeTabTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM $ENVELOPE_TAB_TABLE_NAME").use { cursor ->
                    if (cursor.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        do {
                            val contentValues = ContentValues()
                            // Each getColumnIndex call assumes the old table has a column of that
                            // name. The lookup is repeated for every row.
                            contentValues.put("id", cursor.getInt(cursor.getColumnIndex("id")))
                            contentValues.put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")))
                            contentValues.put("recipientId", cursor.getLong(cursor.getColumnIndex("recipientId")))
                            contentValues.put("envelopeId", cursor.getString(cursor.getColumnIndex("envelopeId")))
                            contentValues.put("xPosition", cursor.getInt(cursor.getColumnIndex("xPosition")))
                            contentValues.put("yPosition", cursor.getInt(cursor.getColumnIndex("yPosition")))
                            // The OrNull readers keep SQL NULL as null in the ContentValues, so
                            // nullable columns such as height, width, pageNumber, optional, locked
                            // and stampType stay NULL after the copy.
                            contentValues.put("height", cursor.getFloatOrNull(cursor.getColumnIndex("height")))
                            contentValues.put("width", cursor.getFloatOrNull(cursor.getColumnIndex("width")))
                            contentValues.put("type", cursor.getInt(cursor.getColumnIndex("type")))
                            contentValues.put("tabIdUuid", cursor.getString(cursor.getColumnIndex("tabIdUuid")))
                            contentValues.put("tabLabel", cursor.getString(cursor.getColumnIndex("tabLabel")))
                            contentValues.put("pageNumber", cursor.getIntOrNull(cursor.getColumnIndex("pageNumber")))
                            contentValues.put("name", cursor.getString(cursor.getColumnIndex("name")))
                            contentValues.put("optional", cursor.getIntOrNull(cursor.getColumnIndex("optional")))
                            contentValues.put("groupName", cursor.getString(cursor.getColumnIndex("groupName")))
                            contentValues.put("value", cursor.getString(cursor.getColumnIndex("value")))
                            contentValues.put("locked", cursor.getIntOrNull(cursor.getColumnIndex("locked")))
                            contentValues.put("validationPattern", cursor.getString(cursor.getColumnIndex("validationPattern")))
                            contentValues.put("validationMessage", cursor.getString(cursor.getColumnIndex("validationMessage")))
                            contentValues.put("stampType", cursor.getIntOrNull(cursor.getColumnIndex("stampType")))
                            // These two values are not read from the old row, so every copied row
                            // gets the same pair.
                            contentValues.put("maxLength", 0) // Default Value
                            contentValues.put("scaleValue", 1f) // Default Value
                            rows.add(contentValues)

                            // End Db Mapping
                        } while (cursor.moveToNext())
                        database.execSQL("DROP TABLE IF EXISTS `$ENVELOPE_TAB_TABLE_NAME`")
                        createEnvelopeTabTable(database)
                        // Rows are inserted with their original id values, so ids are unchanged by
                        // the rebuild. A row whose envelopeId or tabIdUuid is null is rejected by
                        // the new NOT NULL columns.
                        rows.forEach { database.insert(ENVELOPE_TAB_TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, it) }
                    } else {
                        // An empty table needs no copy, only the new schema.
                        database.execSQL("DROP TABLE IF EXISTS `$ENVELOPE_TAB_TABLE_NAME`")
                        createEnvelopeTabTable(database)
                    }
                }
            } catch (sqle: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 13 to version 17 ${sqle.message}")
                throw sqle
            }
        }

        /**
         * Drops and recreates the template tab table before the loop, while the cursor is still
         * open on the old rows. It then inserts each row as it is read, with maxLength 0 and
         * scaleValue 1. An SQLiteException here is logged and not rethrown, so the method returns
         * normally.
         */
        private fun migrateTemplateTabTable(database: SupportSQLiteDatabase) {
            try {
                database.query("SELECT * FROM $TEMPLATE_TAB_TABLE_NAME").use { cursor ->
                    if (cursor.moveToFirst()) {
                        database.execSQL("DROP TABLE IF EXISTS `$TEMPLATE_TAB_TABLE_NAME`")
                        createTemplateTabTable(database)
                        do {
                            val contentValues = ContentValues()
                            contentValues.put("id", cursor.getInt(cursor.getColumnIndex("id")))
                            contentValues.put("documentId", cursor.getLong(cursor.getColumnIndex("documentId")))
                            contentValues.put("recipientId", cursor.getLong(cursor.getColumnIndex("recipientId")))
                            contentValues.put("templateId", cursor.getString(cursor.getColumnIndex("templateId")))
                            contentValues.put("xPosition", cursor.getInt(cursor.getColumnIndex("xPosition")))
                            contentValues.put("yPosition", cursor.getInt(cursor.getColumnIndex("yPosition")))
                            // Unlike the envelope copy, these reads use getFloat and getInt, so
                            // the value put is always a number and never NULL.
                            contentValues.put("height", cursor.getFloat(cursor.getColumnIndex("height")))
                            contentValues.put("width", cursor.getFloat(cursor.getColumnIndex("width")))
                            contentValues.put("type", cursor.getInt(cursor.getColumnIndex("type")))
                            contentValues.put("tabIdUuid", cursor.getString(cursor.getColumnIndex("tabIdUuid")))
                            contentValues.put("tabLabel", cursor.getString(cursor.getColumnIndex("tabLabel")))
                            contentValues.put("pageNumber", cursor.getInt(cursor.getColumnIndex("pageNumber")))
                            contentValues.put("name", cursor.getString(cursor.getColumnIndex("name")))
                            contentValues.put("optional", cursor.getInt(cursor.getColumnIndex("optional")))
                            contentValues.put("groupName", cursor.getString(cursor.getColumnIndex("groupName")))
                            contentValues.put("locked", cursor.getInt(cursor.getColumnIndex("locked")))
                            contentValues.put("validationPattern", cursor.getString(cursor.getColumnIndex("validationPattern")))
                            contentValues.put("validationMessage", cursor.getString(cursor.getColumnIndex("validationMessage")))
                            contentValues.put("value", cursor.getString(cursor.getColumnIndex("value")))
                            contentValues.put("stampType", cursor.getInt(cursor.getColumnIndex("stampType")))
                            contentValues.put("maxLength", 0) // Default Value
                            contentValues.put("scaleValue", 1f) // Default Value
                            database.insert(TEMPLATE_TAB_TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, contentValues)

                            // End Db Mapping
                        } while (cursor.moveToNext())
                    } else {
                        database.execSQL("DROP TABLE IF EXISTS `$TEMPLATE_TAB_TABLE_NAME`")
                        createTemplateTabTable(database)
                    }
                }
            } catch (sqle: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 13 to version 17 ${sqle.message}")
            }
        }

        /**
         * Builds the template tab schema and its four indexes. IF NOT EXISTS makes this a no-op on
         * an existing table, which is why every caller drops the table first.
         */
        private fun createTemplateTabTable(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `$TEMPLATE_TAB_TABLE_NAME` " +
                        "(" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`documentId` INTEGER NOT NULL, " +
                        "`recipientId` INTEGER NOT NULL, " +
                        "`templateId` TEXT NOT NULL, " +
                        "`xPosition` INTEGER NOT NULL, " +
                        "`yPosition` INTEGER NOT NULL, " +
                        "`height` REAL, " +
                        "`width` REAL, " +
                        "`type` INTEGER NOT NULL, " +
                        "`tabIdUuid` TEXT NOT NULL, " +
                        "`tabLabel` TEXT, " +
                        "`pageNumber` INTEGER, " +
                        "`name` TEXT, " +
                        "`optional` INTEGER, " +
                        "`groupName` TEXT, " +
                        "`locked` INTEGER, " +
                        "`validationPattern` TEXT, " +
                        "`validationMessage` TEXT, " +
                        "`value` TEXT, " +
                        "`stampType` INTEGER, " +
                        "`maxLength` INTEGER, " +
                        "`scaleValue` REAL, " +
                        "FOREIGN KEY(`templateId`) REFERENCES `$TEMPLATE_TABLE_NAME`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")"
            )
            // The unique index lets each templateId, recipientId and tabIdUuid triple appear once,
            // so a second insert with the same triple fails.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_TABLE_NAME}_templateId_recipientId_tabIdUuid` ON `$TEMPLATE_TAB_TABLE_NAME` (`templateId`, `recipientId`, `tabIdUuid`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_TABLE_NAME}_documentId` ON `$TEMPLATE_TAB_TABLE_NAME` (`documentId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_TABLE_NAME}_recipientId` ON `$TEMPLATE_TAB_TABLE_NAME` (`recipientId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_TABLE_NAME}_templateId` ON `$TEMPLATE_TAB_TABLE_NAME` (`templateId`)")
        }
        /**
         * Same columns as the template tab schema, but keyed to envelopes: envelopeId references
         * the envelope table with cascade delete. There is no unique index, so repeated tabIdUuid
         * values for one envelope and recipient are accepted.
         */
        private fun createEnvelopeTabTable(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `$ENVELOPE_TAB_TABLE_NAME` " +
                        "(" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`documentId` INTEGER NOT NULL, " +
                        "`recipientId` INTEGER NOT NULL, " +
                        "`envelopeId` TEXT NOT NULL, " +
                        "`xPosition` INTEGER NOT NULL, " +
                        "`yPosition` INTEGER NOT NULL, " +
                        "`height` REAL, " +
                        "`width` REAL, " +
                        "`type` INTEGER NOT NULL, " +
                        "`tabIdUuid` TEXT NOT NULL, " +
                        "`tabLabel` TEXT, " +
                        "`pageNumber` INTEGER, " +
                        "`name` TEXT, " +
                        "`optional` INTEGER, " +
                        "`groupName` TEXT, " +
                        "`value` TEXT, " +
                        "`locked` INTEGER, " +
                        "`validationPattern` TEXT, " +
                        "`validationMessage` TEXT, " +
                        "`stampType` INTEGER, " +
                        "`maxLength` INTEGER, " +
                        "`scaleValue` REAL, " +
                        "FOREIGN KEY(`envelopeId`) REFERENCES `$ENVELOPE_TABLE_NAME`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")"
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${ENVELOPE_TAB_TABLE_NAME}_documentId` ON `$ENVELOPE_TAB_TABLE_NAME` (`documentId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${ENVELOPE_TAB_TABLE_NAME}_recipientId` ON `$ENVELOPE_TAB_TABLE_NAME` (`recipientId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${ENVELOPE_TAB_TABLE_NAME}_envelopeId` ON `$ENVELOPE_TAB_TABLE_NAME` (`envelopeId`)")
        }

        /**
         * The list item table has no foreign key to the template table. Its unique index allows
         * each templateId, tabIdUuid and text triple only once, so two items with the same text in
         * one tab conflict.
         */
        private fun dropAndCreateTemplateTabListTable(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS `$TEMPLATE_TAB_LIST_ITEM_TABLE_NAME`")
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$TEMPLATE_TAB_LIST_ITEM_TABLE_NAME` " +
                    "(" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`templateId` TEXT NOT NULL, " +
                    "`tabIdUuid` TEXT NOT NULL, " +
                    "`text` TEXT NOT NULL, " +
                    "`value` TEXT NOT NULL, " +
                    "`selected` INTEGER NOT NULL" +
                    ")"
            )

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_LIST_ITEM_TABLE_NAME}_templateId_tabIdUuid_text` ON `$TEMPLATE_TAB_LIST_ITEM_TABLE_NAME` (`templateId`, `tabIdUuid`, `text`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_LIST_ITEM_TABLE_NAME}_templateId` ON `$TEMPLATE_TAB_LIST_ITEM_TABLE_NAME` (`templateId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_${TEMPLATE_TAB_LIST_ITEM_TABLE_NAME}_tabIdUuid` ON `$TEMPLATE_TAB_LIST_ITEM_TABLE_NAME` (`tabIdUuid`)")
        }
    }
}
