/*
 * Adds a nullable signInEachLocation INTEGER column to the envelopeRecipient and templateRecipient
 * tables for schema 31, so existing rows read NULL for it.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

internal class MigrationHelper_30_31 {
    companion object {
        private val TAG = MigrationHelper_30_31::class.java.simpleName

        fun migrate_30_31(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `envelopeRecipient` ADD COLUMN `signInEachLocation` INTEGER")
                database.execSQL("ALTER TABLE `templateRecipient` ADD COLUMN `signInEachLocation` INTEGER")
            } catch (exception: SQLiteException) {
                // SQLiteException is caught before Exception because it is a subclass of it.
                // Either way the error is logged, not rethrown, and the templateRecipient ALTER is
                // skipped if the first one failed.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 30 to version 31 ${exception.message}"
                )
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 30 to version 31 ${exception.message}"
                )
            }
        }
    }
}
