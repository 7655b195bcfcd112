/*
 * Upgrades from version 18 to version 19 by adding a nullable recipientSignatureProvider text
 * column to envelope recipients and a nullable paymentsAvailable integer column to envelope tabs.
 * Existing rows read NULL in both. Errors are logged and not passed to the caller, and if the
 * first ALTER fails the second is not run.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.ENVELOPE_RECIPIENT_TABLE_NAME
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.ENVELOPE_TAB_TABLE_NAME

internal class MigrationHelper_18_19 {
    companion object {
        private val TAG = MigrationHelper_18_19::class.java.simpleName

        fun migrate_18_19(database: SupportSQLiteDatabase) {
            try {
                // Envelope Recipient Table
                database.execSQL(
                    "ALTER TABLE `$ENVELOPE_RECIPIENT_TABLE_NAME` " +
                            "ADD COLUMN `recipientSignatureProvider` TEXT"
                )
                // Runs only after the recipient column has been added.
                database.execSQL(
                    "ALTER TABLE `$ENVELOPE_TAB_TABLE_NAME` " +
                            "ADD COLUMN `paymentsAvailable` INTEGER"
                )
            } catch (sqle: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 18 to version 19 ${sqle.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 18 to version 19 ${e.message}")
            }
        }
    }
}
