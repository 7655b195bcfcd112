/*
 * Holds fixed error message texts as compile-time string constants in one singleton. The texts
 * cover envelope creation, online and offline signing, syncing, templates, photo capture,
 * authentication and database access. There is no state, logic or call order: every member is a
 * const val read by name. Kotlin inlines const vals into each caller at compile time, so an edited
 * text only takes effect in code compiled against the new value. Names share a prefix per area,
 * which keeps each group together.
 */
package com.dalvoza.androidsdk.exceptions

/**
 * A Kotlin object is a single instance created on first access. Every member here is const, so no
 * instance is needed to read them, and Java code reads them as static final fields on
 * DSErrorMessages rather than through INSTANCE.
 */
object DSErrorMessages {
    /**
     * The limits in this group (950, 1000, 10000 and 1000 characters) exist only as text, and
     * nothing in this object checks them. Any check that enforces a limit must change together
     * with its message. The wording is "less than", so a name of exactly 950 characters is outside
     * the stated rule.
     */
    const val ENVELOPE_CREATION_ENVELOPE_NAME_LENGTH =
        "Envelope name must be less than 950 characters in length."
    const val ENVELOPE_CREATION_EMAIL_SUBJECT_LENGTH =
        "Email subject must be less than 1000 characters in length."
    const val ENVELOPE_CREATION_EMAIL_BLURB_LENGTH =
        "Email blurb must be less than 10000 characters in length."
    const val ENVELOPE_CREATION_DOCUMENT_NAME_LENGTH =
        "Document name must be less than 1000 characters in length."
    /**
     * The three duplicate rules differ in scope by their wording. Document ids must be unique, and
     * recipient ids must be unique. A repeated recipient breaks the rule only within the same
     * routing order.
     */
    const val ENVELOPE_CREATION_DUPLICATE_DOCUMENT_IDS =
        "Duplicate document Ids are not allowed."
    const val ENVELOPE_CREATION_DUPLICATE_RECIPIENTS =
        "Duplicate recipients are not allowed in same routing order."
    const val ENVELOPE_CREATION_DUPLICATE_RECIPIENT_IDS =
        "Duplicate recipient Ids are not allowed."
    const val ENVELOPE_CREATION_INVALID_HOST_EMAIL = "hostEmail must be an valid email address"
    const val ENVELOPE_CREATION_INVALID_SIGNER_EMAIL =
        "signerEmail must be an valid email address"
    const val ENVELOPE_CREATION_INVALID_SIGNER_NAME = "signerName must be provided"
    const val ENVELOPE_CREATION_INVALID_ROUTING_ORDER = "recipientId must be an integer > 1"
    const val ENVELOPE_CREATION_INVALID_RECIPIENT_IDS = "recipientId must be an integer > 1"
    /**
     * One message names all three document fields, so a missing documentId, name or uri all map to
     * this text without saying which one was absent.
     */
    const val ENVELOPE_CREATION_MISSING_DOCUMENT_FIELDS =
        "documentId, name, and uri are required"
    const val ENVELOPE_CREATION_INVALID_TEXT_CUSTOMFIELDS = "Invalid Text CustomField."
    const val ENVELOPE_CREATION_INVALID_LIST_CUSTOMFIELDS = "Invalid List CustomField"
    const val ENVELOPE_CREATION_CUSTOMFIELD_MISSING_VALUES =
        "fieldId, name, and value are required for textCustomFields"
    /**
     * The value limit is 100 characters and the name limit on the next constant is 49, both
     * phrased as "must not exceed". Exactly 100 or 49 characters is therefore still within the
     * stated rule. This value text starts with a space, and that space is part of the string any
     * comparison or concatenation sees.
     */
    const val ENVELOPE_CREATION_CUSTOMFIELD_VALUE_EXCEEDS_MAX_LIMIT = " CustomField's value must not exceed 100 characters in length."
    const val ENVELOPE_CREATION_CUSTOMFIELD_NAME_EXCEEDS_MAX_LIMIT = "CustomField's name must not exceed 49 characters in length."
    /**
     * The wording treats blank the same as null, so a name made only of spaces breaks this rule
     * even though its length is well within 950.
     */
    const val ENVELOPE_CREATION_INVALID_ENVELOPE_NAME =
        "A valid envelopeName is required and it cannot be null or blank."
    const val ENVELOPE_CREATION_DOCUMENT_DOCUMENT_URI_ERROR = "Error in Document Uri"
    const val ENVELOPE_CREATION_DOCUMENT_COPYING_ERROR = "Unable to copy document file"
    /**
     * Each minimum is one, so an empty recipient list or an empty document list breaks these
     * rules. Zero is the only count they exclude.
     */
    const val ENVELOPE_CREATION_MINIMUM_RECIPIENTS_ERROR = "At least one recipient is required to create an envelope."
    const val ENVELOPE_CREATION_MINIMUM_DOCUMENTS_ERROR = "At least one document is required to create an envelope."
    /**
     * These two tab rules are complements. Every recipient that is not carbon copy needs one or
     * more tabs, and a carbon copy recipient must have none. Changing a recipient between these
     * types flips which rule applies to its tabs.
     */
    const val ENVELOPE_CREATION_MINIMUM_TABS_ERROR = "At least one Tab is needed for each non carbon copy recipient."
    const val ENVELOPE_CREATION_TABS_NOT_ALLOWED_FOR_ERROR = "No Tabs are allowed for recipient of type Carbon Copy."
    /**
     * Each tab's recipientId has to equal the id of the recipient it belongs to. The messages
     * after this one name the required tab fields one at a time, so a tab missing several fields
     * can fall under more than one of them.
     */
    const val ENVELOPE_CREATION_MISMATCH_TAB_RECIPIENT_IDS = "Tab recipientId must match recipient's Id"
    const val ENVELOPE_CREATION_TABS_DOCUMENT_ID_EMPTY = "DocumentId must be specified"
    const val ENVELOPE_CREATION_TABS_PAGE_NUMBER_EMPTY = "Tab pageNumber must be specified"
    /**
     * The page, size and position rules say "greater than zero", so 0 is excluded as well as
     * negatives. For example, a tab with xPosition 0 falls outside the stated rule even though it
     * is not negative.
     */
    const val ENVELOPE_CREATION_TABS_PAGE_NUMBER_INVALID = "PageNumber must be greater than zero"
    const val ENVELOPE_CREATION_TABS_WIDTH_INVALID = "Width must be greater than zero"
    const val ENVELOPE_CREATION_TABS_HEIGHT_INVALID = "Height must be greater than zero"
    const val ENVELOPE_CREATION_TABS_X_POSITION_INVALID = "xPosition must be greater than zero"
    const val ENVELOPE_CREATION_TABS_Y_POSITION_INVALID = "yPosition must be greater than zero"
    const val ENVELOPE_CREATION_TABS_RECIPIENT_ID_EMPTY = "RecipientId must be specified"
    const val ENVELOPE_CREATION_TABS_TAB_TYPE_EMPTY = "Tab type must be specified"
    /**
     * The list item pair is checked by meaning in order: first the tab must have items, then the
     * default value must be among them. A list with items A and B and default C breaks only the
     * second rule.
     */
    const val ENVELOPE_CREATION_TABS_LIST_ITEMS_EMPTY = "List items must be specified for List tabs"
    const val ENVELOPE_CREATION_TABS_LIST_ITEMS_VALUE_EMPTY = "List items must contain specified default value"
    const val ENVELOPE_CREATION_TABS_RADIO_GROUP_NAME_EMPTY = "Group name must be specified for RadioGroup tabs"
    /**
     * The anchor messages cover units, an empty string, offsets and duplicates. Like the position
     * rules, both offsets must be greater than zero. The duplicate message reports the same anchor
     * string appearing more than once.
     */
    const val ENVELOPE_CREATION_TABS_ANCHOR_UNITS_INVALID = "Invalid Anchor Units specified"
    const val ENVELOPE_CREATION_TABS_ANCHOR_STRING_EMPTY = "Anchor String cannot be empty"
    const val ENVELOPE_CREATION_TABS_ANCHOR_X_OFFSET_INVALID = "Anchor XOffset must be greater than zero"
    const val ENVELOPE_CREATION_TABS_ANCHOR_Y_OFFSET_INVALID = "Anchor YOffset must be greater than zero"
    const val ENVELOPE_CREATION_TABS_ANCHOR_STRING_DUPLICATE = "Duplicate Anchor Strings found"
    const val ENVELOPE_CREATION_INVALID_EMAIL_ADDRESS_ERROR = "Invalid email address. Sample format account@company.com<"
    const val ENVELOPE_CREATION_UNSUPPORTED_TABS_ERROR = "Unsupported tabs found on recipient."
    /**
     * One text groups three conditions: the file is not valid, not parseable, or password
     * protected. The size and page messages after it state 25 MB and fewer than 2000 pages, again
     * only as text.
     */
    const val ENVELOPE_CREATION_INVALID_DOCUMENT_FORMAT_ERROR = "File is not a valid, parseable, password-free PDF"
    const val ENVELOPE_CREATION_DOCUMENT_EXCEEDS_SIZE_LIMIT_ERROR = "Your document must be smaller than 25 MB."
    const val ENVELOPE_CREATION_DOCUMENT_EXCEEDS_PAGE_LIMIT_ERROR = "Your document must contain less than 2000 pages."
    /**
     * These two texts separate a well-formed URI with no file behind it from a URI whose format is
     * itself wrong.
     */
    const val ENVELOPE_CREATION_FILE_NOT_FOUND = "File not found at specified URI."
    const val ENVELOPE_CREATION_INVALID_URI = "Invalid URI format"
    const val ENVELOPE_ERROR_CREATE_ENVELOPE = "Unable to create envelope"
    const val ENVELOPE_ERROR_NOT_FOUND = "No envelope found"
    const val ENVELOPE_ERROR_NO_RECIPIENTS = "Envelope contains no recipients"
    const val ENVELOPE_ERROR_LOAD = "Unable to load envelope"
    const val ENVELOPE_ERROR_CACHE = "Unable to cache envelope"
    const val ENVELOPE_TEMPLATE_CONVERSION_FAILED_NULL_TEMPLATE = "Null template - cannot convert"
    const val ENVELOPE_TEMPLATE_CONVERSION_FAILED_DB_ERROR = "Failed to convert template to envelope"
    const val ENVELOPE_ERROR_UNABLE_TO_CREATE_ENVELOPE = "Unable to create envelope from local envelope"
    const val ENVELOPE_ERROR_ENVELOPE_SIGNED_OFFLINE_WAITING_FOR_SYNC =
        "Envelope is signed Offline and waiting for syncing"
    const val ENVELOPE_STATUS_NOT_COMPLETED_ERROR = "Envelope is not a Completed Envelope"
    const val ENVELOPE_FETCHED_ENVELOPE_NULL = "Fetched envelope is null"
    const val ENVELOPE_FETCHED_ENVELOPE_NOT_FOUND_IN_DB = "Fetched envelope is not found in DB"
    /**
     * This text ends with a colon and no space, so any detail appended after it needs its own
     * leading space. The same holds for the signingGroupName, unsupported tab type and not valid
     * status messages below.
     */
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_HAS_SIGNING_GROUP_ID_ERROR = "Envelope recipient cannot have signingGroupId:"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_CANNOT_HAVE_STAMP_TYPE_STAMP_ERROR =
        "Envelope recipient cannot have DSStampType.STAMP"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_CANNOT_BE_NOTARY_ERROR =
        "Envelope recipient ips type cannot be notary"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_HAS_SIGNING_GROUP_NAME_ERROR =
        "Envelope recipient cannot have signingGroupName:"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_IS_SBS_SIGNER_ERROR =
        "Envelope recipient cannot be SBS Signer"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_CANNOT_HAVE_PAYMENTS_AVAILABLE_ERROR =
        "Envelope recipient cannot have payments available"
    const val ENVELOPE_OFFLINE_SIGNING_UNSUPPORTED_RECIPIENT_TYPE_ERROR =
        "Unsupported recipient type"
    const val ENVELOPE_OFFLINE_SIGNING_UNSUPPORTED_TAB_TYPE_ERROR = "Unsupported tab type:"
    const val ONLINE_SIGNING_ERROR_SIGNING_DECLINED =
        "Signing session is declined"
    /**
     * This text has no trailing space, unlike
     * ENVELOPE_OFFLINE_SIGNING_CANNOT_SIGN_ENVELOPE_WITH_STATUS further down. The two give
     * different results when a status is appended directly.
     */
    const val ONLINE_SIGNING_ERROR_CANNOT_SIGN_ENVELOPE_WITH_STATUS = "Cannot Sign envelope with status"
    const val ONLINE_SIGNING_ERROR_MOBILE_SIGNING_DISABLED = "Mobile Signing is Disabled"
    const val ONLINE_SIGNING_ERROR_PAYMENT = "Cannot Sign an envelope with Payment tab"
    const val ONLINE_SIGNING_ERROR_STAMPS = "Cannot Sign an envelope with Stamp tab"
    const val ONLINE_SIGNING_ERROR_CFR_PART_11 = "Cannot Sign CFR Part 11 Envelope"
    const val ONLINE_SIGNING_ERROR_AUTH_FAILED = "Signer has entered wrong access code."
    const val ONLINE_SIGNING_ERROR_RECIPIENTS_CANNOT_SIGN =
        "Cannot Sign with the recipients"
    const val ONLINE_SIGNING_ERROR_SIGNING_SESSION_EXPIRED =
        "Signing session is expired"
    const val ONLINE_ENVELOPE_CREATION_ERROR = "Online Envelope creation is not supported at this time."
    /**
     * The text sends the caller from online signing to signOffline with a
     * DSOfflineSigningListener. If that entry point or listener is renamed, this message must
     * follow.
     */
    const val ENVELOPE_ERROR_ENVELOPE_DOES_NOT_EXIST_ON_SERVER =
        "Envelope does not exist on server. Use signOffline with DSOfflineSigningListener param for Offline Signing"
    const val OFFLINE_SIGNING_ERROR_LAUNCHING_OFFLINE_SIGNING =
        "Cannot launch Offline Signing"
    const val ENVELOPE_ERROR_ENVELOPE_NOT_CACHED_FOR_OFFLINE_SIGNING =
        "Envelope is not cached for Offline Signing"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_NOT_VALID_STATUS_ERROR = "Envelope recipient type is not valid:"
    const val ENVELOPE_OFFLINE_SIGNING_NO_RECIPIENT_TABS_ERROR = "No Envelope recipient tabs"
    const val ENVELOPE_OFFLINE_SIGNING_NOT_ENVELOPE_RECIPIENT_ERROR = "Recipient is not Envelope recipient"
    const val ENVELOPE_OFFLINE_SIGNING_NO_DOCUMENTS_FOUND =
        "No documents are found in the envelope for Offline Signing"
    /**
     * These offline signing texts each name one condition that stops an envelope or recipient from
     * being signed offline. The conditions include routing order, signing group, recipient status,
     * a missing hash, a downloading envelope and account settings.
     */
    const val ENVELOPE_OFFLINE_SIGNING_ROUTING_ORDER_NOT_SAME_ERROR = "Envelope Recipient routing order is not same as current routing order"
    const val ENVELOPE_OFFLINE_SIGNING_SIGNING_GROUP_ID_ERROR = "Envelope recipient has signingGroupId or signingGroupName"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_STATUS_ERROR = "Envelope recipient status is not sent or delivered"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_CANNOT_SIGN_OFFLINE_ERROR = "Envelope recipient cannot sign offline"
    const val ENVELOPE_OFFLINE_SIGNING_RECIPIENT_OFFLINE_SIGNING_HASH_EMPTY_ERROR =
        "Envelope recipient offlineSigningHash is empty"
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_IS_DOWNLOADING = "Envelope is Downloading"
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_CFR_21 = "Envelope is CFR Part 11"
    const val ENVELOPE_OFFLINE_SIGNING_MOBILE_SIGNING_BLOCKED = "Mobile Signing is blocked on sender's account"
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_NOT_ELIGIBLE =
        "Envelope is not allowed for Offline Signing"
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_STATUS_ERROR =
        "Envelope status is neither sent nor delivered"
    /**
     * This text ends with a space, so a status appended to it stays a separate word. For example,
     * adding "voided" gives "Cannot Sign envelope with status voided".
     */
    const val ENVELOPE_OFFLINE_SIGNING_CANNOT_SIGN_ENVELOPE_WITH_STATUS = "Cannot Sign envelope with status "
    const val ENVELOPE_OFFLINE_SIGNING_NO_CURRENT_RECIPIENTS_ERROR = "No current envelope recipients"
    const val ENVELOPE_OFFLINE_SIGNING_NO_RECIPIENT_STATUS_ERROR = "No envelope recipient status"
    const val ENVELOPE_OFFLINE_SIGNING_IN_SESSION_NOT_ENABLED =
        "User Account In Session is not enabled for Offline Signing"
    const val ENVELOPE_ID_NULL = "Envelope ID is null"
    const val ENVELOPE_SYNC_ERROR_MESSAGE = "Unable to sync offline signed envelope"
    /**
     * The sync failure texts share one opening and then name the cause: no network, slow network
     * or low signal. The sync-all text reports a second sync-all started while one was still
     * running.
     */
    const val ENVELOPE_SYNC_NO_NETWORK_ERROR =
        "Unable to sync offline signed envelope due to no Network Connection"
    const val ENVELOPE_SYNC_SLOW_NETWORK_ERROR = "Unable to sync offline signed envelope due to slow network connection"
    const val ENVELOPE_SYNC_LOW_NETWORK_SIGNAL_ERROR = "Unable to sync offline signed envelope due to low network signal"
    const val ENVELOPES_SYNC_ALL_IN_PROGRESS_ERROR = "Unable to start sync all call. Another Sync all call is in Progress"
    const val ENVELOPE_DELETE_CACHED_ENVELOPE_ERROR = "Unable to delete envelope from DB"
    const val ENVELOPE_OFFLINE_SIGNING_ENVELOPE_SUPPLEMENTAL_DOCS =
        "Envelope with Supplemental Docs is not allowed for Offline Signing"

    const val ENVELOPE_SYNC_DB_UPDATE_ERROR = "Unable to update the DB with envelope sync status"
    /**
     * By this wording, only envelopes in Sync Pending or Sync Failed status can be synced, and an
     * envelope in any other status matches this text.
     */
    const val ENVELOPE_SYNC_STATUS_ERROR =
        "Unable to sync offline signed envelope. Envelope is in neither Sync Pending nor Sync Failed status"
    const val NO_ENVELOPES_TO_SYNC_ERROR =
        "There are no pending envelopes to sync"
    /**
     * These three texts each cover one setting state: the setting off, the capture implementation
     * off, or the implementation on. The first two direct the caller to signOffline and the third
     * to signOfflineWithPhoto, so the advice depends on which state was found.
     */
    const val ENVELOPE_OFFLINE_SIGNING_ERROR_SIGN_WITH_PHOTO_NOT_ENABLED =
        "Sign with Photo setting is not enabled. Use signOffline API to start Envelope Offline Signing"
    const val ENVELOPE_OFFLINE_SIGNING_ERROR_SIGN_WITH_PHOTO_IMPLEMENTATION_NOT_ENABLED =
        "Sign with Photo Capture implementation is not enabled. Use signOffline API to start Envelope Offline Signing"
    const val ENVELOPE_OFFLINE_SIGNING_ERROR_SIGN_WITH_PHOTO_IMPLEMENTATION_ENABLED =
        "Sign with Photo Capture implementation is enabled. Use signOfflineWithPhoto API to start Envelope Offline Signing"
    /**
     * The role name texts here and further down are paired rules. Every recipient must carry a
     * role name, and no two recipients may conflict under the same one.
     */
    const val SIGNING_ERROR_IPS_RECIPIENT_MISSING_ROLE_NAME =
        "In-person recipient missing role name"
    const val ENVELOPE_OFFLINE_SIGNING_READ_ONLY_EMPTY_TEXT_TAB_ERROR =
        "Read only empty text tab"
    const val ENVELOPE_ERROR_GET_ENVELOPE_STATUS_NOT_COMPLETED =
        "Failed to get envelope. Envelope status is not completed"

    const val ERROR_DOCUMENT_NO_DATA = "There is no data in the document"

    /**
     * The captive signing texts cover an envelope with no captive recipients, a blocked recipient
     * and a recipient who is not the first signer. The SIGNING_ERROR constants after them name
     * envelope features that stop signing, such as notary, signing groups or supplemental
     * documents.
     */
    const val SIGNING_ERROR_CAPTIVE_SIGNING_ENVELOPE_HAS_NO_ACTIVE_RECIPIENTS =
        "Envelope has no captive signing recipients"
    const val SIGNING_ERROR_CAPTIVE_SIGNING_BLOCKED = "Cannot Sign envelope for this recipient"
    const val SIGNING_ERROR_CAPTIVE_SIGNING_NOT_FIRST_SIGNER = "Not a first signer"
    const val SIGNING_ERROR_SUPP_DOCS = "Cannot Sign an envelope with Supplemental docs"
    const val SIGNING_ERROR_ENOTARY = "Notary not supported"
    const val SIGNING_ERROR_SBS = "Standards-Based Signatures not supported"
    const val SIGNING_ERROR_FREE_FORM = "Cannot Sign envelope with no tabs"
    const val SIGNING_ERROR_SIGNING_GROUPS = "Signing groups not supported"
    const val SIGNING_ERROR_CONFLICTING_RECIPIENTS_WITH_SAME_ROLE = "Conflicting recipients with same role name"
    const val SIGNING_ERROR_NO_DOCUMENTS = "There are no documents in the envelope"
    const val SIGNING_ERROR_ALL_RECIPIENTS_MUST_HAVE_ROLE_NAME = "All recipients must have role names"
    const val SIGNING_ERROR_GET_CACHED_TEMPLATE = "Failed to get cached template"
    const val SIGNING_ERROR = "Error while Signing the envelope"
    const val SIGNING_ERROR_ENVELOPE_HAS_NO_ACTIVE_RECIPIENTS = "Envelope has no active recipients"
    const val SIGNING_ERROR_SIGNATURE_BITMAP_UNAVAILABLE = "Unable to get Bitmap"
    const val SIGNING_ERROR_CORRECT_DOCUMENT_UNAVAILABLE =
        "The sender is currently correcting this document. Please try accessing it again later."

    /**
     * Each document step has its own text: a missing file, a wrong type, a null cache directory
     * path and a failed download.
     */
    const val ENVELOPE_DOCUMENT_FILE_ERROR = "Document file does not exists"
    const val ENVELOPE_DOCUMENT_INVALID_DOCUMENT_TYPE_ERROR = "Invalid document type"
    const val ENVELOPE_DOCUMENT_CACHE_DIR_NULL_ERROR = "CacheDirPath is null"
    const val ENVELOPE_DOCUMENT_DOWNLOAD_ERROR = "Error in Downloading Document"
    /**
     * The template texts cover download, retrieval, envelope defaults, cached template lookup and
     * deletion, and a template or envelope id missing from the intent. They also cover conversion
     * of a template into an envelope.
     */
    const val TEMPLATE_DOWNLOAD_ERROR = "Template downloaded with error"
    const val TEMPLATE_ERROR_IN_RETRIEVING_DOWNLOADED_TEMPLATES = "Error in retrieving the downloaded templates"
    const val TEMPLATE_ERROR_ENVELOPE_DEFAULTS = "Error in Envelope Defaults"
    const val TEMPLATE_ERROR_NO_ENVELOPE_DEFAULTS = "EnvelopeDefaults are not set"
    const val TEMPLATE_NO_DOWNLOADED_TEMPLATES_AVAILABLE = "No downloaded templates available"
    const val TEMPLATE_LAST_MODIFIED_DATE_ERROR = "Template last modified date is null"
    const val TEMPLATE_CACHED_TEMPLATE_DELETE_ERROR = "Error in deleting the cached template"
    const val TEMPLATE_CACHED_TEMPLATE_RETRIEVE_ERROR = "Unable to get cached template"
    const val TEMPLATE_ERROR_NO_TEMPLATE_ID = "No template Id on the intent"
    const val TEMPLATE_ERROR_NO_ENVELOPE_ID = "No envelope Id on the intent"
    const val TEMPLATE_ERROR_NO_TEMPLATE = "No template found"
    const val TEMPLATE_ERROR_NO_TEMPLATE_RECIPIENTS = "No template recipients found"
    const val TEMPLATE_ERROR_ONLINE_SIGNING_NOT_IMPLEMENTED = "Online signing has not been implemented yet"
    const val TEMPLATE_ERROR_UNABLE_TO_CREATE_ENVELOPE = "Unable to create envelope from template"
    /**
     * These mirror the three envelope photo texts above for templates, naming useTemplateOffline
     * and useTemplateOfflineWithPhoto instead. The two groups of three must change together if the
     * photo rules change.
     */
    const val TEMPLATE_OFFLINE_SIGNING_ERROR_SIGN_WITH_PHOTO_NOT_ENABLED =
        "Sign with Photo setting is not enabled. Use useTemplateOffline API to start Template Offline Signing"
    const val TEMPLATE_OFFLINE_SIGNING_ERROR_SIGN_WITH_PHOTO_IMPLEMENTATION_NOT_ENABLED =
        "Sign with Photo Capture implementation is not enabled. Use useTemplateOffline API to start Template Offline Signing"
    const val TEMPLATE_OFFLINE_SIGNING_ERROR_SIGN_WITH_PHOTO_IMPLEMENTATION_ENABLED =
        "Sign with Photo Capture implementation is enabled. Use useTemplateOfflineWithPhoto API to start Template Offline Signing"

    const val OFFLINE_SIGNING_BITMAP_CONVERSION_ERROR = "Error while converting Bitmap to String"
    const val SIGN_WITH_PHOTO_ERROR_IN_CAPTURING_IMAGE = "Unable to capture image for Sign with Photo"
    const val SIGN_WITH_PHOTO_ERROR_OPENING_IMAGE_FILE = "Unable to open Sign with Photo image file"
    const val SIGN_WITH_PHOTO_ERROR_COMPRESSING_IMAGE = "Error in compressing image"
    const val SIGN_WITH_PHOTO_CANCELLED = "Sign with Photo image capture is cancelled"
    /**
     * The 200 KB figure is only text in this object. Any limit applied to the compressed image
     * must match it.
     */
    const val SIGN_WITH_PHOTO_COMPRESSED_IMAGE_SIZE = "Compressed image is greater than 200 KB"

    /**
     * The wording allows each signer only once in offline signing. The null texts after it name
     * which piece was missing: signer, anchor tabs, signature or initial image, or annotation.
     */
    const val OFFLINE_SIGNING_DUPLICATE_RECIPIENTS_ERROR = "You cannot repeat a signer in offline."
    const val OFFLINE_SIGNING_SIGNER_ERROR = "Signer is null"
    const val OFFLINE_SIGNING_SIGNER_ANCHOR_TABS_NOT_FOUND_ERROR = "Anchor tabs not found"
    const val OFFLINE_SIGNING_SIGNATURE_IMAGE_ERROR = "Signature Image is null"
    const val OFFLINE_SIGNING_INITIAL_IMAGE_ERROR = "Initial Image is null"
    const val OFFLINE_SIGNING_SIGNATURE_ANNOTATION_ERROR = "Signature Annotation is null"
    const val OFFLINE_SIGNING_INITIAL_ANNOTATION_ERROR = "Initials Annotation is null"

    const val WEB_ERROR_ACCESS_DENIED = "Web url access denied"

    // Cached Envelope Case
    const val ENVELOPE_GET_CACHED_ENVELOPE_ERROR = "Error occurred while fetching the envelope from DB"
    /**
     * This text is for a lookup that found no envelope. The message above covers a lookup that
     * failed with an error.
     */
    const val ENVELOPE_GET_CACHED_ENVELOPE_NULL_ERROR = "No cached envelope found"
    const val ENVELOPE_REPLACE_CACHED_ENVELOPE_ERROR = "Failed to replace envelope"
    const val ENVELOPE_UPDATE_CACHED_ENVELOPE_ERROR = "Failed to update envelope"
    const val ENVELOPE_UPDATE_CACHED_RECIPIENT_ERROR = "Failed to update recipient"
    const val ENVELOPE_DB_FAILED_TO_CACHE_ERROR = "Failed to cache envelope"

    /**
     * The text is joined from two literals, which a const val allows because concatenating
     * constants is itself a constant expression. The first part ends with a space so the words on
     * either side of the join stay apart.
     */
    const val AUTHENTICATION_ERROR_LOGGED_WITH_ANOTHER_ACCOUNT = "Error in Authentication. In order to " +
        "log in with a new account, set setClearCachedData to true on an instance of DocuSign class."
    /**
     * The two texts separate an access token that expired with no refresh token from an expired
     * session that needs a new login.
     */
    const val AUTHENTICATION_TOKEN_EXPIRED_NO_REFRESH_TOKEN = "Access token has expired and no refresh token exists."
    const val AUTHENTICATION_ERROR_INVALID_SESSION = "Session has expired. Please log in again."

    // DB
    const val DB_ERROR = "Error in accessing DB"
    const val ENVELOPE_DB_ERROR_FOR_SYNC_STATUS = "Error in accessing DB for syncStatus"
    const val ENVELOPE_DB_ERROR_FOR_ENVELOPE_IDS_GIVEN_SYNC_STATUS =
        "Error in getting envelopeId's from DB for syncStatus"
    /**
     * The data-access-object texts name which object was absent: envelope, document, custom field,
     * recipient or tab. The not-found texts after them report missing envelope, document,
     * recipient or tab records instead.
     */
    const val ENVELOPE_DB_ERROR_FOR_ENVELOPE_DAO_NOT_FOUND = "Envelope's data access object not found in the DB"
    const val ENVELOPE_DB_ERROR_FOR_DOCUMENTS_DAO_NOT_FOUND = "Envelope Document's data access object not found"
    const val ENVELOPE_DB_ERROR_FOR_CUSTOMFIELDS_DAO_NOT_FOUND = "Envelope CustomField's data access object not found in the DB"
    const val ENVELOPE_DB_ERROR_FOR_RECIPIENT_DAO_NOT_FOUND = "Envelope Recipient's data access object not found in the DB"
    const val ENVELOPE_DB_ERROR_FOR_TAB_DAO_NOT_FOUND = "Envelope Tab's data access object not found in the DB"
    const val ENVELOPE_DB_ERROR_FOR_ENVELOPE_NOT_FOUND = "Envelope not found in the DB"
    const val ENVELOPE_DB_ERROR_FOR_DOCUMENTS_NOT_FOUND = "No documents are found in the DB for this envelope"
    const val ENVELOPE_DB_ERROR_FOR_RECIPIENTS_NOT_FOUND = "No recipients are found in the DB for this envelope"
    const val ENVELOPE_DB_RECIPIENT_TAB_NOT_FOUND = "Envelope recipient tab not found in the DB"
}
