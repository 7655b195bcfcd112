/*
 * Adds four nullable columns for auto-size, font, font color and font size to both envelopeTab and
 * templateTab, moving the schema from 19 to 20. The statements run in order in one try block, so
 * the first one that throws skips the rest; the error is logged, not rethrown, and the method
 * returns normally.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

class MigrationHelper_19_20 {
    companion object {
        private val TAG: String = MigrationHelper_19_20::class.java.simpleName

        /**
         * Migrate from 19 version to 20 version
         */
        fun migrate_19_20(database: SupportSQLiteDatabase) {
            try {
                // No default is given, so SQLite fills the new column with NULL for existing rows.
                // Running it again fails with a duplicate column error.
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `disableAutoSize` INTEGER")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `font` TEXT")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `fontColor` TEXT")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `fontSize` TEXT")

                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `disableAutoSize` INTEGER")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `font` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `fontColor` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `fontSize` TEXT")
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 19 to version 20 ${e.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 19 to version 20 ${e.message}")
            }
        }
    }
}
