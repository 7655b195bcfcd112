/*
 * Keeps the state of one offline signing session: the envelope, the merged PDF, tab lookup maps,
 * the annotation factory and renderer, and the signer's location and photo.
 * createCombinedDocumentSingle merges every document file of the envelope into one PDFDoc, but
 * does not store it; the caller passes the result back through setPdfDoc. getAnchorTabsRectsSingle
 * reads that stored PDFDoc, so it must run after setPdfDoc, or anchor tabs are left untouched.
 * Once signing ends, updateRecipient reads the values from the annotation factory into the
 * recipient's tabs and marks the recipient completed, while the Single wrappers report failures as
 * errors.
 */
package com.dalvoza.androidsdk.offline.viewmodels

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.security.DSMSecureFile
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.util.BitmapUtils
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSAnchorUnitsType
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.offline.ui.annotations.AnnotationFactory
import com.dalvoza.androidsdk.offline.ui.annotations.AnnotationRenderer
import com.dalvoza.androidsdk.offline.ui.annotations.CompanyAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.DropDownAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.FirstNameAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.InitialsAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.LastNameAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.SignatureAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.TitleAnnotation
import com.dalvoza.androidsdk.offline.util.OfflineUtils
import com.dalvoza.androidsdk.offline.util.PdfUtils as OfflinePdfUtils
import com.dalvoza.androidsdk.util.PdfUtils
import com.dalvoza.androidsdk.util.RecipientStatus
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.tools.ToolManager
import io.reactivex.Single
import java.io.File
import java.io.InputStream
import java.util.UUID

class OfflineSigningFragmentViewModel : ViewModel() {

    /**
     * Merged document used for the anchor text search; stays null until setPdfDoc is called.
     */
    private var pdfDoc: PDFDoc? = null
    private var envelope: DSEnvelope? = null
    /**
     * Nothing in this class writes to this map; callers fill and read the instance returned by
     * getTabMap.
     */
    private var tabMap = HashMap<String, DSTab>()
    /**
     * Maps each documentId to the zero-based index of its first page in the merged document.
     */
    private var documentIdPageNumIndexMap = HashMap<String, Int>()
    private var annotationFactory: AnnotationFactory? = null
    private var annotationRenderer: AnnotationRenderer? = null
    /**
     * Location and signWithPhotoImage are passed as they are to RecipientUtils when
     * updateRecipient completes the signer.
     */
    private var location: Location? = null
    private var signWithPhotoImage: Bitmap? = null

    fun getPdfDoc() = pdfDoc
    fun setPdfDoc(pdfDoc: PDFDoc?) { this.pdfDoc = pdfDoc }
    fun getEnvelope() = envelope
    fun setEnvelope(envelope: DSEnvelope?) { this.envelope = envelope }
    fun getTabMap() = tabMap
    fun getDocumentIdPageNumIndexMap() = documentIdPageNumIndexMap
    internal fun getAnnotationFactory() = annotationFactory
    internal fun setAnnotationFactory(annotationFactory: AnnotationFactory?) { this.annotationFactory = annotationFactory }
    internal fun getAnnotationRenderer() = annotationRenderer
    internal fun setAnnotationRenderer(annotationRenderer: AnnotationRenderer?) { this.annotationRenderer = annotationRenderer }
    fun setLocation(location: Location?) { this.location = location }
    fun setSignWithPhotoImage(signWithPhotoImage: Bitmap?) { this.signWithPhotoImage = signWithPhotoImage }

    /**
     * Adds up page counts in envelope order; for documents A (3 pages), B (2) and C, the result is
     * A=0, B=3, C=5. A document with null pages adds 0, so the next document gets the same start
     * index. The map is not cleared, and keys from a repeated call overwrite the old ones.
     */
    fun setDocumentIdAndPageNumberIndexMap() {
        var pageNumberIndex = 0
        envelope?.documents?.forEach { dsDocument ->
            documentIdPageNumIndexMap[dsDocument.documentId] = pageNumberIndex
            pageNumberIndex += dsDocument.pages ?: 0
        }
    }


    /**
     * Opens the first document as the base and appends the pages of each later document in list
     * order. Returns null if the envelope or its document list is null, if any document file is
     * missing, or if a later document fails to load.
     */
    private fun createCombinedDocument(): PDFDoc? {

        envelope?.let { dsEnvelope ->

            dsEnvelope.documents?.let { dsDocuments ->

                var combinedDocument: PDFDoc? = null

                val combinedDocumentFile = File(dsDocuments[0].uri)
                val context = DSMCore.getInstance().context

                if (combinedDocumentFile.exists()) {
                    var inputStream: InputStream? = null
                    try {
                        // A file that already parses as a PDF is read directly. Otherwise, with
                        // file encryption enabled, it is read through a DSMSecureFile input
                        // stream; without it, the raw bytes are read.
                        inputStream = when {
                            PdfUtils.isPDFValid(combinedDocumentFile) -> {
                                combinedDocumentFile.inputStream()
                            }

                            DSISharedPreferences(context).isFileEncryptionEnabled() -> {
                                DSMSecureFile.Builder(
                                    context,
                                    combinedDocumentFile
                                ).build().fileInputStream
                            }

                            else -> {
                                combinedDocumentFile.inputStream()
                            }
                        }
                        // If opening or parsing throws, combinedDocument stays null, so the append
                        // loop below skips insertPages and the method returns null.
                        combinedDocument = PDFDoc(inputStream)
                        inputStream?.close()
                    } catch (e: Exception) {
                        DSMLog.e(TAG, "Error in closing combined document input stream")
                    }

                    // Append the pages of every other document to the first document.
                    dsDocuments.forEachIndexed { index, dsDocument ->

                        if (index != 0) {

                            val currentDocumentFile = File(dsDocument.uri)

                            if (currentDocumentFile.exists()) {
                                var currentDocumentInputStream: InputStream? = null
                                try {
                                    currentDocumentInputStream = when {
                                        PdfUtils.isPDFValid(currentDocumentFile) -> {
                                            currentDocumentFile.inputStream()
                                        }

                                        DSISharedPreferences(context).isFileEncryptionEnabled() -> {
                                            DSMSecureFile.Builder(
                                                context,
                                                currentDocumentFile
                                            ).build().fileInputStream
                                        }

                                        else -> {
                                            currentDocumentFile.inputStream()
                                        }
                                    }

                                    val currentPdfDoc =
                                        PDFDoc(currentDocumentInputStream)

                                    // Inserting at pageCount + 1 places the pages after the
                                    // current last page; with 3 pages in the base and 2 in the
                                    // current document, they become pages 4 and 5.
                                    combinedDocument?.let { document ->
                                        document.insertPages(
                                            document.pageCount + 1,
                                            currentPdfDoc,
                                            1,
                                            currentPdfDoc.pageCount,
                                            PDFDoc.InsertBookmarkMode.NONE,
                                            null
                                        )
                                    }
                                    currentPdfDoc.close()
                                    currentDocumentInputStream?.close()
                                } catch (e: Exception) {
                                    DSMLog.e(
                                        TAG,
                                        "Error in closing document input stream"
                                    )
                                    // One failed document ends the whole merge with null, and the
                                    // pages already appended are not returned.
                                    return null
                                }
                            } else {
                                DSMLog.e(
                                    TAG,
                                    "Document file with documentId: ${dsDocument.documentId} does not exists"
                                )
                                return null
                            }
                        }
                    }
                    return combinedDocument
                } else {
                    DSMLog.e(
                        TAG,
                        "Document file with documentId: ${dsDocuments[0].documentId} does not exists"
                    )
                }

            }

        }
        return null
    }

    /**
     * Single.create runs the merge on the subscribing thread. A null result turns into an error,
     * and thrown exceptions are logged and passed on as errors.
     */
    fun createCombinedDocumentSingle(): Single<PDFDoc> {
        return Single.create<PDFDoc> {
            try {
                val pdfDoc = createCombinedDocument()
                pdfDoc?.let { document ->
                    it.onSuccess(document)
                } ?: it.onError(Exception("Document file does not exists"))
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                it.onError(e)
            }
        }
    }

    /**
     * For the given recipient, looks up every tab that has an anchor string in pdfDoc and makes
     * one positioned clone per match. The anchor tab is replaced by its clones in the signer's tab
     * list, and the updated list is cached for the envelope.
     */
    fun getAnchorTabsRectsSingle(context: Context, recipientId: String): Single<DSEnvelope> {
        return Single.create {
            try {
                val signer = envelope?.recipients?.find { envelopeRecipient ->
                    envelopeRecipient.recipientId == recipientId
                }
                // After onError the signer is still null, so the let block below is skipped and no
                // second signal is sent.
                if (signer == null) {
                    DSMLog.e(TAG, "Signer is null")
                    it.onError(Exception("Signer is null"))
                }
                signer?.let { currentSigner ->
                    val tabArrayList = ArrayList<DSTab>()
                    (currentSigner.tabs as? ArrayList<DSTab>)?.iterator()?.run {
                        while (hasNext()) {
                            val currentTab = next()
                            // Tabs without an anchor string, or any tab while pdfDoc is null, stay
                            // in the list unchanged.
                            if (!TextUtils.isEmpty(currentTab.anchorString) && pdfDoc != null) {
                                val anchorTabRects = OfflinePdfUtils.getAnchorTabRects(
                                    pdfDoc!!,
                                    currentTab.anchorString!!,
                                    currentTab.anchorCaseSensitive
                                )
                                if (anchorTabRects != null && anchorTabRects.isNotEmpty()) {
                                    anchorTabRects.forEach { anchorTabRect ->
                                        (currentTab.clone() as? DSTab)?.let { dsTabClone ->
                                            var xOffset: Int = currentTab.anchorXOffset ?: 0
                                            // Offsets default to 0. Inches, centimetres and
                                            // millimetres are converted to pixels; any other unit
                                            // value is used as it is.
                                            var yOffset: Int = currentTab.anchorYOffset ?: 0
                                            currentTab.anchorUnits?.let { anchorUnit ->
                                                if (anchorUnit == DSAnchorUnitsType.inches.name) {
                                                    xOffset =
                                                        OfflineUtils.convertInchesToPixels(
                                                            context,
                                                            xOffset.toFloat()
                                                        ).toInt()
                                                    yOffset =
                                                        OfflineUtils.convertInchesToPixels(
                                                            context,
                                                            yOffset.toFloat()
                                                        ).toInt()
                                                } else if (anchorUnit == DSAnchorUnitsType.cms.name) {
                                                    xOffset =
                                                        OfflineUtils.convertCMStoPixels(
                                                            context,
                                                            xOffset.toFloat()
                                                        ).toInt()
                                                    yOffset =
                                                        OfflineUtils.convertCMStoPixels(
                                                            context,
                                                            yOffset.toFloat()
                                                        ).toInt()
                                                } else if (anchorUnit == DSAnchorUnitsType.mms.name) {
                                                    xOffset =
                                                        OfflineUtils.convertMMStoPixels(
                                                            context,
                                                            xOffset.toFloat()
                                                        ).toInt()
                                                    yOffset =
                                                        OfflineUtils.convertMMStoPixels(
                                                            context,
                                                            yOffset.toFloat()
                                                        ).toInt()
                                                }
                                            }
                                            // With a rect at x1 = 100 and an xOffset of 10, the
                                            // clone's x is 110.
                                            dsTabClone.xPosition =
                                                anchorTabRect.rect.x1.toInt() + xOffset
                                            // Flips the bottom-origin PDF coordinate into a
                                            // top-origin y: with pageHeight 792, y1 700, height 20
                                            // and yOffset 5, the clone's y is 792 - 700 - 20 + 5 =
                                            // 77.
                                            dsTabClone.yPosition =
                                                anchorTabRect.pageHeight.toInt() - anchorTabRect.rect.y1.toInt() - (currentTab.height?.toInt()
                                                    ?: 0) + yOffset
                                            dsTabClone.width = currentTab.width
                                            dsTabClone.height = currentTab.height
                                            // New random ids and labels make each clone distinct
                                            // from the source tab and from each other.
                                            dsTabClone.tabId = UUID.randomUUID().toString()
                                            dsTabClone.pageNumber = anchorTabRect.pageNumber
                                            dsTabClone.tabLabel = UUID.randomUUID().toString()
                                            // check whether current tab is already present
                                            currentSigner.tabs?.filter {
                                                // A clone is dropped if the signer already has a tab
                                                // with the same position and size, so running this
                                                // again on expanded tabs does not add copies.
                                                dsTabClone.xPosition == it.xPosition && dsTabClone.yPosition == it.yPosition
                                                        && dsTabClone.width == it.width && dsTabClone.height == it.height
                                            }.let { tabs ->
                                                if (tabs.isNullOrEmpty()) {
                                                    tabArrayList.add(dsTabClone)
                                                }
                                            }
                                        }
                                    }
                                    if (tabArrayList.isNotEmpty()) {
                                        // Removing through the iterator drops the anchor tab from
                                        // the signer's list while the list is being walked,
                                        // without a ConcurrentModificationException.
                                        remove()
                                    }
                                } else {
                                    // check whether to ignore or throw error
                                    if (currentTab.anchorIgnoreIfNotPresent == false) {
                                        DSMLog.e(TAG, "Anchor tabs not found")
                                        it.onError(Exception("Anchor tabs not found"))
                                        // Leaves the create lambda, so neither the caching nor
                                        // onSuccess below runs.
                                        return@create
                                    } else {
                                        remove()
                                    }
                                }
                            }
                        }
                        val envelopeTabs = (currentSigner.tabs as ArrayList<DSTab>)
                        if (tabArrayList.isNotEmpty()) {
                            // The clones go to the end of the list, and the full list is cached.
                            // The signer was taken from envelope.recipients and changed in place,
                            // so the emitted envelope shows the new tabs.
                            envelopeTabs.addAll(tabArrayList)
                            envelope?.let { dsEnvelope ->
                                EnvelopeRepository().cacheDSEnvelopeTabs(
                                    envelopeTabs,
                                    envelopeId = dsEnvelope.envelopeId
                                )
                                it.onSuccess(dsEnvelope)
                            }
                        } else {
                            // If no clones were made and no tabs remain, that is an error.
                            // Otherwise the envelope is emitted without caching.
                            if (envelopeTabs.isEmpty()) {
                                DSMLog.e(TAG, "Anchor tabs not found")
                                it.onError(Exception("Anchor tabs not found"))
                            } else {
                                envelope?.let { dsEnvelope -> it.onSuccess(dsEnvelope) }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                DSMLog.e(TAG, e)
                it.onError(e)
            }
        }
    }

    /**
     * Acts only when the previous required annotation is a company, title, first name or last name
     * field. It clears the tool selection before the factory writes the text. Returns false for
     * other annotation types or when no factory is set.
     */
    internal fun setAnnotationText(toolManager: ToolManager, pdfViewCtrl: PDFViewCtrl): Boolean {

        val annotation = annotationFactory?.getPreviousRequiredAnnotation()

        if (annotation is CompanyAnnotation || annotation is TitleAnnotation || annotation is FirstNameAnnotation || annotation is LastNameAnnotation) {

            toolManager.deselectAll()
            return annotationFactory?.let { annotationFactory ->
                annotationFactory.setAnnotationText(pdfViewCtrl)
            } ?: false
        }

        return false
    }

    internal fun updateRecipient(
        recipientId: String?
    ): DSEnvelopeRecipient? {

        // Collects tabId to value pairs from the annotations, which are then written into the
        // matching recipient tabs.
        val annotationValues = hashMapOf<String, String>()

        annotationFactory?.getDSAnnotations()?.forEach { annotation ->
            val annotationValue = annotation.value
            // Signature and initials annotations count only when they are required or already
            // filled; all other annotation types always count.
            val isRequiredSignOrInitialAnnotation =
                (annotation is SignatureAnnotation || annotation is InitialsAnnotation)
                        && (annotation.annotationHolder.required || annotation.isFilled)

            // Skip signature and initials annotations that are optional and not filled
            if (isRequiredSignOrInitialAnnotation || annotation !is SignatureAnnotation && annotation !is InitialsAnnotation) {

                // Check whether DropDownAnnotation is filled or not.
                if (annotation is DropDownAnnotation && annotation.isFilled) {
                    // A filled dropdown stores the text of its selected option. If no option is
                    // selected, toString on null stores the literal text "null".
                    annotationValues[annotation.annotationHolder.tabId] =
                        annotation.getSelectedOption()?.text.toString()
                } else {
                    // A null value adds no entry, so that tab keeps its original value.
                    annotationValue?.let { value ->
                        annotationValues[annotation.annotationHolder.tabId] = value
                    }
                }
            }
        }

        // Takes the first recipient with a matching id. Returns null when the envelope, its
        // recipients or a match is missing.
        return envelope?.recipients?.filter { recipient ->
            recipient.recipientId == recipientId
        }?.takeIf {
            it.isNotEmpty()
        }?.get(0)?.let { dsEnvelopeRecipient ->
            val recipient = RecipientUtils.updateSignerForOfflineSigning(
                dsEnvelopeRecipient,
                RecipientStatus.COMPLETED,
                location,
                signWithPhotoImage
            )
            // update DSTab's original values with the new values
            recipient.tabs?.forEach {
                // Only tabs whose ids have a collected value are overwritten; the others keep
                // their values.
                if (annotationValues.keys.contains(it.tabId)) {
                    it.value = annotationValues[it.tabId]
                }
            }

            return recipient
        }
    }

    fun updateRecipientSingle(
        recipientId: String?
    ): Single<DSEnvelopeRecipient> {
        // A null result from updateRecipient becomes a "Signer is null" error.
        return Single.create {
            try {
                updateRecipient(recipientId)?.let { dsEnvelopeRecipient ->
                    it.onSuccess(dsEnvelopeRecipient)
                } ?: it.onError(Exception("Signer is null"))
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    fun isValidSwpBitmap(bitmap: Bitmap): Single<Boolean> {
        return Single.create {
            try {
                // Measures the encoded byte size of the bitmap from BitmapUtils, not its pixel
                // count.
                val imageBytes = BitmapUtils.bitmapToBytes(bitmap)?.size
                // An image of 150000 bytes passes and one of 250000 fails. A null byte array
                // counts as invalid rather than as an error.
                imageBytes?.let { size ->
                    it.onSuccess(size.toLong() <= MAXIMUM_SWP_IMAGE_BYTES)
                } ?: it.onSuccess(false)
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    fun updateEnvelopeTab(
        tab: DSTab,
        tabId: String,
        envelopeId: String,
        recipientId: String
    ): Single<String> {
        // Uses a new EnvelopeRepository and leaves this ViewModel's state unchanged.
        return EnvelopeRepository().updateEnvelopeRecipientTabsSingle(
            tab,
            tabId,
            envelopeId,
            recipientId
        )
    }

    companion object {
        private const val TAG = "OfflineSigningFragmentViewModel"
        /**
         * Size limit in bytes for the sign-with-photo image: 204800 = 200 × 1024.
         */
        const val MAXIMUM_SWP_IMAGE_BYTES: Long = 204800
    }
}
