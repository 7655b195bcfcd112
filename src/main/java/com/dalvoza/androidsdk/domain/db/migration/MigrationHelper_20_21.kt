/*
 * Creates eight unique indexes over envelope and template child tables, each keyed by the parent
 * id plus the child's own id, moving the schema from 20 to 21. Each statement uses IF NOT EXISTS,
 * so an index already present under that name is left alone. A statement that throws stops the
 * remaining ones, and the error is only logged.
 */
package com.dalvoza.androidsdk.domain.db.migration

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalvoza.androidsdk.core.util.DSMLog

class MigrationHelper_20_21 {
    companion object {
        private val TAG: String = MigrationHelper_20_21::class.java.simpleName

        /**
         * Migrate from 20 version to 21 version
         */
        fun migrate_20_21(database: SupportSQLiteDatabase) {
            try {
                // Building a unique index fails if the table already holds two rows with the same
                // key pair, for example two rows with envelopeId 5 and recipientId 3. That error
                // lands in the SQLiteException branch.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeRecipient_envelopeId_recipientId` ON `envelopeRecipient` (`envelopeId`, `recipientId`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeTab_envelopeId_recipientId_tabIdUuid` ON `envelopeTab` (`envelopeId`, `recipientId`, `tabIdUuid`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeDocument_envelopeId_documentId` ON `envelopeDocument` (`envelopeId`, `documentId`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeCustomFields_envelopeId_fieldId` ON `envelopeCustomFields` (`envelopeId`, `fieldId`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeTabListItem_envelopeId_tabIdUuid_text` ON `envelopeTabListItem` (`envelopeId`, `tabIdUuid`, `text`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateRecipient_templateId_recipientId` ON `templateRecipient` (`templateId`, `recipientId`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateDocument_templateId_documentId` ON `templateDocument` (`templateId`, `documentId`)")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateCustomFields_templateId_fieldId` ON `templateCustomFields` (`templateId`, `fieldId`)")
            } catch (e: SQLiteException) {
                DSMLog.e(TAG, "SQLiteException in migrate from database version 20 to version 21 ${e.message}")
            } catch (e: Exception) {
                DSMLog.e(TAG, "Failed to migrate database version 20 to version 21 ${e.message}")
            }
        }
    }
}
