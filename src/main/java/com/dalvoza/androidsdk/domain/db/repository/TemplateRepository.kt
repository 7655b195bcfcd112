/*
 * Copies a template definition into the local database and manages that copy afterwards.
 * cacheTemplate writes the template row with status DOWNLOADING, along with its recipients, tabs,
 * list items and custom fields. It then downloads every document in parallel and finally marks the
 * template DOWNLOADED, or ERROR if any step failed. The read methods rebuild a definition by
 * subscribing to several DAO Singles one after another, sharing an error flag and the growing
 * definition between their callbacks. errorDetailsList holds the repository's shared record of
 * failed downloads, which cacheStatus reports, and removeCachedTemplateSingle deletes a template
 * and only those document files that no other template or envelope still references.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields
import com.dalvoza.androidsdk.domain.db.models.DbTemplateDocument
import com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTabListItem
import com.dalvoza.androidsdk.domain.models.Document
import com.dalvoza.androidsdk.domain.models.TemplateCacheStatus
import com.dalvoza.androidsdk.domain.rest.service.TemplateDocumentsService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import com.dalvoza.androidsdk.dsmodels.DSDocument
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateRecipient
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.util.DSListFilter
import com.dalvoza.androidsdk.util.DownloadStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Caches templates (definition, recipients, tabs, custom fields and document files) in the local database.
 */
class TemplateRepository : IDisposableHandler by CompositeDisposableHandler() {

    companion object {
        const val TAG = "TemplateRepository"
    }

    /** Errors of the documents that could not be downloaded. */
    val errorDetailsList: MutableList<String> = mutableListOf()

    /**
     * Built fresh on every read from errorDetailsList. No errors gives a success status with a
     * null message, while errors "a" and "b" give a failure status with the message "a, b", using
     * joinToString's default separator.
     */
    val cacheStatus: TemplateCacheStatus
        get() = TemplateCacheStatus().apply {
            setCacheStatus(errorDetailsList.isEmpty(), errorDetailsList.takeIf { it.isNotEmpty() }?.joinToString())
        }

    /**
     * Throws DSTemplateException when the domain has no database. Inside fromCallable or
     * Single.create, that exception reaches subscribers as onError.
     */
    private fun requireDb(): DocuSignSdkDb =
        DSMDomain.getInstance().docusignDb ?: throw DSTemplateException("Error in accessing DB")

    /**
     * Caches the template and downloads its documents; a failed download marks the cached template with an error.
     */
    fun cacheTemplate(templateDefinition: DSTemplateDefinition): Single<DSTemplate> {
        val templateId = templateDefinition.templateId
        // Nothing runs until subscription. fromCallable then writes the rows on the subscribing
        // thread before any document is requested, so the template is already stored as
        // DOWNLOADING while files are fetched.
        return Single.fromCallable { cacheTemplateRows(requireDb(), templateDefinition) }
            .flatMap { cacheAllDocumentsConcurrently(templateDefinition) }
            .doOnSuccess { requireDb().templateDao().updateTemplateWithDowloadStatus(templateId, DownloadStatus.DOWNLOADED) }
            .doOnError {
                DSMLog.e(TAG, "Error in caching template $templateId: ${it.message}")
                // Uses a null-safe lookup rather than requireDb, so a missing database cannot
                // throw a second exception inside the error handler. The original error still goes
                // downstream.
                DSMDomain.getInstance().docusignDb?.templateDao()?.updateTemplateWithDowloadStatus(templateId, DownloadStatus.ERROR)
            }
    }

    /**
     * Each document is fetched on the io scheduler, so downloads overlap and their results arrive
     * in completion order, not document order. toList waits for all of them, and the first failure
     * goes straight to emitter.onError.
     */
    fun cacheAllDocumentsConcurrently(template: DSTemplateDefinition): Single<DSTemplate> = Single.create { emitter ->
        val cacheDocument = TemplateRepositoryCacheAllDocumentsConcurrentlyCacheAllDocumentsSingleClosure(template, this)
        // A template without documents yields an empty list, so the success callback still runs
        // once with no results.
        Observable.fromIterable(template.documents ?: emptyList())
            .flatMap { document -> Observable.fromCallable { cacheDocument(document) }.subscribeOn(Schedulers.io()) }
            .toList()
            .subscribe({ TemplateRepositoryCacheAllDocumentsConcurrentlyClosure(template, emitter)(it) }) { emitter.onError(it) }
    }

    fun cacheDocumentSingle(template: DSTemplateDefinition, dsDocument: DSDocument): Single<String> = Single.create { emitter ->
        val user = AuthUtils.getAuthUser().user
        // The account id comes from the currently authenticated user, so the document is looked up
        // in that user's account.
        TemplateDocumentsService().getTemplateDocument(user.accountId, template.templateId, dsDocument.documentId)
            .subscribe(TemplateRepositoryCacheDocumentSingleClosure1x1(template, user, dsDocument, this, emitter))
    }

    /** Saves a downloaded template document to a file and caches it. */
    fun cacheDocument(document: Document) {
        // A document without a byte stream is skipped: the function returns before writing a file
        // or a row. The returned string is used as a file path, and the stored size is the length
        // of the file just written.
        val uri = EnvelopeRepository.writeDocumentFile(document.byteStream ?: return)
        requireDb().templateDocumentDao().insertDocument(
            DbTemplateDocument(
                templateId = document.templateId, documentId = document.documentId, authoritativeCopy = null,
                docMimeType = document.type, name = document.name, order = document.order, pages = document.pages,
                signerMustAcknowledge = null, size = File(uri).length(), uri = uri
            )
        )
    }

    /**
     * The cached template with its recipients, tabs, custom fields and documents; with [checkDownloadStatus]
     * a template whose caching failed is an error.
     */
    fun getCachedTemplateSingle(templateId: String, checkDownloadStatus: Boolean = true): Single<DSTemplateDefinition>? {
        // Returns null instead of a failing Single when there is no database, so callers must
        // check for null before subscribing.
        val database = DSMDomain.getInstance().docusignDb ?: return null
        return Single.create { emitter ->
            val isError = AtomicReference<Boolean?>(false)
            val definition = AtomicReference<DSTemplateDefinition?>()
            database.templateDao().getTemplateById(templateId).subscribe(
                TemplateRepositoryGetCachedTemplateSingleClosure1x1(checkDownloadStatus, emitter, isError, definition),
                TemplateRepositoryGetCachedTemplateSingleClosure1x2(emitter, isError)
            )
            // Each check relies on the DAO Single delivering its result before subscribe returns,
            // as Singles from RxRoom.createSingle do when no scheduler is applied. Stopping at the
            // first failure means later queries do not run after the emitter has been given an
            // error.
            if (isError.get() == true) return@create
            database.templateRecipientDao().getTemplateRecipients(templateId).subscribe(
                TemplateRepositoryGetCachedTemplateSingleClosure1x3(
                    database.templateTabDao(), templateId, definition, database.templateTabListItemDao(), emitter, isError
                ),
                TemplateRepositoryGetCachedTemplateSingleClosure1x4(emitter, isError)
            )
            if (isError.get() == true) return@create
            database.templateCustomFieldsDao().getTemplateCustomFields(templateId).subscribe(
                TemplateRepositoryGetCachedTemplateSingleClosure1x5(definition),
                TemplateRepositoryGetCachedTemplateSingleClosure1x6(emitter, isError)
            )
            if (isError.get() == true) return@create
            database.templateDocumentDao().getTemplateDocuments(templateId).subscribe(
                TemplateRepositoryGetCachedTemplateSingleClosure1x7(definition),
                TemplateRepositoryGetCachedTemplateSingleClosure1x8(emitter, isError)
            )
            // Emits only when no step flagged an error. If definition is still null at this point,
            // !! throws, and Single.create delivers that as onError.
            if (isError.get() != true) emitter.onSuccess(definition.get()!!)
        }
    }

    /** The cached template without its recipients, custom fields and documents. */
    fun getCachedTemplateLiteSingle(templateId: String): Single<DSTemplateDefinition> = Single.create { emitter ->
        requireDb().templateDao().getTemplateById(templateId).subscribe(
            TemplateRepositoryGetCachedTemplateLiteSingleClosure1x1(emitter),
            TemplateRepositoryGetCachedTemplateLiteSingleClosure1x2(emitter)
        )
    }

    /**
     * Lists only templates whose status is DOWNLOADED. cacheTemplate sets that status in
     * doOnSuccess, so templates still downloading or marked ERROR are left out.
     */
    fun getDownloadedTemplatesSingle(): Single<List<DSTemplate>> = Single.create { emitter ->
        requireDb().templateDao().getTemplatesByDownloadStatus(DownloadStatus.DOWNLOADED).subscribe(
            TemplateRepositoryGetDownloadedTemplatesSingleClosure1x1(emitter),
            TemplateRepositoryGetDownloadedTemplatesSingleClosure1x2(emitter)
        )
    }

    /** One page ([listFilter]) of the full definitions of the downloaded templates. */
    fun getDownloadedTemplatesFullDefinitionSingle(listFilter: DSListFilter): Single<List<DSTemplateDefinition>> =
        Single.create { emitter ->
            getDownloadedTemplatesSingle().subscribe(
                TemplateRepositoryGetDownloadedTemplatesFullDefinitionSingleClosure1x1(listFilter, emitter, this),
                TemplateRepositoryGetDownloadedTemplatesFullDefinitionSingleClosure1x2(emitter)
            )
        }

    /** Removes the cached template and the document files that no other cached template uses. */
    fun removeCachedTemplateSingle(templateId: String): Single<String> = Single.fromCallable {
        val database = requireDb()
        // The file paths are collected before the template is deleted, while its document rows can
        // still be read.
        val uris = database.templateDocumentDao().getTemplateDocuments(templateId).blockingGet().map { it.uri }
        database.templateDao().deleteTemplate(templateId)
        // Paths still referenced by any template or envelope document after the delete are kept.
        // For example, if templates A and B share file x, removing A leaves x because B's row
        // still lists it, while a file only A used is deleted.
        val usedUris = database.templateDocumentDao().getTemplateDocumentFileURIs().blockingGet() +
                database.envelopeDocumentDao().getEnvelopeDocumentFileURIs().blockingGet()
        (uris - usedUris.toSet()).forEach { File(it).delete() }
        templateId
    }

    /**
     * Inserts parents before children: the template row first, then each recipient followed by its
     * tabs and their list items, then the text and list custom fields. The template is stored as
     * DOWNLOADING, which cacheTemplate later changes to DOWNLOADED or ERROR.
     */
    private fun cacheTemplateRows(database: DocuSignSdkDb, template: DSTemplateDefinition) {
        val templateId = template.templateId
        database.templateDao().insertTemplate(
            DbTemplate(
                templateId = templateId, allowMarkup = null, allowReassign = null, autoNavigation = null,
                createdDateTime = null, description = template.description, documentsCombinedUri = null,
                documentsUri = null, downloadStatus = DownloadStatus.DOWNLOADING, emailBlurb = template.emailBlurb,
                emailSubject = template.emailSubject, enableWetSign = null, enforceSignerVisibility = null,
                envelopeIdStamping = template.envelopeIdStamping, folderId = null, folderName = null, folderUri = null,
                is21CFRPart11 = null, lastModifiedDateTime = template.lastModified, lastModifiedByEmail = null,
                lastModifiedUri = null, lastModifiedUserId = null, lastModifiedUserName = null, name = template.name,
                ownerEmail = null, ownerUserId = null, ownerUserName = null, pageCount = template.pageCount,
                parentFolderUri = null, password = null, signingLocation = null, shared = null, uri = template.uri,
                brandId = template.brandId
            )
        )
        // Null recipients, tabs or list items are skipped without error, and filterNotNull drops
        // null entries inside a tab's list.
        template.recipients?.forEach { recipient ->
            database.templateRecipientDao().insertRecipient(recipient.toDbRecipient(templateId))
            recipient.tabs?.forEach { tab ->
                database.templateTabDao().insertTab(tab.toDbTab(templateId))
                tab.listItems?.filterNotNull()?.forEach { item ->
                    database.templateTabListItemDao().insertTabListItem(
                        DbTemplateTabListItem(
                            templateId = templateId, tabIdUuid = tab.tabId, text = item.text,
                            value = item.value, selected = item.selected
                        )
                    )
                }
            }
        }
        // Text fields are stored with type TEXT and no list items, while list fields in the next
        // loop keep their listItems. configurationType is null for both.
        template.customFields?.textCustomFields?.forEach {
            database.templateCustomFieldsDao().insertCustomFields(
                DbTemplateCustomFields(
                    templateId = templateId, type = CustomFieldType.TEXT, fieldId = it.fieldId, name = it.name,
                    show = it.show, required = it.required, value = it.value, configurationType = null, listItems = null
                )
            )
        }
        template.customFields?.listCustomFields?.forEach {
            database.templateCustomFieldsDao().insertCustomFields(
                DbTemplateCustomFields(
                    templateId = templateId, type = CustomFieldType.LIST, fieldId = it.fieldId, name = it.name,
                    show = it.show, required = it.required, value = it.value, configurationType = null, listItems = it.listItems
                )
            )
        }
    }

    /**
     * Fields that the definition does not carry are stored as null. totalTabCount is the
     * recipient's tab count, or null when it has no tab list.
     */
    private fun DSTemplateRecipient.toDbRecipient(templateId: String) = DbTemplateRecipient(
        templateId = templateId, recipientId = recipientId, clientUserId = null, hostEmail = hostEmail, email = email,
        hostName = hostName, name = signerName, userId = userId, recipientIdGuid = null, roleName = roleName,
        routingOrder = routingOrder, status = status, autoNavigation = null, type = type, ipsType = ipsType,
        signingGroupId = signingGroupId, signingGroupName = signingGroupName, deliveryMethod = null,
        accountESignId = null, requireIdLookup = null, note = null, totalTabCount = tabs?.size, recipientCount = null,
        defaultRecipient = null, templateLocked = null, templateRequired = null, agentCanEditEmail = null,
        agentCanEditName = null, emailBody = emailBody, emailSubject = emailSubject,
        emailSupportedLanguage = emailSupportedLanguage, signInEachLocation = signInEachLocation
    )

    /**
     * validationPattern is always stored as null. conditionalParentLabel, conditionalParentValue
     * and concealValueOnDocument match by name the columns that the version 31 to 32 migration
     * adds to templateTab.
     */
    private fun DSTab.toDbTab(templateId: String) = DbTemplateTab(
        documentId = documentId, recipientId = recipientId, templateId = templateId, xPosition = xPosition,
        yPosition = yPosition, height = height, width = width, type = type, tabIdUuid = tabId, tabLabel = tabLabel,
        pageNumber = pageNumber, name = name, optional = optional, groupName = groupName, locked = locked,
        validationPattern = null, validationMessage = validationMessage, value = value, DSStampType = dsStampType,
        maxLength = maxLength, scaleValue = scaleValue, disableAutoSize = disableAutoSize, font = font,
        fontColor = fontColor, fontSize = fontSize, anchorString = anchorString, anchorUnits = anchorUnits,
        anchorXOffset = anchorXOffset, anchorYOffset = anchorYOffset, anchorIgnoreIfNotPresent = anchorIgnoreIfNotPresent,
        anchorCaseSensitive = anchorCaseSensitive, groupLabel = groupLabel, minimumRequired = minimumRequired,
        maximumAllowed = maximumAllowed, groupRule = groupRule, tabGroupLabel = tabGroupLabel, tooltip = tooltip,
        conditionalParentLabel = conditionalParentLabel, conditionalParentValue = conditionalParentValue,
        concealValueOnDocument = concealValueOnDocument
    )
}
