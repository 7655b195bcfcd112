/*
 * Adds a nullable TEXT column eSignAgreement to envelopeRecipient only, moving the schema from 23
 * to 24. templateRecipient is not changed here.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

class MigrationHelper_23_24 {
    companion object {
        private val TAG: String = MigrationHelper_23_24::class.java.simpleName

        /**
         * Migrate from 23 version to 24 version
         */
        fun migrate_23_24(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `envelopeRecipient` ADD COLUMN `eSignAgreement` TEXT")
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 23 to version 24 ${e.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 23 to version 24 ${e.message}")
            }
        }
    }
}
