/*
 * Rebuilds the envelopeTab and templateTab tables for the step from schema 26 to 27, so that
 * documentId and recipientId end up as TEXT columns. For each table the code reads every old row
 * into memory as ContentValues, drops the table, creates it again with the new columns and
 * indexes, and then inserts the saved rows. migrate_26_27 is the only non-private entry point, and
 * it runs the envelopeTab pass before the templateTab pass. Each pass logs a SQLiteException with
 * TAG and rethrows it, and the entry point logs what reaches it and rethrows again. The passes
 * share nothing except the database handle passed along.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.core.database.getFloatOrNull
import androidx.core.database.getIntOrNull
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

/**
 * Holds no instance state; all of the code sits in the companion object, so callers invoke
 * migrate_26_27 without creating an instance.
 */
internal class MigrationHelper_26_27 {
    companion object {

        /**
         * Log tag taken from the class's simple name and used by every error log in this file.
         */
        private val TAG = MigrationHelper_26_27::class.java.simpleName

        /**
         * Expects a database at version 26 and leaves both tab tables in the version 27 shape.
         * Every exception is logged and then rethrown, so the caller sees the migration fail
         * instead of continuing on a half-converted schema.
         */
        fun migrate_26_27(database: SupportSQLiteDatabase) {
            try {
                // This order matters when something fails: if the templateTab pass throws,
                // envelopeTab has already been dropped, recreated and refilled through this same
                // handle.
                migrateEnvelopeTabTable(database)
                migrateTemplateTabTable(database)
            } catch (exception: SQLiteException) {
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 26 to version 27 ${exception.message}"
                )
                throw exception
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 26 to version 27 ${exception.message}"
                )
                throw exception
            }
        }

        // Recreates envelopeTab, copying each row over with documentId and recipientId read as Long and stored as String
        @SuppressLint("Range")
        private fun migrateEnvelopeTabTable(database: SupportSQLiteDatabase) {
            try {
                // Reads all columns of all rows; if envelopeTab does not exist, the query fails
                // with a SQLiteException that is logged below and rethrown.
                val cursor = database.query("SELECT * FROM envelopeTab")
                // use closes the cursor when the block ends, including when an exception leaves
                // it.
                cursor.use {
                    // moveToFirst returns false for a table with no rows, which sends control to
                    // the else branch that only rebuilds the empty table.
                    if (it.moveToFirst()) {
                        // Every row stays in this list until after the old table is dropped, so
                        // memory use grows with the row count; the copy has to be complete before
                        // the drop, because the old data is gone afterward.
                        val rows = ArrayList<ContentValues>()
                        do {
                            val envelopeTabContentValues = ContentValues()

                            // Copying id keeps each row's primary key value in the new table
                            // instead of letting AUTOINCREMENT assign a fresh one.
                            val id = it.getInt(it.getColumnIndex("id"))
                            envelopeTabContentValues.put("id", id)

                            // getLong reads the stored integer, and toString turns it into decimal
                            // text, so a stored 42 becomes "42" and -7 becomes "-7", ready for the
                            // new TEXT column.
                            val documentId =
                                it.getLong(it.getColumnIndex("documentId"))
                            envelopeTabContentValues.put("documentId", documentId.toString())

                            val recipientId =
                                it.getLong(it.getColumnIndex("recipientId"))
                            envelopeTabContentValues.put("recipientId", recipientId.toString())

                            // Text columns are read with getString and put as they are, so a NULL
                            // cell stays null in the ContentValues.
                            envelopeTabContentValues.put(
                                "envelopeId",
                                it.getString(it.getColumnIndex("envelopeId"))
                            )

                            // getIntOrNull and getFloatOrNull from androidx.core return null for a
                            // NULL cell instead of 0, so nullable numeric columns keep NULL
                            // through the copy instead of turning into 0 or 0.0.
                            envelopeTabContentValues.put(
                                "xPosition",
                                it.getIntOrNull(it.getColumnIndex("xPosition"))
                            )
                            envelopeTabContentValues.put(
                                "yPosition",
                                it.getIntOrNull(it.getColumnIndex("yPosition"))
                            )
                            envelopeTabContentValues.put(
                                "height",
                                it.getFloatOrNull(it.getColumnIndex("height"))
                            )
                            envelopeTabContentValues.put(
                                "width",
                                it.getFloatOrNull(it.getColumnIndex("width"))
                            )

                            // type uses plain getInt, matching the new schema, which declares type
                            // NOT NULL; the copy therefore always puts a number here.
                            envelopeTabContentValues.put(
                                "type",
                                it.getInt(it.getColumnIndex("type"))
                            )
                            envelopeTabContentValues.put(
                                "tabIdUuid",
                                it.getString(it.getColumnIndex("tabIdUuid"))
                            )
                            envelopeTabContentValues.put(
                                "tabLabel",
                                it.getString(it.getColumnIndex("tabLabel"))
                            )
                            envelopeTabContentValues.put(
                                "pageNumber",
                                it.getIntOrNull(it.getColumnIndex("pageNumber"))
                            )
                            envelopeTabContentValues.put(
                                "name",
                                it.getString(it.getColumnIndex("name"))
                            )
                            envelopeTabContentValues.put(
                                "optional",
                                it.getIntOrNull(it.getColumnIndex("optional"))
                            )
                            envelopeTabContentValues.put(
                                "groupName",
                                it.getString(it.getColumnIndex("groupName"))
                            )
                            envelopeTabContentValues.put(
                                "value",
                                it.getString(it.getColumnIndex("value"))
                            )
                            envelopeTabContentValues.put(
                                "locked",
                                it.getIntOrNull(it.getColumnIndex("locked"))
                            )
                            envelopeTabContentValues.put(
                                "validationPattern",
                                it.getString(it.getColumnIndex("validationPattern"))
                            )
                            envelopeTabContentValues.put(
                                "validationMessage",
                                it.getString(it.getColumnIndex("validationMessage"))
                            )

                            envelopeTabContentValues.put(
                                "DSStampType",
                                it.getIntOrNull(it.getColumnIndex("DSStampType"))
                            )
                            envelopeTabContentValues.put(
                                "maxLength",
                                it.getIntOrNull(it.getColumnIndex("maxLength"))
                            )
                            envelopeTabContentValues.put(
                                "scaleValue",
                                it.getFloatOrNull(it.getColumnIndex("scaleValue"))
                            )
                            envelopeTabContentValues.put(
                                "paymentsAvailable",
                                it.getIntOrNull(it.getColumnIndex("paymentsAvailable"))
                            )
                            envelopeTabContentValues.put(
                                "disableAutoSize",
                                it.getIntOrNull(it.getColumnIndex("disableAutoSize"))
                            )
                            envelopeTabContentValues.put(
                                "font",
                                it.getString(it.getColumnIndex("font"))
                            )
                            envelopeTabContentValues.put(
                                "fontColor",
                                it.getString(it.getColumnIndex("fontColor"))
                            )
                            // This is the last column copied; the anchorString, anchorUnits,
                            // anchorXOffset, anchorYOffset and anchorIgnoreIfNotPresent columns of
                            // the new schema are not read, so every copied row gets NULL in them.
                            envelopeTabContentValues.put(
                                "fontSize",
                                it.getString(it.getColumnIndex("fontSize"))
                            )

                            // Adds the finished row; the loop then advances until moveToNext
                            // returns false after the last row.
                            rows.add(envelopeTabContentValues)
                        } while (it.moveToNext())
                        // The drop has to come first, because CREATE TABLE IF NOT EXISTS in
                        // createEnvelopeTabTable would otherwise leave the old table in place with
                        // its old column types.
                        database.execSQL("DROP TABLE IF EXISTS `envelopeTab`")
                        createEnvelopeTabTable(database)
                        // Each saved row is inserted with CONFLICT_NONE, so a row that breaks a
                        // NOT NULL column or the unique envelopeId, recipientId, tabIdUuid index
                        // makes the insert throw a SQLiteException, which is caught below.
                        rows.forEach { row -> database.insert("envelopeTab", SQLiteDatabase.CONFLICT_NONE, row) }

                    } else {
                        // The empty case still drops and recreates the table, so envelopeTab gets
                        // the new TEXT column types even when there is nothing to copy.
                        database.execSQL("DROP TABLE IF EXISTS `envelopeTab`")

                        createEnvelopeTabTable(database)
                    }

                }
            } catch (exception: SQLiteException) {
                // Logs with TAG and rethrows, so migrate_26_27 also receives the exception.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 26 to version 27 ${exception.message}"
                )
                throw exception
            }
        }


        /**
         * Creates envelopeTab and its four indexes in the version 27 layout; because of IF NOT
         * EXISTS it changes nothing while a table of that name is present, so callers drop the old
         * table first. envelopeId is declared as a foreign key to envelope, with ON DELETE
         * CASCADE.
         */
        private fun createEnvelopeTabTable(database: SupportSQLiteDatabase) {
            // documentId and recipientId are TEXT columns in the new schema
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `envelopeTab` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`documentId` TEXT NOT NULL, " +
                        "`recipientId` TEXT NOT NULL, " +
                        "`envelopeId` TEXT NOT NULL, " +
                        "`xPosition` INTEGER, " +
                        "`yPosition` INTEGER, " +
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
                        "`DSStampType` INTEGER, " +
                        "`maxLength` INTEGER, " +
                        "`scaleValue` REAL, " +
                        "`paymentsAvailable` INTEGER, " +
                        "`disableAutoSize` INTEGER, " +
                        "`font` TEXT, " +
                        "`fontColor` TEXT, " +
                        "`fontSize` TEXT, " +
                        "`anchorString` TEXT, " +
                        "`anchorUnits` TEXT, " +
                        "`anchorXOffset` INTEGER, " +
                        "`anchorYOffset` INTEGER, " +
                        "`anchorIgnoreIfNotPresent` INTEGER, " +
                        "FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")"
            )
            // The unique index allows one row per envelopeId, recipientId and tabIdUuid triple;
            // two old rows that both held recipientId 3 with the same envelopeId and tabIdUuid
            // still collide as "3" and "3".
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_envelopeTab_envelopeId_recipientId_tabIdUuid` " +
                        "ON `envelopeTab` (`envelopeId`, `recipientId`, `tabIdUuid`)"
            )
            // Plain, non-unique indexes, one per statement, on documentId, recipientId and
            // envelopeId; they reject no rows.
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

        // Recreates templateTab, copying each row over with documentId and recipientId read as Long and stored as String
        @SuppressLint("Range")
        private fun migrateTemplateTabTable(database: SupportSQLiteDatabase) {
            try {
                // Same copy as for envelopeTab; the old templateTab must exist, and its rows carry
                // templateId in place of envelopeId.
                val cursor = database.query("SELECT * FROM templateTab")
                cursor.use {
                    if (it.moveToFirst()) {
                        val rows = ArrayList<ContentValues>()
                        do {
                            val envelopeTabContentValues = ContentValues()

                            val id = it.getInt(it.getColumnIndex("id"))
                            envelopeTabContentValues.put("id", id)

                            // The same Long-to-text step as in the envelopeTab pass: a stored 42
                            // becomes "42".
                            val documentId =
                                it.getLong(it.getColumnIndex("documentId"))
                            envelopeTabContentValues.put("documentId", documentId.toString())

                            val recipientId =
                                it.getLong(it.getColumnIndex("recipientId"))
                            envelopeTabContentValues.put("recipientId", recipientId.toString())

                            // templateId takes the place of envelopeId, and a NULL here makes the
                            // reinsert fail because the new table declares it NOT NULL.
                            envelopeTabContentValues.put(
                                "templateId",
                                it.getString(it.getColumnIndex("templateId"))
                            )

                            envelopeTabContentValues.put(
                                "xPosition",
                                it.getIntOrNull(it.getColumnIndex("xPosition"))
                            )
                            envelopeTabContentValues.put(
                                "yPosition",
                                it.getIntOrNull(it.getColumnIndex("yPosition"))
                            )
                            envelopeTabContentValues.put(
                                "height",
                                it.getFloatOrNull(it.getColumnIndex("height"))
                            )
                            envelopeTabContentValues.put(
                                "width",
                                it.getFloatOrNull(it.getColumnIndex("width"))
                            )

                            envelopeTabContentValues.put(
                                "type",
                                it.getInt(it.getColumnIndex("type"))
                            )
                            envelopeTabContentValues.put(
                                "tabIdUuid",
                                it.getString(it.getColumnIndex("tabIdUuid"))
                            )
                            envelopeTabContentValues.put(
                                "tabLabel",
                                it.getString(it.getColumnIndex("tabLabel"))
                            )
                            envelopeTabContentValues.put(
                                "pageNumber",
                                it.getIntOrNull(it.getColumnIndex("pageNumber"))
                            )
                            envelopeTabContentValues.put(
                                "name",
                                it.getString(it.getColumnIndex("name"))
                            )
                            envelopeTabContentValues.put(
                                "optional",
                                it.getIntOrNull(it.getColumnIndex("optional"))
                            )
                            envelopeTabContentValues.put(
                                "groupName",
                                it.getString(it.getColumnIndex("groupName"))
                            )

                            envelopeTabContentValues.put(
                                "locked",
                                it.getIntOrNull(it.getColumnIndex("locked"))
                            )
                            envelopeTabContentValues.put(
                                "validationPattern",
                                it.getString(it.getColumnIndex("validationPattern"))
                            )
                            envelopeTabContentValues.put(
                                "validationMessage",
                                it.getString(it.getColumnIndex("validationMessage"))
                            )
                            envelopeTabContentValues.put(
                                "value",
                                it.getString(it.getColumnIndex("value"))
                            )

                            envelopeTabContentValues.put(
                                "DSStampType",
                                it.getIntOrNull(it.getColumnIndex("DSStampType"))
                            )
                            envelopeTabContentValues.put(
                                "maxLength",
                                it.getIntOrNull(it.getColumnIndex("maxLength"))
                            )
                            envelopeTabContentValues.put(
                                "scaleValue",
                                it.getFloatOrNull(it.getColumnIndex("scaleValue"))
                            )
                            // Unlike the envelopeTab pass, no paymentsAvailable value is copied,
                            // and the new templateTab schema has no such column.
                            envelopeTabContentValues.put(
                                "disableAutoSize",
                                it.getIntOrNull(it.getColumnIndex("disableAutoSize"))
                            )
                            envelopeTabContentValues.put(
                                "font",
                                it.getString(it.getColumnIndex("font"))
                            )
                            envelopeTabContentValues.put(
                                "fontColor",
                                it.getString(it.getColumnIndex("fontColor"))
                            )
                            // As in envelopeTab, the five anchor columns of the new schema are not
                            // read, so copied rows get NULL there.
                            envelopeTabContentValues.put(
                                "fontSize",
                                it.getString(it.getColumnIndex("fontSize"))
                            )

                            // Adds the finished row; the loop ends after moveToNext returns false
                            // past the last row.
                            rows.add(envelopeTabContentValues)
                        } while (it.moveToNext())
                        // Drop before create for the same reason as for envelopeTab: the create
                        // step leaves an existing table untouched.
                        database.execSQL("DROP TABLE IF EXISTS `templateTab`")
                        createTemplateTabTable(database)
                        // Reinserts the saved rows with their ids kept; a row that breaks NOT NULL
                        // or the unique templateId, recipientId, tabIdUuid index makes the insert
                        // throw a SQLiteException, which is caught below.
                        rows.forEach { row -> database.insert("templateTab", SQLiteDatabase.CONFLICT_NONE, row) }

                    } else {
                        // The empty table is still rebuilt, so it gets the new TEXT column types.
                        database.execSQL("DROP TABLE IF EXISTS `templateTab`")

                        createTemplateTabTable(database)
                    }

                }
            } catch (exception: SQLiteException) {
                // Logs with TAG and rethrows, so migrate_26_27 also receives the exception.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 26 to version 27 ${exception.message}"
                )
                throw exception
            }
        }


        /**
         * Creates templateTab in its version 27 layout, with the same columns as envelopeTab
         * except templateId in place of envelopeId and no paymentsAvailable. It declares a foreign
         * key to template(templateId) with ON DELETE CASCADE, and because of IF NOT EXISTS the old
         * table has to be dropped first.
         */
        private fun createTemplateTabTable(database: SupportSQLiteDatabase) {
            // documentId and recipientId are TEXT columns in the new schema
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `templateTab` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`documentId` TEXT NOT NULL, " +
                        "`recipientId` TEXT NOT NULL, " +
                        "`templateId` TEXT NOT NULL, " +
                        "`xPosition` INTEGER, " +
                        "`yPosition` INTEGER, " +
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
                        "`DSStampType` INTEGER, " +
                        "`maxLength` INTEGER, " +
                        "`scaleValue` REAL, " +
                        "`disableAutoSize` INTEGER, " +
                        "`font` TEXT, " +
                        "`fontColor` TEXT, " +
                        "`fontSize` TEXT, " +
                        "`anchorString` TEXT, " +
                        "`anchorUnits` TEXT, " +
                        "`anchorXOffset` INTEGER, " +
                        "`anchorYOffset` INTEGER, " +
                        "`anchorIgnoreIfNotPresent` INTEGER, " +
                        "FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")"
            )
            // One row per templateId, recipientId and tabIdUuid triple; together with the three
            // plain indexes that follow, this gives the same set of indexes as envelopeTab, keyed
            // on templateId.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_templateTab_templateId_recipientId_tabIdUuid` " +
                        "ON `templateTab` (`templateId`, `recipientId`, `tabIdUuid`)"
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_templateTab_documentId` ON `templateTab` (`documentId`)"
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_templateTab_recipientId` ON `templateTab` (`recipientId`)"
            )
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `index_templateTab_templateId` ON `templateTab` (`templateId`)"
            )
        }
    }
}
