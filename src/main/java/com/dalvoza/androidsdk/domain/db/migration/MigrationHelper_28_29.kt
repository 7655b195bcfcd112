/*
 * Adds five nullable columns (groupLabel, minimumRequired, maximumAllowed, groupRule and
 * tabGroupLabel) to envelopeTab and then to templateTab for schema 29. Each ALTER adds one column,
 * because SQLite's ADD COLUMN takes a single column per statement.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

internal class MigrationHelper_28_29 {

    companion object {
        private val TAG = MigrationHelper_28_29::class.java.simpleName

        fun migrate_28_29(database: SupportSQLiteDatabase) {
            try {
                // Statements run in order and stop at the first failure. For example, if
                // envelopeTab already has groupLabel, SQLite reports a duplicate column and none
                // of the ten columns are added.
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `groupLabel` TEXT")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `minimumRequired` INTEGER")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `maximumAllowed` INTEGER")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `groupRule` TEXT")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `tabGroupLabel` TEXT")

                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `groupLabel` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `minimumRequired` INTEGER")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `maximumAllowed` INTEGER")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `groupRule` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `tabGroupLabel` TEXT")
            } catch (exception: SQLiteException) {
                // Errors are only logged. The method returns without rethrowing and keeps whatever
                // columns were added before the failure.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 28 to version 29 ${exception.message}"
                )
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 28 to version 29 ${exception.message}"
                )
            }
        }
    }
}
