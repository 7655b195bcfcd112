package com.dalvoza.androidsdk.util

/**
 * Applications wide constants.
 */
object Constants {
    /**
     * Offset applied to OAuth access token expiration.
     */
    const val TOKEN_EXPIRES_IN_OFFSET = 30 * 60 * 1000L //30 minutes in milliseconds

    /**
     * Offset applied to JWT access token expiration.
     */
    const val JWT_TOKEN_EXPIRES_IN_OFFSET = 60 * 1000L //60 seconds in milliseconds

    /**
     * Keys for persisted user data; renaming one leaves values already stored under the old key
     * unreadable.
     */
    const val STORE_KEY_AUTHUSER = "DSAuthUser"
    const val STORE_KEY_USERINFO = "DSUserInfo"
    const val STORE_KEY_USER_SIGNATURE = "UserSignature"
    const val STORE_KEY_USER_INITIALS = "UserInitials"

    /**
     * Maximum envelope name length
     */
    const val MAX_ENVELOPE_NAME_LENGTH = 950

    /**
     * Maximum email subject length
     */
    const val MAX_EMAIL_SUBJECT_LENGTH = 1000

    /**
     * Maximum email blurb length
     */
    const val MAX_EMAIL_BLURB_LENGTH = 10000

    /**
     * Maximum custom field name length
     */
    const val MAX_CUSTOMFIELD_NAME_LENGTH = 49

    /**
     * Maximum custom field value length
     */
    const val MAX_CUSTOMFIELD_VALUE_LENGTH = 100

    /**
     * Client user id length
     */
    const val MAX_CLIENT_USER_ID_LENGTH = 100

    /**
     * Maximum document name length
     */
    const val MAX_DOCUMENT_NAME_LENGTH = 1000

    /**
     * Unspecified network downstream link
     */
    const val NETWORK_DOWNSTREAM_LINK_UNSPECIFIED = -1

    /**
     * Unspecified network upstream link
     */
    const val NETWORK_UPSTREAM_LINK_UNSPECIFIED = -1

    /**
     * Offline Signing
     */
    const val OFFLINE_SIGNING_ACTIVITY_CLASS: String =
        "com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity"
    /**
     * Intent extra keys; the sending and receiving sides must use the same strings, so changing
     * one breaks the hand-off.
     */
    const val EXTRA_FILE_PATH: String = "FilePath"
    const val EXTRA_ENVELOPE_ID: String = "EnvelopeId"
    const val EXTRA_SIGNING_URL: String = "SigningURL"
    const val EXTRA_RECIPIENT_ID: String = "RecipientId"
    const val EXTRA_RECIPIENT_CLIENT_USER_ID: String = "ClientUserId"
    const val EXTRA_CURRENT_STATE: String = "CurrentState"

    /**
     * Extras marking an offline signing session and the time it started.
     */
    const val EXTRA_IS_OFFLINE_SIGNING: String = "IsOfflineSigning"
    const val EXTRA_OFFLINE_SIGNING_START_TIME: String = "OfflineSigningStartTime"
    /**
     * Referenced by name rather than class, so renaming or moving the activity does not update
     * this string.
     */
    const val DOCUMENT_PREVIEW_ACTIVITY_CLASS: String =
        "com.dalvoza.androidsdk.offline.ui.activities.DocumentPreviewActivity"
}
