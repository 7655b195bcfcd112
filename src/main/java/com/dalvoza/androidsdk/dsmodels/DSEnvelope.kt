/*
 * Models an envelope as a set of recipients, documents and custom fields, and checks that it is
 * well formed before use. Envelopes come from three places: the Builder, fromJSON (debug builds
 * only) and copyEnvelope. validate() runs the name, document, recipient, tab and custom-field
 * checks in that order, and the first failure throws a DSEnvelopeException. The Builder applies
 * its own length, duplicate and non-empty checks at call time or in build(), and then calls
 * validate() unless its validate flag is false.
 */
package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.BuildConfig
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.Constants
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.Date
import java.util.UUID

class DSEnvelope {
    // region public constants
    companion object {

        // region constants
        const val TAG = "DSEnvelope"
        const val ONE_KB = 1024.0
        // endregion

        @Throws(DSEnvelopeException::class, JsonSyntaxException::class, DSMCoreException::class, IOException::class)
        fun fromJSON(json: String): DSEnvelope? {
            // The branch is chosen by BuildConfig.DEBUG, so a release build never parses JSON here
            // and always throws.
            return when {
                BuildConfig.DEBUG -> {
                    try {
                        // DSEnvelope has no no-arg constructor, so Gson does not run the field
                        // initializers. Fields absent from the JSON can come back null even where
                        // their Kotlin type is non-null, which is why envelopeId, createdDateTime
                        // and downloadStatus are backfilled before the documents are rebuilt and
                        // validated.
                        Gson().fromJson(json, DSEnvelope::class.java).apply {
                            // isNullOrEmpty is used on a non-null String because Gson may leave
                            // the field null; an empty or missing id gets a fresh random UUID.
                            if (envelopeId.isNullOrEmpty()) envelopeId = UUID.randomUUID().toString()
                            if (createdDateTime == null) createdDateTime = DSMDateUtils.getTodaysDate()
                            if (downloadStatus == null) downloadStatus = DownloadStatus.DEFAULT
                            copyAllDocumentFiles()
                            validate()
                        }
                    } catch (e: JsonSyntaxException) {
                        DSMLog.e(TAG, "Unable to parse incoming JSON into an Envelope object", e)
                        throw e
                    } catch (e: DSEnvelopeException) {
                        DSMLog.e(TAG, e.localizedMessage, e)
                        throw e
                    }
                }
                else -> {
                    DSMLog.e(
                        TAG,
                        "Attempted to use DSEnvelope.fromJSON in a release build."
                    )
                    throw DSEnvelopeException(
                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                        "Attempted to use DSEnvelope.fromJSON in a release build."
                    )
                }
            }
        }

        /**
         * The result gets a new random envelopeId and default status, dates and flags from the
         * field initializers, because only name, blurb, subject, recipients, custom fields,
         * hasServerAssignedId and documents are carried over.
         */
        fun copyEnvelope(envelope: DSEnvelope): DSEnvelope {
            // recipients and customFields are passed by reference, so the copy and the source
            // share the same recipient list and custom-field object.
            return DSEnvelope(
                envelope.envelopeName,
                envelope.emailBlurb,
                envelope.emailSubject,
                envelope.recipients,
                null,
                envelope.customFields
            ).also {
                it.hasServerAssignedId = envelope.hasServerAssignedId
                // Each document is rebuilt with an empty uri while its id, name, pages, order and
                // size are kept; a null document list stays null.
                it.documents = envelope.documents?.map { document ->
                    DSDocument(
                        document.documentId,
                        document.name,
                        "",
                        document.pages,
                        document.order,
                        document.size)
                }
            }
        }

    }
    // end region

    // region public properties
    var envelopeName: String? = null
    var emailBlurb: String? = null
    var emailSubject: String? = null
    var recipients: MutableList<DSEnvelopeRecipient>? = null
    var documents: List<DSDocument>? = null
    var customFields: DSCustomFields? = null
    /**
     * Gets a random UUID at construction unless the secondary constructor or fromJSON replaces it.
     */
    var envelopeId: String = UUID.randomUUID().toString()
    var status: EnvelopeStatus = EnvelopeStatus.CREATED
    /**
     * Set to today's date when the object is constructed.
     */
    var createdDateTime: Date? = DSMDateUtils.getTodaysDate()
    var documentsUri: String? = null
    var documentsCombinedUri: String? = null
    var downloadStatus: DownloadStatus? = DownloadStatus.DEFAULT
    var hasServerAssignedId: Boolean? = false
    var transactionId: String? = null
    var syncStatus: SyncStatus? = null
    var sentDateTime: Date? = null
    var syncRetryCount: Int = 0
    var brandId: String? = null
    var senderUserId: String? = null
    var senderEmail: String?= null
    var senderName: String?= null
    /**
     * When true, validateDocuments and Builder.build accept an envelope with no documents; when
     * false, at least one document is required.
     */
    var online: Boolean = false

    var envelopeIdStamping:Boolean? = null

    // endregion

    // Primary constructor
    private constructor(
        envelopeName: String?,
        emailBlurb: String?,
        emailSubject: String?,
        recipients: MutableList<DSEnvelopeRecipient>?,
        documents: List<DSDocument>?,
        customFields: DSCustomFields?
    ) {
        this.envelopeName = envelopeName
        this.emailBlurb = emailBlurb
        this.emailSubject = emailSubject
        this.recipients = recipients
        this.documents = documents
        this.customFields = customFields
    }

    // Secondary constructor
    constructor(envelopeId: String) : this(null, null, null, null, null, null) {
        this.envelopeId = envelopeId
    }

    // region public methods
    internal fun toJSON(): String {
        // Serialises with the shared DSMUtils.gson instance rather than a new Gson, unlike
        // fromJSON.
        return DSMUtils.gson.toJson(this)
    }

    @Throws(DSMCoreException::class, DSEnvelopeException::class)
    internal fun copyAllDocumentFiles() {
        // Replaces the document list with freshly built documents. Only documentId, name and the
        // normalised uri are carried across, so any other document values are dropped, and a null
        // list becomes an empty one.
        val documentsCopy = mutableListOf<DSDocument>()
        documents?.forEach { document ->
            val uri = when {
                document.uri.startsWith("file://") -> document.uri
                else -> "file://${document.uri}"
            }
            documentsCopy.add(
                DSDocument.Builder()
                    .documentId(document.documentId)
                    .name(document.name)
                    .uri(uri)
                    .build(true))
        }
        documents = documentsCopy
    }

    @Throws(DSEnvelopeException::class, DSMCoreException::class, IOException::class)
    fun validate() {
        // Each check throws on its first failure, so a bad name hides any document or recipient
        // errors behind it.
        validateEnvelopeName()
        validateDocuments()
        validateRecipients()
        validateTabs()
        validateCustomFields()
    }
    // endregion

    // region validation methods
    @Throws(DSEnvelopeException::class)
    internal fun validateEnvelopeName() {
        // A null name makes the safe call yield null, and null != false is true, so both null and
        // "" throw here; a whitespace-only name such as " " has length 1 and passes.
        if (envelopeName?.isEmpty() != false) {
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "A valid envelopeName is required and it cannot be null or blank.")
        }

        // The non-null assertion holds because the check above already threw for null.
        if(envelopeName!!.length > Constants.MAX_ENVELOPE_NAME_LENGTH){
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Envelope name must be less than 950 characters in length.")
        }
    }

    @Throws(DSEnvelopeException::class, DSMCoreException::class, IOException::class)
    internal fun validateDocuments() {
        // An empty or null list is rejected only for offline envelopes; an online envelope with no
        // documents passes this check untouched.
        if (documents.isNullOrEmpty()) {
            if (!this.online) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "At least one document is required to create an envelope.")
            }
        } else {
            // Compares the count of distinct documentIds with the full count, so two documents
            // sharing an id make the sizes differ and the check throws.
            if (documents!!.distinctBy { it.documentId }.size != documents!!.size) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Duplicate document Ids are not allowed.")
            }

            // Document order, then every document must be a readable PDF
            documents?.mapIndexed { index, document ->
                document.order = index
                // Every document's order is rewritten to its zero-based list position before
                // isValidPDF is read, so for three documents the orders become 0, 1 and 2 even
                // when a later one is invalid.
                document.isValidPDF
            }?.let { validPdfs ->
                if (!validPdfs.reduce { accumulator, isValidPdf -> accumulator && isValidPdf }) {
                    throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "File is not a valid, parseable, password-free PDF")
                }
            }
        }
    }

    @Throws(DSEnvelopeException::class)
    fun validateRecipients() {

        // Check if only SIGNER / IN PERSON SIGNER / CARBON COPY are present
        recipients?.let {
            // Recipient ids must be unique across the whole list, whatever the routing order; a
            // null list skips this block entirely.
            if (it.distinctBy { recipient -> recipient.recipientId }.size != it.size) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Duplicate recipient Ids are not allowed.")
            }
            // Any recipient whose type is not one of the three listed types fails the whole
            // envelope.
            it.forEach { recipient ->
                if (!listOf(
                        DSRecipientType.SIGNER,
                        DSRecipientType.IN_PERSON_SIGNER,
                        DSRecipientType.CARBON_COPY
                    ).contains(recipient.type)
                ) {
                    throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "${recipient.type} is unsupported")
                }
            }
        }

        val checkForDuplicateRecipients = DSEnvelopeValidateRecipientsCheckForDuplicateRecipientsClosure

        // Check for valid recipients
        if (recipients.isNullOrEmpty()) {
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "At least one recipient is required to create an envelope.")
        } else recipients?.let { recipients ->
            recipients.groupBy { it.routingOrder }.values.forEach {
                checkForDuplicateRecipients(it)
            }
        }

    }

    @Throws(DSEnvelopeException::class)
    internal fun validateTabs() {
        val tabsValidator = DSEnvelopeValidateTabsTabsValidatorClosure
        recipients?.forEach {
            when (it.type) {
                DSRecipientType.CARBON_COPY -> {
                    // A carbon-copy recipient passes only when its tabs are null or empty; every
                    // other type has its tabs, even null ones, handed to tabsValidator.
                    if (!it.tabs.isNullOrEmpty()) {
                        // If CARBON COPY then no TABS are expected.
                        throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "No Tabs are allowed for recipient of type Carbon Copy.")
                    }
                }
                else -> tabsValidator(it.tabs)
            }
        }
    }

    @Throws(DSEnvelopeException::class)
    internal fun validateCustomFields() {
        // The two early returns leave when one custom-field list is empty and the other is null or
        // empty. When customFields or both lists are null, neither let runs, but the later checks
        // also do nothing on nulls.
        customFields?.textCustomFields?.isEmpty()?.let {
            if (it && customFields?.listCustomFields.isNullOrEmpty()) {
                return
            }
        }
        customFields?.listCustomFields?.isEmpty()?.let {
            if (it && customFields?.textCustomFields.isNullOrEmpty()) {
                return
            }
        }
        // The == true comparisons below treat a null result, from missing customFields or a
        // missing list, as no error.
        val isTextCustomFieldEmpty = customFields?.textCustomFields?.any { it.name.isNullOrEmpty() }
        val isListCustomFieldEmpty =
            customFields?.listCustomFields?.any { it.name.isNullOrEmpty() && it.listItems?.contains(it.value) == true }

        if (isTextCustomFieldEmpty == true) {
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Invalid Text CustomField.")
        }

        if (isListCustomFieldEmpty == true) {
            throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Invalid List CustomField")
        }

        // Length limits are enforced only for text custom fields; list custom fields are not
        // length-checked here.
        customFields?.textCustomFields?.forEach {
            if (it.name.length > Constants.MAX_CUSTOMFIELD_NAME_LENGTH) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "CustomField's name must not exceed 49 characters in length.")
            }
            if (it.value.length > Constants.MAX_CUSTOMFIELD_VALUE_LENGTH) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), " CustomField's value must not exceed 100 characters in length.")
            }
        }
    }
    // endregion

    // region builder
    class Builder {
        private var envelopeName: String? = null
        private var emailBlurb: String? = null
        private var emailSubject: String? = null
        /**
         * Recipients and documents start as empty mutable lists, and each call appends, so
         * repeated calls accumulate entries rather than replacing them.
         */
        private var recipients: MutableList<DSEnvelopeRecipient> = mutableListOf()
        private var documents: MutableList<DSDocument> = mutableListOf()
        private var customFields: DSCustomFields? = null
        private var brandId: String? = null
        /**
         * Copied onto the envelope in build() and also consulted there to allow an empty document
         * list.
         */
        var online = false
        /**
         * When false, build() skips validate() and returns an envelope that has passed only the
         * builder's own checks.
         */
        var validate = true

        private var envelopeIdStamping: Boolean? = null

        @Throws(DSEnvelopeException::class)
        fun envelopeName(envelopeName: String): Builder {
            // The length limit is checked when the value is set, so an over-long name throws here
            // rather than in build(). An empty name is still accepted at this point and is caught
            // only by validateEnvelopeName.
            if(envelopeName.length > Constants.MAX_ENVELOPE_NAME_LENGTH){
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Envelope name must be less than 950 characters in length.")
            }
            this.envelopeName = envelopeName
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun emailBlurb(emailBlurb: String): Builder {
            // The blurb is checked only here against Constants.MAX_EMAIL_BLURB_LENGTH; validate()
            // has no blurb length check.
            if(emailBlurb.length > Constants.MAX_EMAIL_BLURB_LENGTH){
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Email blurb must be less than 10000 characters in length.")
            }

            this.emailBlurb = emailBlurb
            return this
        }


        @Throws(DSEnvelopeException::class)
        fun emailSubject(emailSubject: String): Builder {
            // As with the blurb, the subject length is enforced only by this setter.
            if(emailSubject.length > Constants.MAX_EMAIL_SUBJECT_LENGTH){
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Email subject must be less than 1000 characters in length.")
            }

            this.emailSubject = emailSubject
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun recipient(recipient: DSEnvelopeRecipient): Builder {
            return recipients(listOf(recipient))
        }

        @Throws(DSEnvelopeException::class)
        fun recipients(recipients: List<DSEnvelopeRecipient>): Builder {
            this.recipients.addAll(recipients)
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun document(document: DSDocument): Builder {
            return documents(listOf(document))
        }

        @Throws(DSEnvelopeException::class)
        fun documents(documents: List<DSDocument>): Builder {
            this.documents.addAll(documents)
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun textCustomField(textCustomField: DSTextCustomField): Builder {
            // The custom-field holder is created lazily with two empty lists, so the first text or
            // list field added from any of the four setters also creates an empty list of the
            // other kind.
            if (customFields == null) {
                customFields = DSCustomFields(ArrayList(), ArrayList())
            }

            customFields?.textCustomFields?.add(textCustomField)
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun textCustomFields(textCustomFields: MutableList<DSTextCustomField>): Builder {

            if (this.customFields == null) {
                this.customFields = DSCustomFields(ArrayList(), ArrayList())
            }

            this.customFields?.textCustomFields?.addAll(textCustomFields)
            return this
        }


        @Throws(DSEnvelopeException::class)
        fun listCustomField(listCustomField: DSListCustomField): Builder {
            if (customFields == null) {
                customFields = DSCustomFields(ArrayList(), ArrayList())
            }

            this.customFields?.listCustomFields?.add(listCustomField)
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun listCustomFields(listCustomFields: MutableList<DSListCustomField>): Builder {
            if (this.customFields == null) {
                this.customFields = DSCustomFields(ArrayList(), ArrayList())
            }

            this.customFields?.listCustomFields?.addAll(listCustomFields)
            return this
        }

        fun brandId(brandId: String): Builder {
            this.brandId = brandId
            return this
        }

        fun envelopeIdStamping(envelopeIdStamping: Boolean): Builder {
            this.envelopeIdStamping = envelopeIdStamping
            return this
        }


        @Throws(DSEnvelopeException::class, DSMCoreException::class, IOException::class)
        fun build(): DSEnvelope {
            // Recipient ids are checked for uniqueness across the whole list using a set, and the
            // first repeated id throws.
            if (recipients.isNullOrEmpty()) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "At least one recipient is required to create an envelope."
                )
            } else {
                val recipientSet = mutableSetOf<String>()
                recipients.forEach { recipient ->
                    if (recipientSet.contains(recipient.recipientId)) {
                        throw DSEnvelopeException(
                            DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                            "Duplicate recipients are not allowed in same routing order."
                        )
                    } else {
                        recipientSet.add(recipient.recipientId)
                    }
                }
            }

            // The same online rule as validateDocuments: an empty list is an error only when
            // online is false.
            if (documents.isNullOrEmpty()) {
                if (!this.online) {
                    throw DSEnvelopeException(
                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                        "At least one document is required to create an envelope."
                    )
                }
            } else {
                val documentSet = mutableSetOf<String>()
                documents.forEachIndexed { index, document ->
                    if (documentSet.contains(document.documentId)) {
                        throw DSEnvelopeException(
                            DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                            "Duplicate document Ids are not allowed."
                        )
                    } else {
                        documentSet.add(document.documentId)
                    }
                    // Orders are one-based here, so three documents get 1, 2 and 3. If validate is
                    // true, validateDocuments then runs and rewrites them to their zero-based
                    // positions.
                    document.order = index + 1
                }
            }

            // The builder's own mutable lists and custom-field object are handed to the envelope,
            // so further calls on this Builder after build() change the built envelope's lists.
            return DSEnvelope(
                envelopeName,
                emailBlurb,
                emailSubject,
                recipients,
                documents,
                customFields
            ).also { envelope ->
                envelope.online = online
                envelope.brandId = brandId
                envelope.envelopeIdStamping = envelopeIdStamping
                // Validation runs after online, brandId and envelopeIdStamping are set, so
                // validateDocuments sees the builder's online value.
                if (validate) envelope.validate()
            }
        }
    }
    // endregion
}
