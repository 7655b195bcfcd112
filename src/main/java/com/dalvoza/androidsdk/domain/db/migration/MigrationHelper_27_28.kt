/*
 * Adds a nullable anchorCaseSensitive INTEGER column to envelopeTab and then templateTab for
 * schema 28, so existing rows read NULL for it. Exceptions are logged and not rethrown; if the
 * first ALTER fails, the second is skipped.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

internal class MigrationHelper_27_28 {
    companion object {
        private val TAG = MigrationHelper_27_28::class.java.simpleName

        fun migrate_27_28(database: SupportSQLiteDatabase) {
            try {
                database.execSQL("ALTER TABLE `envelopeTab` ADD COLUMN `anchorCaseSensitive` INTEGER")
                database.execSQL("ALTER TABLE `templateTab` ADD COLUMN `anchorCaseSensitive` INTEGER")
            } catch (exception: SQLiteException) {
                // Unlike migrate_26_27, this handler does not rethrow, so the method returns
                // normally after logging.
                DSMLog.e(
                    TAG,
                    "SQLiteException in migrate from database version 27 to version 28 ${exception.message}"
                )
            } catch (exception: Exception) {
                DSMLog.e(
                    TAG,
                    "Failed to migrate database version 27 to version 28 ${exception.message}"
                )
            }
        }
    }
}
