/*
 * Adds a nullable tooltip TEXT column to envelopeTab and templateTab for schema 30, leaving
 * existing rows with NULL.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

internal class MigrationHelper_29_30 {
    companion object {
        private val TAG = MigrationHelper_29_30::class.java.simpleName

        fun migrate_29_30(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `tooltip` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `tooltip` TEXT")
            } catch (exception: SQLiteException) {
                // Failures are logged but not rethrown. If the envelopeTab ALTER throws,
                // templateTab is not altered and the method still returns.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 29 to version 30 ${exception.message}"
                )
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 29 to version 30 ${exception.message}"
                )
            }
        }
    }
}
