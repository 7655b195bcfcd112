/*
 * Adds a nullable TEXT column brandId to both envelope and template, moving the schema from 25 to
 * 26. Existing rows get NULL.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

class MigrationHelper_25_26 {
    companion object {
        private val TAG: String = MigrationHelper_25_26::class.java.simpleName

        /**
         * Migrate from 25 version to 26 version
         */
        fun migrate_25_26(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `envelope` ADD COLUMN `brandId` TEXT")
                // Runs only if the envelope statement succeeded. If that one threw, for example
                // because brandId already exists there, template is left unchanged and the error
                // is just logged.
                database.execSQL("ALTER TABLE `template` ADD COLUMN `brandId` TEXT")
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 25 to version 26 ${e.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 25 to version 26 ${e.message}")
            }
        }
    }
}
