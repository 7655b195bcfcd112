/*
 * Adds a nullable INTEGER column telemetry_is_app_event to telemetryEvent, moving the schema from
 * 21 to 22. Existing rows read NULL there.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

class MigrationHelper_21_22 {
    companion object {
        private val TAG: String = MigrationHelper_21_22::class.java.simpleName

        /**
         * Migrate from 21 version to 22 version
         */
        fun migrate_21_22(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `telemetryEvent` ADD COLUMN `telemetry_is_app_event` INTEGER")
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 21 to version 22 ${e.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 21 to version 22 ${e.message}")
            }
        }
    }
}
