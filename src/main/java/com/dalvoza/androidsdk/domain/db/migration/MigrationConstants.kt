/*
 * Holds the table names shared by the migration helpers, so the SQL they build and the names they
 * pass to query and insert stay in step.
 */
package com.dalvoza.androidsdk.domain.db.migration

internal class MigrationConstants {
    companion object {
        const val TEMPLATE_TABLE_NAME = "template"
        const val TEMPLATE_RECIPIENT_TABLE_NAME = "templateRecipient"
        const val TEMPLATE_DOCUMENT_TABLE_NAME = "templateDocument"
        const val ENVELOPE_TABLE_NAME = "envelope"
        const val ENVELOPE_RECIPIENT_TABLE_NAME = "envelopeRecipient"
        const val ENVELOPE_DOCUMENT_TABLE_NAME = "envelopeDocument"
        const val TEMPLATE_TAB_TABLE_NAME = "templateTab"
        const val ENVELOPE_TAB_TABLE_NAME = "envelopeTab"
        const val ENVELOPE_TAB_LIST_ITEM_TABLE_NAME = "envelopeTabListItem"
        const val TEMPLATE_TAB_LIST_ITEM_TABLE_NAME = "templateTabListItem"
        const val TEMPLATE_CUSTOM_FIELDS_NAME = "templateCustomFields"
        const val ENVELOPE_CUSTOM_FIELDS_NAME = "envelopeCustomFields"
        const val TELEMETRY_EVENT_TABLE = "telemetryEvent"
        const val CONSUMER_DISCLOSURE_TABLE_NAME = "consumerDisclosure"
        /**
         * The backticks are needed because order is an SQL keyword. The 17 to 18 migration writes
         * with this quoted key but reads the old row by the bare name order.
         */
        const val ENVELOPE_DOCUMENT_COLUMN_NAME_ORDER = "`order`"
    }
}
