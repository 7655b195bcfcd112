/*
 * Adds emailBody, emailSubject and emailSupportedLanguage TEXT columns to envelopeRecipient and
 * then to templateRecipient, moving the schema from 22 to 23. Each statement runs only if the one
 * before it succeeded. Any exception ends the block and is logged, not rethrown.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

class MigrationHelper_22_23 {
    companion object {
        private val TAG: String = MigrationHelper_22_23::class.java.simpleName

        /**
         * Migrate from 22 version to 23 version
         */
        fun migrate_22_23(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `envelopeRecipient` ADD COLUMN `emailBody` TEXT")
                database.execSQL("ALTER TABLE `envelopeRecipient` ADD COLUMN `emailSubject` TEXT")
                database.execSQL("ALTER TABLE `envelopeRecipient` ADD COLUMN `emailSupportedLanguage` TEXT")

                // If an envelopeRecipient statement threw, control never reaches these lines. In
                // that case templateRecipient keeps its old columns, while envelopeRecipient may
                // already have some of the new ones.
                database.execSQL("ALTER TABLE `templateRecipient` ADD COLUMN `emailBody` TEXT")
                database.execSQL("ALTER TABLE `templateRecipient` ADD COLUMN `emailSubject` TEXT")
                database.execSQL("ALTER TABLE `templateRecipient` ADD COLUMN `emailSupportedLanguage` TEXT")
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 22 to version 23 ${e.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 22 to version 23 ${e.message}")
            }
        }
    }
}
