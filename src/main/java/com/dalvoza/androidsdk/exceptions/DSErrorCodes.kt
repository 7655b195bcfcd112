package com.dalvoza.androidsdk.exceptions

// File to hold all the Android Sdk specific error codes
object DSErrorCodes {

    // Templates Errors
    const val ENVELOPE_TEMPLATE_CONVERSION_FAILED_DB_ERROR = 1
    const val ENVELOPE_TEMPLATE_CONVERSION_FAILED_NULL_TEMPLATE = 2

    // When an envelope is null
    const val ENVELOPE_DB_ENVELOPE_NULL = 3

    // When recipients are null for an envelope
    const val ENVELOPE_DB_ENVELOPE_RECIPIENTS_NULL = 4

    // When tabs are null for an envelope
    const val ENVELOPE_DB_ENVELOPE_TABS_NULL = 5

    // When Tab List Items are null for an envelope
    const val ENVELOPE_DB_ENVELOPE_TAB_LIST_ITEMS_NULL = 6

    // When Envelope DAO object is null
    const val ENVELOPE_DB_ENVELOPE_DAO_NULL = 7

    // When EnvelopeRecipient Dao is null
    const val ENVELOPE_DB_ENVELOPE_RECIPIENT_DAO_NULL = 8

    // When Envelope Tab Dao is null
    const val ENVELOPE_DB_ENVELOPE_TAB_DAO_NULL = 9

    // When Tab List Item Dao is null
    const val ENVELOPE_DB_ENVELOPE_TAB_LIST_ITEM_DAO_NULL = 10

    // When EnvelopeDocument Dao is null
    const val ENVELOPE_DB_ENVELOPE_DOCUMENT_DAO_NULL = 11

    // When EnvelopeDocuments are null for an envelope
    const val ENVELOPE_DB_ENVELOPE_DOCUMENTS_NULL = 12

    // When EnvelopeCustomFields Dao is null
    const val ENVELOPE_DB_ENVELOPE_CUSTOM_FIELDS_DAO_NULL = 13

    // When EnvelopeCustomFields is Null
    const val ENVELOPE_DB_ENVELOPE_CUSTOM_FIELDS_NULL = 14

    // Envelope Caching Errors
    const val ENVELOPE_GET_CACHED_ENVELOPE_NULL = 15
    const val ENVELOPE_GET_CACHED_ENVELOPE_ERROR = 16
    const val ENVELOPE_CACHE_ENVELOPE_ERROR = 17

    // Envelope Creation Errors
    const val ENVELOPE_CREATE_ONLINE_ERROR = 18
    /**
     * DSTextCustomField.Builder uses this for every build failure, so callers see the string "19".
     */
    const val ENVELOPE_CREATE_ENVELOPE_ERROR = 19

    // Envelope Update Errors
    const val ENVELOPE_UPDATE_ENVELOPE_RECIPIENT_ERROR = 20
    const val ENVELOPE_UPDATE_ENVELOPE_ERROR = 21

    // Envelope Delete Errors
    const val ENVELOPE_DELETE_ENVELOPE_ERROR = 22

    // Envelope Replace Errors
    const val ENVELOPE_REPLACE_ENVELOPE_ERROR = 30

    // Generic DB Exception Error code
    const val DB_ERROR = 23

    /**
     * Values are not assigned in declaration order (30 sits above 23), so search the whole object
     * before picking a new number; the compiler does not reject duplicates.
     */
    const val ENVELOPE_SYNC_ERROR = 24
    const val NETWORK_CONNECTION_ERROR = 25

    const val ENVELOPE_GET_ENVELOPE_IDS_ERROR = 26
    const val ENVELOPES_SYNC_ALL_ERROR = 27
    const val ENVELOPES_SYNC_ALL_IN_PROGRESS_ERROR = 28
    const val NO_ENVELOPES_TO_SYNC_ERROR = 29

    const val ENVELOPE_DOCUMENT_DOWNLOAD_ERROR = 31
    const val ENVELOPE_RETRIEVING_ERROR = 32
    const val ENVELOPE_ERROR_UPLOADING_SIGNATURE = 33
    const val ENVELOPE_ERROR_UPLOADING_INITIALS = 34
    const val ENVELOPE_ERROR_GET_RECIPIENT_SIGNATURE = 35
    const val ENVELOPE_ERROR_GET_ENVELOPE = 36
    const val ENVELOPE_ERROR_GET_ENVELOPE_STATUS_NOT_COMPLETED = 37

    /**
     * 40 is declared before 39; numeric order does not follow line order.
     */
    const val LOW_NETWORK_SIGNAL_ERROR = 40
    const val SLOW_NETWORK_CONNECTION_ERROR = 39

    const val ENVELOPE_DB_RECIPIENT_TAB_NOT_FOUND = 41

    // Auth Errors
    const val AUTHENTICATION_TOKEN_EXPIRED_NO_REFRESH_TOKEN = 602
    /**
     * Auth codes sit in the 600 range, declared as 602, 600, 601.
     */
    const val AUTHENTICATION_ERROR_LOGGED_WITH_ANOTHER_ACCOUNT = 600
    const val AUTHENTICATION_ERROR_INVALID_SESSION = 601

    // Fetching envelopes
    const val ENVELOPE_FETCHED_ENVELOPE_NULL = 400
    /**
     * Fetch codes use 400 to 403.
     */
    const val ENVELOPE_GET_ENVELOPE_ERROR = 401
    const val ENVELOPE_GET_ENVELOPE_BUILD_DOCUMENT_ERROR = 402
    const val ENVELOPE_GET_ENVELOPE_BUILD_CUSTOM_FIELD_ERROR = 403

    // Template online signing not implemented
    const val TEMPLATE_ERROR_ONLINE_SIGNING_NOT_IMPLEMENTED = 300
    /**
     * Template conversion has codes in two places: 1 and 2 near the top, and 200 here.
     */
    const val ENVELOPE_TEMPLATE_CONVERSION_FAILED_ERROR = 200

    // Online signing features
    const val ONLINE_SIGNING_ERROR_CFR_PART_11 = 500
    /**
     * Online signing codes run 500 to 506, one per feature listed.
     */
    const val ONLINE_SIGNING_ERROR_MOBILE_SIGNING_DISABLED = 501
    const val ONLINE_SIGNING_ERROR_SUPP_DOCS = 502
    const val ONLINE_SIGNING_ERROR_SBS = 503
    const val ONLINE_SIGNING_ERROR_ENOTARY = 504
    const val ONLINE_SIGNING_ERROR_STAMPS = 505
    const val ONLINE_SIGNING_ERROR_PAYMENT = 506

    /**
     * Offline signing codes occupy 700 to 705 but are declared out of numeric order.
     */
    const val ENVELOPE_OFFLINE_SIGNING_DOCUMENT_DOWNLOAD_ERROR = 700
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_CD_DOWNLOAD_ERROR = 703
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_NOT_ELIGIBLE = 701
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_IS_DOWNLOADING = 704
    const val ENVELOPE_OFFLINE_USER_NOT_AUTHENTICATED = 705
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_CACHE_ERROR = 702
}
