/*
 * Upgrades the schema from version 32 to 33 by creating the consumer disclosure table, whose name
 * comes from MigrationConstants. IF NOT EXISTS makes the statement a no-op when the table is
 * already there. Any exception is logged instead of being rethrown, so the function returns
 * normally.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.migration.MigrationConstants.Companion.CONSUMER_DISCLOSURE_TABLE_NAME

internal class MigrationHelper_32_33 {
    companion object {
        private val TAG = MigrationHelper_32_33::class.java.simpleName

        fun migrate_32_33(database: SupportSQLiteDatabase) {
            try {
                // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. Every other
                // column, INTEGER ones such as withdrawByPhone and enableEsign as well as the TEXT
                // ones, allows NULL; only id is NOT NULL.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `$CONSUMER_DISCLOSURE_TABLE_NAME` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`accountEsignId` TEXT, `companyName` TEXT, `companyPhone` TEXT, `withdrawEmail` TEXT, " +
                        "`withdrawalByEmail` INTEGER, `withdrawByPhone` INTEGER, `withdrawByMail` INTEGER, " +
                        "`withdrawAddressLine1` TEXT, `withdrawAddressLine2` TEXT, `withdrawCity` TEXT, `withdrawState` TEXT, " +
                        "`withdrawPostalCode` TEXT, `withdrawConsequences` TEXT, `withdrawOther` TEXT, `withdrawPhone` TEXT, " +
                        "`changeEmail` TEXT, `changeEmailOther` TEXT, `copyCostPerPage` TEXT, `copyRequestEmail` TEXT, " +
                        "`copyFeeCollectionMethod` TEXT, `custom` INTEGER, `pdfId` TEXT, `enableEsign` INTEGER, " +
                        "`languageCode` TEXT, `esignAgreement` TEXT, `esignText` TEXT, `allowCDWithdraw` INTEGER, " +
                        "`useConsumerDisclosureWithinAccount` INTEGER)"
                )
            } catch (exception: SQLiteException) {
                // SQLiteException is caught before the general Exception so that its log line
                // reports the SQLite failure separately.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 32 to version 33 ${exception.message}"
                )
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 32 to version 33 ${exception.message}"
                )
            }
        }
    }
}
