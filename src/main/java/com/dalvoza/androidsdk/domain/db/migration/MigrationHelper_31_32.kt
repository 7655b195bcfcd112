/*
 * Upgrades the schema from version 31 to 32 by adding the same three nullable columns to
 * envelopeTab and templateTab: two TEXT columns and one INTEGER column, which read as NULL on
 * existing rows. Any exception is caught and logged, not rethrown, so the function returns
 * normally to its caller.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

internal class MigrationHelper_31_32 {
    companion object {
        private val TAG = MigrationHelper_31_32::class.java.simpleName

        fun migrate_31_32(database: SupportSQLiteDatabase) {
            try {
                // The statements run in order, and the first failure skips the rest. For example,
                // a column that already exists makes ALTER TABLE throw.
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `conditionalParentLabel` TEXT")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `conditionalParentValue` TEXT")
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `concealValueOnDocument` INTEGER")

                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `conditionalParentLabel` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `conditionalParentValue` TEXT")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `concealValueOnDocument` INTEGER")
            } catch (exception: SQLiteException) {
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 31 to version 32 ${exception.message}"
                )
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 31 to version 32 ${exception.message}"
                )
            }
        }
    }
}
