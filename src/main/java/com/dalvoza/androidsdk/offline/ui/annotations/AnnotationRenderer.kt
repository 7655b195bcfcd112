package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity
import com.dalvoza.androidsdk.offline.util.ImageUtils
import com.dalvoza.androidsdk.offline.util.OfflineUtils.Companion.convertDpToPixels
import com.dalvoza.androidsdk.offline.util.OfflineUtils.Companion.convertPixelsToDp
import com.dalvoza.androidsdk.offline.util.OfflineUtils.Companion.vectorToBitmap
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.Rect
import com.pdftron.pdf.tools.ToolManager
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.InputStream
import kotlin.math.min

internal class AnnotationRenderer constructor(
    private val context: Context,
    private val pdfViewCtrl: PDFViewCtrl,
    private val pdfDoc: PDFDoc,
    private val annotationFactory: AnnotationFactory,
    private val documentIdPageNumIndexMap: HashMap<String, Int>
) {

    companion object {
        private val TAG: String = AnnotationRenderer::class.java.simpleName
        const val INITIALS_SCALE_FACTOR = 2
        const val SIGNATURE_SCALE_FACTOR = 3
    }

    private var tabs: List<DSTab>? = null
    private var signer: DSEnvelopeRecipient? = null
    private var initialsImage: String? = null
    private var signatureImage: String? = null

    private var signatureWidth = 0F
    private var initialsWidth = 0F

    var toolManager: ToolManager? = null
    private fun getTabPageNumber(dsTab: DSTab): Int? {
        val tabPageNumber = dsTab.pageNumber
        var pageNumber: Int? = null

        if (tabPageNumber != null) {
            pageNumber = tabPageNumber.toInt() + (documentIdPageNumIndexMap[dsTab.documentId] ?: return null)
        }
        return pageNumber
    }

    private fun getTab(tabId: String): DSTab? {
        return this.tabs?.firstOrNull { it.tabId == tabId }
    }


    private fun showInitialsTab(
        dsInitialsAnnotation: InitialsAnnotation,
        bitmap: Bitmap?,
        isDefaultSignature: Boolean,
        renderListener: RenderListener
    ) {
        bitmap?.apply {
            val bitmapImageWidth = bitmap.width
            var width: Float =
                convertPixelsToDp(context, bitmapImageWidth.toFloat())

            if (!isDefaultSignature) {
                width = initialsWidth
            } else {
                val tab = getTab(dsInitialsAnnotation.annotationHolder.tabId)
                tab?.apply {
                    width = AnnotationUtils.getDefaultTabWidth(tab)
                }
            }
            val updatedAnnotation =
                editInitialsAnnotation(dsInitialsAnnotation, this, width)

            updatedAnnotation?.apply {
                this.signed = !isDefaultSignature
                this.annotationHolder.apply {
                    removeFocusOnOptionalAnnotation = !isDefaultSignature
                    isDefault = isDefaultSignature
                }
                annotationFactory.replaceAnnotation(
                    oldAnnotation = dsInitialsAnnotation,
                    newAnnotation = this
                )
                bitmapToStringSingle(bitmap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        AnnotationRendererShowInitialsTabClosure1x2x1(renderListener, this),
                        AnnotationRendererShowInitialsTabClosure1x2x2(renderListener, this)
                    )
            }
        }
    }

    private fun drawInitials(
        activity: OfflineSigningActivity,
        dsInitialsAnnotation: InitialsAnnotation,
        renderListener: RenderListener
    ) {
        activity.drawInitials(object : DSDrawListener {
            override fun onFinishedDrawing(bitmap: Bitmap?, typeDS: DSSignatureType) {
                bitmap?.apply {
                    renderInitialsAnnotation(
                        bitmap,
                        dsInitialsAnnotation,
                        renderListener
                    )
                }
            }

            override fun onDrawCanceled() {
                renderListener.onDrawCancelled(dsInitialsAnnotation)
            }

            override fun onError(message: String?) {
                renderListener.onError(dsInitialsAnnotation, message)
            }
        })
    }


    private fun bitmapToStringSingle(bitmap: Bitmap) =
        Single.create<String>(object : SingleOnSubscribe<String> {
            override fun subscribe(emitter: SingleEmitter<String>) {
                try {
                    ImageUtils.bitmapToString(bitmap)?.let {
                        emitter.onSuccess(it)
                    } ?: emitter.onError(Exception("Error while converting Bitmap to String"))
                } catch (e: Exception) {
                    DSMLog.e(TAG, e)
                    emitter.onError(e)
                }
            }
        })

    private fun editInitialsAnnotation(
        dsInitialsAnnotation: InitialsAnnotation,
        bitmap: Bitmap,
        width: Float,
    ): ImageAnnotation? {

        val startPagePoint: Rect = dsInitialsAnnotation.annotationHolder.rect
        val newEndPagePoint = startPagePoint.x1 + width

        val rect = Rect(
            startPagePoint.x1,
            startPagePoint.y1,
            newEndPagePoint,
            startPagePoint.y2
        )

        annotationFactory.deleteAnnotation(
            pdfViewCtrl,
            dsInitialsAnnotation,
            dsInitialsAnnotation.annotationHolder.pageNum
        )

        return showImageAnnotation(
            dsInitialsAnnotation.annotationHolder.tabId,
            dsInitialsAnnotation.annotationHolder.annotationType,
            dsInitialsAnnotation.annotationHolder.pageNum,
            rect,
            bitmap,
            dsInitialsAnnotation.annotationHolder.required,
            dsInitialsAnnotation.focused,
            dsInitialsAnnotation.error,
            dsInitialsAnnotation.annotationHolder.tabGroupLabel,
            dsInitialsAnnotation.annotationHolder.tabLabel

        )
    }

    private fun drawSignature(
        activity: OfflineSigningActivity,
        dsSignatureAnnotation: SignatureAnnotation,
        renderListener: RenderListener
    ) {
        activity.drawSignature(object : DSDrawListener {
            override fun onFinishedDrawing(bitmap: Bitmap?, typeDS: DSSignatureType) {
                bitmap?.apply {
                    renderSignatureAnnotation(bitmap, dsSignatureAnnotation, renderListener)
                }
            }

            override fun onDrawCanceled() {
                renderListener.onDrawCancelled(dsSignatureAnnotation)
            }

            override fun onError(message: String?) {
                renderListener.onError(dsSignatureAnnotation, message)
            }
        })
    }

    private fun showSignatureTab(
        dsSignatureAnnotation: SignatureAnnotation,
        bitmap: Bitmap?,
        isDefaultSignature: Boolean,
        renderListener: RenderListener
    ) {
        bitmap?.apply {
            val bitmapImageWidth = bitmap.width
            var width: Float = convertPixelsToDp(context, bitmapImageWidth.toFloat())

            if (!isDefaultSignature) {
                width = signatureWidth
            } else {
                val tab = getTab(dsSignatureAnnotation.annotationHolder.tabId)
                tab?.apply {
                    width = AnnotationUtils.getDefaultTabWidth(tab)
                }

            }

            val updatedAnnotation =
                editSignatureAnnotation(dsSignatureAnnotation, this, width)

            updatedAnnotation?.apply {
                updatedAnnotation.signed = !isDefaultSignature
                updatedAnnotation.annotationHolder.apply {
                    removeFocusOnOptionalAnnotation = !isDefaultSignature
                    isDefault = isDefaultSignature
                }
                annotationFactory.replaceAnnotation(
                    oldAnnotation = dsSignatureAnnotation,
                    newAnnotation = updatedAnnotation
                )
                bitmapToStringSingle(bitmap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        AnnotationRendererShowSignatureTabClosure1x2x1(renderListener, updatedAnnotation),
                        AnnotationRendererShowSignatureTabClosure1x2x2(renderListener, dsSignatureAnnotation)
                    )
            }

        }
    }


    private fun editSignatureAnnotation(
        dsSignatureAnnotation: SignatureAnnotation,
        bitmap: Bitmap,
        width: Float,
    ): ImageAnnotation? {

        val startPagePoint: Rect = dsSignatureAnnotation.annotationHolder.rect
        val newEndPagePoint = startPagePoint.x1 + width

        val rect = Rect(
            startPagePoint.x1,
            startPagePoint.y1,
            newEndPagePoint,
            startPagePoint.y2
        )
        annotationFactory.deleteAnnotation(
            pdfViewCtrl,
            dsSignatureAnnotation,
            dsSignatureAnnotation.annotationHolder.pageNum
        )

        return showImageAnnotation(
            dsSignatureAnnotation.annotationHolder.tabId,
            dsSignatureAnnotation.annotationHolder.annotationType,
            dsSignatureAnnotation.annotationHolder.pageNum,
            rect,
            bitmap,
            dsSignatureAnnotation.annotationHolder.required,
            dsSignatureAnnotation.focused,
            dsSignatureAnnotation.error,
            dsSignatureAnnotation.annotationHolder.tabGroupLabel,
            dsSignatureAnnotation.annotationHolder.tabLabel

        )

    }

    fun showTab(tab: DSTab) {
        val dsAnnotation = annotationFactory.getDSAnnotation(tab.tabId, tab.pageNumber)
        dsAnnotation?.apply {
            val annotation = dsAnnotation.annotation
            pdfViewCtrl.showAnnotation(annotation)
            tab.pageNumber?.let {
                pdfViewCtrl.update(annotation, it)
            }
            dsAnnotation.annotationHolder.show = true
            annotationFactory.addRequiredAnnotation(dsAnnotation)
        }
    }

    fun hideTab(tab: DSTab) {
        val dsAnnotation = annotationFactory.getDSAnnotation(tab.tabId, tab.pageNumber)
        dsAnnotation?.apply {
            val annotation = dsAnnotation.annotation
            pdfViewCtrl.hideAnnotation(annotation)
            tab.pageNumber?.let {
                pdfViewCtrl.update(annotation, it)
            }
            dsAnnotation.annotationHolder.show = false
            annotationFactory.removeRequiredAnnotation(dsAnnotation)
        }
    }

    fun enableTab(tab: DSTab, enable: Boolean) {
        val dsAnnotation = annotationFactory.getDSAnnotation(tab.tabId, tab.pageNumber)
        if (dsAnnotation is RadioButtonAnnotation) {
            dsAnnotation.enable(enable)
            dsAnnotation.render(pdfViewCtrl)
        }
    }

    fun loadTabs(tabs: List<DSTab>, signer: DSEnvelopeRecipient) {
        this.tabs = tabs
        this.signer = signer
        val user = signer.signerName
        val firstName = DSMUtils.getFirstName(user)
        val lastName = DSMUtils.getLastName(user)

        tabs.forEach {
            when (it.type) {
                DSTabType.SIGNATURE, DSTabType.INITIALS -> {
                    loadImageTab(it)
                    showHideTab(it)
                }
                DSTabType.FULL_NAME -> {
                    val value = if (it.value.isNullOrEmpty()) {
                        signer.signerName
                    } else it.value
                    value?.apply {
                        loadFullNameTab(it, value)
                    }
                }
                DSTabType.DATE_SIGNED -> {
                    val date = AnnotationUtils.getFormattedDateString(context)
                    loadDateSignedTab(it, date)
                }
                DSTabType.FIRST_NAME -> {
                    val value = if (it.value.isNullOrEmpty()) {
                        firstName
                    } else it.value

                    value?.apply {
                        it.value = value
                        annotationFactory.firstNameAnnotationValue = value
                    }
                    loadTextTab(it, it.locked)
                }
                DSTabType.LAST_NAME -> {
                    val value = if (it.value.isNullOrEmpty()) {
                        lastName
                    } else it.value
                    value?.apply {
                        it.value = value
                        annotationFactory.lastNameAnnotationValue = value
                    }
                    loadTextTab(it, it.locked)
                }
                DSTabType.TEXT, DSTabType.COMPANY, DSTabType.TITLE -> {
                    if (it.locked == true) {
                        if (it.value.isNullOrEmpty()) {
                            // do nothing
                        } else {
                            loadTextTab(it, it.locked)
                            showHideTab(it)

                        }
                    } else {
                        loadTextTab(it, it.locked)
                        showHideTab(it)
                    }
                }
                DSTabType.EMAIL_ADDRESS -> {
                    val authUser = AuthUtils.getAuthUser().user
                    if (signer.type == DSRecipientType.SIGNER) {
                        it.value = authUser.email
                        it.value?.apply {
                            loadStaticTextTab(
                                it,
                                this
                            )
                        }
                    } else if (it.locked == true) {
                        if (it.value.isNullOrEmpty()) {
                            // do nothing
                        } else {
                            loadTextTab(it, it.locked)
                        }
                    } else {
                        loadTextTab(it, it.locked)
                    }
                }
                DSTabType.CHECKBOX -> {
                    val isChecked: Boolean = it.value.toBoolean()
                    if (it.locked == true) {
                        if (isChecked) {
                            val bitmapToLoad =
                                vectorToBitmap(context, R.drawable.ic_check_box_checked)
                            bitmapToLoad?.apply {
                                loadStaticImageTab(it, bitmapToLoad)
                                showHideTab(it)
                            }
                        }
                    } else {
                        loadCheckBoxTab(it)
                        showHideTab(it)
                    }
                }
                DSTabType.LIST -> {
                    when {
                        it.optional == true -> {
                            if (it.locked == true) {
                                it.value?.let { value ->
                                    loadStaticTextTab(it, value)
                                    showHideTab(it)
                                }
                            } else {
                                loadDropDownTab(it)
                                showHideTab(it)
                            }
                        }
                        else -> {
                            loadDropDownTab(it)
                        }
                    }
                }
                DSTabType.RADIO -> {
                    val isChecked: Boolean = it.value.toBoolean()

                    if (it.optional == true) {
                        if (it.locked == true) {
                            if (isChecked) {
                                val bitmapToLoad =
                                    vectorToBitmap(context, R.drawable.ic_radio_button_checked)
                                bitmapToLoad?.apply {
                                    loadStaticImageTab(it, bitmapToLoad)
                                    showHideTab(it)
                                }
                            }
                        } else {
                            loadRadioTab(it)
                            showHideTab(it)
                        }
                    } else {
                        loadRadioTab(it)
                    }
                }
                else -> {
                    DSMLog.e(TAG, "Unsupported tab")
                }
            }
        }
    }

    /**
     * Shows or hides the tab depending on the state of its conditional parent tab.
     * Checkbox parents are compared against "on" and "off", list parents against the selected item.
     */
    internal fun showHideTab(tab: DSTab) {
        val conditionalParentLabel = tab.conditionalParentLabel
        if (!conditionalParentLabel.isNullOrEmpty()) {
            val conditionalParentValue = tab.conditionalParentValue
            val conditionalTab =
                tabs?.firstOrNull { dsTab1 -> dsTab1.tabLabel == tab.conditionalParentLabel }
                    ?: tabs?.firstOrNull { dsTab1 -> dsTab1.groupName == tab.conditionalParentLabel }
            when (conditionalTab?.type) {
                DSTabType.CHECKBOX -> {
                    val isChecked: Boolean = conditionalTab?.value.toBoolean()
                    if (conditionalParentValue == "on") {
                        if (isChecked) {
                            showTab(tab)
                        } else {
                            hideTab(tab)
                        }
                    } else if (conditionalParentValue == "off") {
                        if (!isChecked) {
                            showTab(tab)
                        } else {
                            hideTab(tab)
                        }
                    }
                }
                DSTabType.LIST -> {
                    val selectedTabListItem = conditionalTab?.listItems?.firstOrNull { it?.selected == true }
                    selectedTabListItem?.apply {
                        if (this.value == conditionalParentValue) {
                            showTab(tab)
                        } else
                            hideTab(tab)
                    } ?: hideTab(tab)
                }
                DSTabType.RADIO -> {
                    val isChecked: Boolean =
                        conditionalTab?.value.toBoolean()

                    if (isChecked) {
                        showTab(tab)
                    } else {
                        hideTab(tab)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    fun loadPriorSignerTabs(tabs: List<DSTab>) {
        tabs.forEach {
            when (it.type) {
                DSTabType.SIGNATURE, DSTabType.INITIALS -> {
                    it.value?.let { stringValue ->
                        val bitmapValue = ImageUtils.stringToBitmap(stringValue)
                        bitmapValue?.apply {
                            loadStaticImageTab(it, this)
                        }
                    }
                }
                DSTabType.FULL_NAME, DSTabType.DATE_SIGNED, DSTabType.FIRST_NAME, DSTabType.LAST_NAME,
                DSTabType.TEXT, DSTabType.COMPANY, DSTabType.TITLE, DSTabType.EMAIL_ADDRESS -> {
                    it.value?.apply {
                        loadTextTab(it, true)
                    }
                }
                DSTabType.CHECKBOX -> {
                    val isChecked: Boolean = it.value.toBoolean()
                    val checkBoxValue = if (isChecked) {
                        R.drawable.ic_check_box_checked
                    } else {
                        R.drawable.ic_check_box_unchecked
                    }
                    val bitmap = vectorToBitmap(context, checkBoxValue)
                    bitmap?.apply {
                        loadStaticImageTab(it, this)
                    }
                }
                DSTabType.LIST -> {
                    it.value?.apply {
                        loadStaticTextTab(it, this)
                    }
                }
                DSTabType.RADIO -> {
                    val isChecked: Boolean = it.value.toBoolean()
                    val radioButtonValue = if (isChecked) {
                        R.drawable.ic_radio_button_checked
                    } else {
                        R.drawable.ic_radio_button_unchecked
                    }
                    val bitmap = vectorToBitmap(context, radioButtonValue)
                    bitmap?.apply {
                        loadStaticImageTab(it, this)
                    }
                }
                else -> {
                    DSMLog.e(TAG, "Unsupported tab")
                }
            }
        }
    }

    private fun loadImageTab(dsTab: DSTab) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
            if (pageRect != null) {
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    tabPageNumber?.run {
                        showImageAnnotation(
                            dsTab.tabId,
                            annotationType,
                            this,
                            pageRect,
                            null,
                            required,
                            false,
                            false,
                            dsTab.tabGroupLabel,
                            dsTab.tabLabel
                        )
                    }?.let {
                        return

                    }
                    DSMLog.e(TAG, "Image tab Page Number is null")
                }
            } else {
                DSMLog.e(TAG, "Image tab Page Rect is null")
            }
        }
    }

    private fun loadTextTab(dsTab: DSTab, locked: Boolean?) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
            if (pageRect != null) {
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    tabPageNumber?.run {
                        showTextAnnotation(
                            dsTab.tabId,
                            annotationType,
                            this,
                            pageRect,
                            dsTab.value,
                            locked ?: false,
                            required,
                            false,
                            false,
                            dsTab.maxLength,
                            dsTab.disableAutoSize == true,
                            dsTab.fontSize,
                            dsTab.tabGroupLabel,
                            dsTab.tabLabel,
                            dsTab.concealValueOnDocument
                        )
                    }?.let {
                        return

                    }
                    DSMLog.e(TAG, "Text tab Page Number is null")
                }
            } else {
                DSMLog.e(TAG, "Text tab Page Rect is null")
            }
        }
    }

    private fun loadCheckBoxTab(dsTab: DSTab) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
            if (pageRect != null) {
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    tabPageNumber?.run {
                        showCheckBoxAnnotation(
                            dsTab.tabId,
                            annotationType,
                            this,
                            pageRect,
                            dsTab.value.toBoolean(),
                            required,
                            false,
                            dsTab.locked ?: false,
                            false,
                            dsTab.tabGroupLabel,
                            dsTab.tabLabel,
                        )
                    }?.let {
                        return
                    }
                    DSMLog.e(TAG, "Checkbox tab Page Number is null")
                }
            } else {
                DSMLog.e(TAG, "Checkbox tab Page Rect is null")
            }
        }
    }

    private fun loadDropDownTab(dsTab: DSTab) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
            if (pageRect != null) {
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    val list = dsTab.listItems
                    if (list != null) {
                        if (list.isNotEmpty()) {
                            val dropDownOptionList =
                                ArrayList<DropDownAnnotation.DropDownOption>(list.size)
                            list.filterNotNull().forEach {
                                val option = DropDownAnnotation.DropDownOption(
                                    text = it.text,
                                    value = it.value,
                                    isDefaultOption = it.selected
                                )
                                dropDownOptionList.add(option)
                            }
                            tabPageNumber?.run {
                                showDropDownAnnotation(
                                    dsTab.tabId,
                                    annotationType,
                                    this,
                                    pageRect,
                                    dropDownOptionList,
                                    required,
                                    false,
                                    dsTab.locked ?: false,
                                    false,
                                    dsTab.tabGroupLabel,
                                    dsTab.tabLabel
                                )
                            }?.let {
                                return
                            }
                            DSMLog.e(TAG, "Dropdown tab Page Number is null")
                        }
                    } else {
                        DSMLog.e(TAG, "There are no list Items in Dropdown tab")
                    }
                }
            } else {
                DSMLog.e(TAG, "Dropdown tab Page Rect is null")
            }
        }
    }

    private fun loadRadioTab(dsTab: DSTab) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)

            if (pageRect != null) {
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    val groupName = dsTab.groupName
                    if (groupName != null) {
                        val radioButtonGroup =
                            annotationFactory.getDSRadioGroup(groupName, false, false)
                        if (radioButtonGroup != null) {
                            tabPageNumber?.let {
                                showRadioButtonAnnotation(
                                    dsTab.tabId,
                                    annotationType,
                                    it,
                                    pageRect,
                                    dsTab.value.toBoolean(),
                                    required,
                                    dsTab.locked ?: false,
                                    radioButtonGroup,
                                    dsTab.tabGroupLabel,
                                    dsTab.tabLabel,
                                    dsTab.groupName
                                )
                            }
                        }

                    }
                }
            }
        }
    }

    @Generated
    private fun loadDateSignedTab(dsTab: DSTab, dateValue: String) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
            AnnotationUtils.getOriginalTabHeight(dsTab)

            if (pageRect != null) {
                dsTab.fontSize?.apply {
                    val main = this.replace("size", "")
                    val toDouble = main.toDouble()
                    if (dateValue.isNotEmpty()) {
                        val newWidth = toDouble * dateValue.length
                        val originalWidth = 260
                        if (newWidth > originalWidth) {
                            val height = pageRect.height
                            pageRect.x2 = pageRect.x1 + newWidth
                            pageRect.y2 = pageRect.y1 - (height * 1.2)
                        }
                    }
                }
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    tabPageNumber?.run {
                        showTextAnnotation(
                            dsTab.tabId,
                            annotationType,
                            this,
                            pageRect,
                            dateValue,
                            true,
                            required,
                            false,
                            false,
                            dsTab.maxLength,
                            dsTab.disableAutoSize == true,
                            dsTab.fontSize,
                            dsTab.tabGroupLabel,
                            dsTab.tabLabel
                        )
                    }?.let {
                        return

                    }
                    DSMLog.e(TAG, "Text tab Page Number is null")
                }
            } else {
                DSMLog.e(TAG, "Text tab Page Rect is null")
            }
        }
    }

    private fun loadFullNameTab(dsTab: DSTab, fullName: String) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val annotation =
            annotationFactory.getDSAnnotation(dsTab.tabId, tabPageNumber)
        if (annotation == null) {
            val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
            AnnotationUtils.getOriginalTabHeight(dsTab)

            if (pageRect != null) {
                val annotationType = AnnotationUtils.getAnnotationType(dsTab.type)
                if (annotationType != null) {
                    val required = isRequired(dsTab)
                    tabPageNumber?.run {
                        showTextAnnotation(
                            dsTab.tabId,
                            annotationType,
                            this,
                            pageRect,
                            fullName,
                            true,
                            required,
                            false,
                            false,
                            dsTab.maxLength,
                            dsTab.disableAutoSize == true,
                            dsTab.fontSize,
                            dsTab.tabGroupLabel,
                            dsTab.tabLabel
                        )
                    }?.let {
                        return

                    }
                    DSMLog.e(TAG, "Text tab Page Number is null")
                }
            } else {
                DSMLog.e(TAG, "Text tab Page Rect is null")
            }
        }
    }

    private fun loadStaticImageTab(
        dsTab: DSTab, bitmap: Bitmap
    ) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
        if (pageRect != null) {
            tabPageNumber?.let {
                val holder = ElementHolder(pageRect, pdfDoc, it)
                val imageElement = ImageElement(context, holder)
                imageElement.setImage(bitmap)
            }
        }
    }

    private fun loadStaticTextTab(dsTab: DSTab, value: String) {
        val tabPageNumber = getTabPageNumber(dsTab)
        val tabHeight = AnnotationUtils.getOriginalTabHeight(dsTab)

        val pageRect = AnnotationUtils.getPageRect(dsTab, pdfDoc, tabPageNumber)
        if (pageRect != null) {
            tabPageNumber?.let {
                val holder = ElementHolder(pageRect, pdfDoc, it)
                holder.tabHeight = tabHeight
                val textElement = TextElement(context, holder)
                textElement.setText(value)
            }
        }
    }

    private fun isRequired(dsTab: DSTab): Boolean {
        return dsTab.optional == null || dsTab.optional == false
    }

    private fun showTextAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rectangle: Rect,
        value: String?,
        locked: Boolean,
        required: Boolean,
        focused: Boolean,
        error: Boolean,
        maxLength: Int?,
        fixedWidth: Boolean = false,
        fontSize: String? = null,
        tabGroupLabel: String? = null,
        tabLabel: String? = null,
        concealValueOnDocument: Boolean? = null
    ): TextAnnotation? {
        var textAnnotation: TextAnnotation? = null

        showOrUpdateAnnotation {
            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum, required = required,
                annotationType = annotationType,
                pdfDoc = pdfDoc, rect = rectangle,
                pdfViewCtrl = pdfViewCtrl,
                locked = locked,
                textCharacterLimit = maxLength,
                isFixedWidth = fixedWidth,
                fontSize = fontSize
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            val newRect = holder.rect
            textAnnotation = annotationFactory.create(context, holder) as? TextAnnotation
            textAnnotation?.apply {
                this.setDefaultRect(newRect)
                if(locked) {
                    this.setDisabled()
                }
                this.concealValue(concealValueOnDocument)
                this.setText(
                    text = value,
                    editable = locked.not(),
                    focused = focused,
                    error = error
                )
                this.render(pdfViewCtrl)
            }
        }

        return textAnnotation
    }

    private fun showImageAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rectangle: Rect,
        bitmap: Bitmap?,
        required: Boolean,
        focused: Boolean,
        error: Boolean,
        tabGroupLabel: String? = null,
        tabLabel: String? = null
    ): ImageAnnotation? {
        var imageAnnotation: ImageAnnotation? = null
        showOrUpdateAnnotation {

            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum,
                required = required,
                annotationType = annotationType,
                pdfDoc = pdfDoc,
                rect = rectangle,
                pdfViewCtrl = pdfViewCtrl
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            imageAnnotation = annotationFactory.create(
                context,
                holder
            ) as? ImageAnnotation
            imageAnnotation?.apply {
                bitmap?.let {
                    setOriginalImage(it)

                    setImage(
                        bitmap = it, focused = focused,
                        error = error
                    )
                } ?: getDefaultImage()?.let {
                    setOriginalImage(it)
                    setImage(
                        bitmap = it, focused = focused,
                        error = error
                    )
                }

            }

            imageAnnotation?.render(pdfViewCtrl)
        }

        return imageAnnotation
    }

    private fun showCheckBoxAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rectangle: Rect,
        checked: Boolean,
        required: Boolean,
        focused: Boolean,
        locked: Boolean,
        error: Boolean,
        tabGroupLabel: String? = null,
        tabLabel: String? = null
    ): CheckBoxAnnotation? {
        var checkBoxAnnotation: CheckBoxAnnotation? = null
        showOrUpdateAnnotation {

            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum,
                required = required,
                annotationType = annotationType,
                pdfDoc = pdfDoc,
                rect = rectangle,
                pdfViewCtrl = pdfViewCtrl,
                locked = locked
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            checkBoxAnnotation = annotationFactory.create(
                context,
                holder
            ) as? CheckBoxAnnotation

            signer?.apply {
                val tabGroup = this.tabs?.firstOrNull {
                    it.type == DSTabType.TAB_GROUP && checkBoxAnnotation?.annotationHolder?.tabGroupLabel == it.groupLabel
                }
                val minimumRequired = tabGroup?.minimumRequired
                if (tabGroup != null && minimumRequired != null && minimumRequired > 0) {
                    holder.required = true
                }
            }

            checkBoxAnnotation?.apply {
                setChecked(
                    isChecked = checked,
                    isFocused = focused,
                    isError = error
                )

                render(pdfViewCtrl)
            }
        }

        return checkBoxAnnotation
    }

    private fun showRadioButtonAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rectangle: Rect,
        checked: Boolean,
        required: Boolean,
        locked: Boolean,
        radioButtonGroup: RadioButtonGroup,
        tabGroupLabel: String? = null,
        tabLabel: String? = null,
        groupName: String? = null
    ): RadioButtonAnnotation? {
        var radioButtonAnnotation: RadioButtonAnnotation? = null
        showOrUpdateAnnotation {

            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum, required = required,
                annotationType = annotationType,
                pdfDoc = pdfDoc, rect = rectangle,
                pdfViewCtrl = pdfViewCtrl,
                locked = locked,
                radioButtonGroup = radioButtonGroup
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            holder.groupName = groupName
            radioButtonAnnotation = annotationFactory.create(
                context,
                holder
            ) as? RadioButtonAnnotation

            radioButtonAnnotation?.apply {

                enable(checked)

                render(pdfViewCtrl)
            }
        }

        return radioButtonAnnotation
    }

    private fun showDropDownAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int, rectangle: Rect,
        options: List<DropDownAnnotation.DropDownOption>?,
        required: Boolean,
        focused: Boolean,
        locked: Boolean,
        error: Boolean,
        tabGroupLabel: String? = null,
        tabLabel: String? = null
    ): DropDownAnnotation? {
        var dropDownAnnotation: DropDownAnnotation? = null
        showOrUpdateAnnotation {

            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum,
                required = required,
                annotationType = annotationType,
                pdfDoc = pdfDoc,
                rect = rectangle,
                pdfViewCtrl = pdfViewCtrl,
                locked = locked
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            dropDownAnnotation = annotationFactory.create(
                context,
                holder
            ) as? DropDownAnnotation
            dropDownAnnotation?.apply {
                if (!options.isNullOrEmpty()) {

                    options.filter { it.isDefaultOption }.apply {
                        if (this.isNotEmpty()) {
                            setSelectedOption(this[0])
                        }
                    }

                    setOptions(
                        options = options,
                        isFocused = focused, isError = error
                    )
                    render(pdfViewCtrl)
                }
            }
        }
        return dropDownAnnotation
    }

    private fun showDateSignedAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rectangle: Rect,
        value: String?,
        tabGroupLabel: String? = null,
        tabLabel: String? = null
    ): DateSignedAnnotation? {
        var dateSignedAnnotation: DateSignedAnnotation? = null
        showOrUpdateAnnotation {

            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum, required = false,
                annotationType = annotationType,
                pdfDoc = pdfDoc, rect = rectangle,
                pdfViewCtrl = pdfViewCtrl
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            dateSignedAnnotation = annotationFactory.create(
                context,
                holder
            ) as? DateSignedAnnotation

            dateSignedAnnotation?.apply {
                value?.let {
                    setDisabled()
                    setText(text = value, editable = false, focused = false, error = false)
                }
                render(pdfViewCtrl)
            }
        }
        return dateSignedAnnotation
    }

    private fun showFullNameAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rectangle: Rect,
        value: String?,
        tabGroupLabel: String? = null,
        tabLabel: String? = null
    ): FullNameAnnotation? {
        var fullNameAnnotation: FullNameAnnotation? = null
        showOrUpdateAnnotation {
            val holder = AnnotationHolder(
                tabId = id,
                pageNum = pageNum, required = false,
                annotationType = annotationType,
                pdfDoc = pdfDoc, rect = rectangle,
                pdfViewCtrl = pdfViewCtrl
            )
            holder.tabGroupLabel = tabGroupLabel
            holder.tabLabel = tabLabel
            fullNameAnnotation = annotationFactory.create(
                context,
                holder
            ) as? FullNameAnnotation

            fullNameAnnotation?.apply {
                value?.let {
                    setDisabled()
                    setText(text = value, editable = false, focused = false, error = false)
                }
                render(pdfViewCtrl)
            }
        }

        return fullNameAnnotation

    }

    private fun showOrUpdateAnnotation(block: () -> Unit) {
        pdfViewCtrl.docLock(true)
        block()
        pdfViewCtrl.docUnlock()
    }

    fun setAnnotationFocus(
        focused: Boolean,
        error: Boolean,
        annotation: Annotation
    ) {
        val annotationType = annotation.annotationHolder.annotationType
        when (annotationType) {
            AnnotationType.FULL_NAME, AnnotationType.DATE_SIGNED,
            AnnotationType.FIRST_NAME, AnnotationType.LAST_NAME,
            AnnotationType.TEXT, AnnotationType.COMPANY,
            AnnotationType.TITLE, AnnotationType.EMAIL_ADDRESS -> {
                val textAnnotation = annotation as? TextAnnotation
                textAnnotation?.apply {
                    setText(
                        text = this.value,
                        editable = editable,
                        focused = focused,
                        error = error
                    )
                    render(pdfViewCtrl)
                }
            }
            AnnotationType.INITIALS, AnnotationType.SIGNATURE -> {
                val imageAnnotation = annotation as? ImageAnnotation
                imageAnnotation?.apply {
                    val image: Bitmap? = if (!signed) getDefaultImage() else
                        if (focused) this.image else originalImage
                    image?.let {
                        setImage(bitmap = it, focused = focused, error = error)
                        render(pdfViewCtrl)
                    }
                }
            }
            AnnotationType.CHECKBOX -> {
                val checkBoxAnnotation = annotation as? CheckBoxAnnotation
                checkBoxAnnotation?.apply {
                    setChecked(
                        isChecked = isChecked,
                        isFocused = focused,
                        isError = error
                    )
                    render(pdfViewCtrl)
                }
            }
            AnnotationType.DROP_DOWN -> {
                val dropDownAnnotation = annotation as? DropDownAnnotation
                dropDownAnnotation?.let {
                    it.options?.let { options ->
                        it.setOptions(options = options, isFocused = focused, isError = error)
                        it.render(pdfViewCtrl)
                    }
                }
            }

            AnnotationType.RADIO_BUTTON -> {
                val radioButtonAnnotation = annotation as? RadioButtonAnnotation
                radioButtonAnnotation?.apply {
                    this.focused = focused
                    this.error = error
                    enable(isEnabled)
                    render(pdfViewCtrl)
                }
            }
            else -> {
                // do nothing
            }
        }
    }


    fun renderAnnotation(
        activity: OfflineSigningActivity, annotation: Annotation,
        renderListener: RenderListener
    ) {
        when (annotation.annotationHolder.annotationType) {

            AnnotationType.TEXT, AnnotationType.LAST_NAME,
            AnnotationType.FIRST_NAME, AnnotationType.DATE_SIGNED,
            AnnotationType.FULL_NAME, AnnotationType.COMPANY,
            AnnotationType.TITLE, AnnotationType.EMAIL_ADDRESS -> {
                val textAnnotation = annotation as? TextAnnotation
                textAnnotation?.apply {
                    textAnnotation.render(pdfViewCtrl)
                }
            }
            AnnotationType.INITIALS -> {
                val dsInitialsAnnotation = annotation as? InitialsAnnotation
                dsInitialsAnnotation?.apply {

                    try {
                        if (DSISharedPreferences(context).isSignInEachLocationEnabled())
                            drawInitials(activity, dsInitialsAnnotation, renderListener)
                        else {
                            if (dsInitialsAnnotation.signed)
                                showInitialsTab(
                                    dsInitialsAnnotation,
                                    dsInitialsAnnotation.getDefaultImage(),
                                    true,
                                    renderListener
                                )
                            else {
                                val initials = getInitials()
                                if (initials != null)
                                    showInitialsTab(
                                        dsInitialsAnnotation,
                                        initials,
                                        false,
                                        renderListener
                                    )
                                else {
                                    val user = AuthUtils.getAuthUser().user
                                    if (DSISharedPreferences(activity.applicationContext).enablePreConfiguredSignatureInOfflineSigning && user.email.equals(signer?.email, ignoreCase = true))
                                        getPreConfiguredInitials(
                                            activity,
                                            dsInitialsAnnotation,
                                            renderListener
                                        )
                                    else {
                                        drawInitials(activity, dsInitialsAnnotation, renderListener)
                                    }
                                }
                            }
                        }
                    } catch (e: DSOfflineSigningException) {
                        DSMLog.e(TAG, "Error in drawing/showing Initials " + e.message)
                        renderListener.onError(this, "Error in drawing/showing Initials " + e.message)
                    }
                }
            }
            AnnotationType.SIGNATURE -> {
                val dsSignatureAnnotation = annotation as? SignatureAnnotation
                dsSignatureAnnotation?.apply {
                    try {
                        if (DSISharedPreferences(context).isSignInEachLocationEnabled())
                            drawSignature(activity, dsSignatureAnnotation, renderListener)
                        else {
                            if (dsSignatureAnnotation.signed) {
                                showSignatureTab(
                                    dsSignatureAnnotation,
                                    dsSignatureAnnotation.getDefaultImage(),
                                    true,
                                    renderListener
                                )
                            } else {
                                val signature = getSignature()
                                if (signature != null) {
                                    showSignatureTab(
                                        dsSignatureAnnotation,
                                        signature,
                                        false,
                                        renderListener
                                    )
                                } else {
                                    val user = AuthUtils.getAuthUser().user
                                    if (DSISharedPreferences(activity.applicationContext).enablePreConfiguredSignatureInOfflineSigning && user.email.equals(signer?.email, ignoreCase = true)) {
                                        getPreConfiguredSignature(
                                            activity,
                                            dsSignatureAnnotation,
                                            renderListener
                                        )
                                    } else
                                        drawSignature(
                                            activity,
                                            dsSignatureAnnotation,
                                            renderListener
                                        )
                                }
                            }
                        }
                    } catch (e: DSOfflineSigningException) {
                        DSMLog.e(TAG, "Error in drawing/showing Signature " + e.message)
                        renderListener.onError(this, "Error in drawing/showing Signature " + e.message)
                    }
                }
            }
            AnnotationType.CHECKBOX -> {
                val checkBoxAnnotation = annotation as? CheckBoxAnnotation
                checkBoxAnnotation?.apply {
                    checkBoxAnnotation.setChecked(
                        isChecked = !checkBoxAnnotation.isChecked,
                        isFocused = checkBoxAnnotation.focused,
                        isError = checkBoxAnnotation.error
                    )
                    checkBoxAnnotation.render(pdfViewCtrl)
                }
            }
            AnnotationType.RADIO_BUTTON -> {
                val radioButtonAnnotation = annotation as? RadioButtonAnnotation
                radioButtonAnnotation?.apply {
                    // Enable and render it only when it is not enabled yet.
                    if (!radioButtonAnnotation.isEnabled) {
                        radioButtonAnnotation.enable(true)
                        radioButtonAnnotation.render(pdfViewCtrl)
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun renderSignatureAnnotation(bitmap: Bitmap, dsSignatureAnnotation: SignatureAnnotation, renderListener: RenderListener) {
        val bitmapImageWidth = bitmap.width
        val newWidth = bitmapImageWidth * (convertDpToPixels(context, dsSignatureAnnotation.annotationHolder.rect.height.toFloat())) / bitmap.height
        val width: Float = convertPixelsToDp(context, newWidth.toFloat())

        signatureWidth =
            min(width.toDouble(), (SIGNATURE_SCALE_FACTOR * dsSignatureAnnotation.annotationHolder.rect.width)).toFloat()

        val result = editSignatureAnnotation(dsSignatureAnnotation, bitmap, signatureWidth)
        var subscribe: Disposable? = null

        (result as? SignatureAnnotation)?.apply {
            this.signed = true
            annotationFactory.replaceAnnotation(
                oldAnnotation = dsSignatureAnnotation,
                newAnnotation = this
            )
            this.originalImage?.let {
                subscribe = bitmapToStringSingle(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            signatureImage = it
                            signatureImage?.let { image ->
                                renderListener.onSignatureDrawn(this, image)
                            }
                        },
                        AnnotationRendererRenderSignatureAnnotationClosure1x1x2(renderListener, dsSignatureAnnotation)
                    )
            }
            if (subscribe == null) {
                renderListener.onError(dsSignatureAnnotation, "Signature Image is null")
            }
        } ?: run {
            renderListener.onError(dsSignatureAnnotation, "Signature Annotation is null")
        }
    }

    private fun renderInitialsAnnotation(
        bitmap: Bitmap,
        dsInitialsAnnotation: InitialsAnnotation,
        renderListener: RenderListener
    ) {
        val bitmapImageWidth = bitmap.width
        val newWidth = bitmapImageWidth * (convertDpToPixels(context, dsInitialsAnnotation.annotationHolder.rect.height.toFloat())) / bitmap.height
        val width: Float = convertPixelsToDp(context, newWidth.toFloat())

        initialsWidth =
            min(width.toDouble(), (INITIALS_SCALE_FACTOR * dsInitialsAnnotation.annotationHolder.rect.width)).toFloat()

        val result = editInitialsAnnotation(dsInitialsAnnotation, bitmap, initialsWidth)
        var subscribe: Disposable? = null

        (result as? InitialsAnnotation)?.apply {
            this.signed = true
            annotationFactory.replaceAnnotation(
                oldAnnotation = dsInitialsAnnotation,
                newAnnotation = this
            )
            this.originalImage?.let {
                subscribe = bitmapToStringSingle(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            initialsImage = it
                            initialsImage?.let { image ->
                                renderListener.onInitialsDrawn(this, image)
                            }
                        },
                        AnnotationRendererRenderInitialsAnnotationClosure1x1x2(renderListener, dsInitialsAnnotation)
                    )
            }

            if (subscribe == null) {
                renderListener.onError(dsInitialsAnnotation, "Initial Image is null")
            }
        } ?: run {
            renderListener.onError(dsInitialsAnnotation, "Initials Annotation is null")
        }
    }

    private fun getPreConfiguredSignature(activity: OfflineSigningActivity, annotation: Annotation, renderListener: RenderListener) {
        val DISK_SIGNATURE = "UserSignature"

        val secureStore = (DSMCore.getInstance()).secureStore
        if (secureStore != null && annotation.annotationHolder.annotationType == AnnotationType.SIGNATURE) {
            val dsSignatureAnnotation = (annotation as SignatureAnnotation)
            var stream: InputStream? = null
            try {
                val data = secureStore.getData(DISK_SIGNATURE)
                if (data == null) {
                    drawSignature(activity, dsSignatureAnnotation, renderListener)
                } else {
                    stream = ByteArrayInputStream(data)
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = false
                    val bitmap = BitmapFactory.decodeStream(stream, null, options)
                    bitmap?.let {
                        renderSignatureAnnotation(it, dsSignatureAnnotation, renderListener)
                    }
                }
            } catch (e: Exception) {
                DSMLog.d(TAG, e)
                drawSignature(activity, dsSignatureAnnotation, renderListener)
            } finally {
                stream?.close()
            }
        }
    }

    private fun getPreConfiguredInitials(activity: OfflineSigningActivity, annotation: Annotation, renderListener: RenderListener) {
        val DISK_INITIALS = "UserInitials"

        val secureStore = (DSMCore.getInstance()).secureStore
        if (secureStore != null && annotation.annotationHolder.annotationType == AnnotationType.INITIALS) {
            val dsInitialsAnnotation = (annotation as InitialsAnnotation)
            var stream: InputStream? = null
            try {
                val data = secureStore.getData(DISK_INITIALS)
                if (data == null) {
                    drawInitials(activity, dsInitialsAnnotation, renderListener)
                } else {
                    stream = ByteArrayInputStream(data)
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = false
                    val bitmap = BitmapFactory.decodeStream(stream, null, options)
                    bitmap?.let {
                        renderInitialsAnnotation(it, dsInitialsAnnotation, renderListener)
                    }
                }
            } catch (e: Exception) {
                DSMLog.d(TAG, e)
                drawInitials(activity, dsInitialsAnnotation, renderListener)
            } finally {
                stream?.close()
            }
        }
    }

    fun getSignature(): Bitmap? {
        return signatureImage?.let {
            ImageUtils.stringToBitmap(signatureImage!!)
        }
    }

    fun getInitials(): Bitmap? {
        return initialsImage?.let {
            ImageUtils.stringToBitmap(initialsImage!!)
        }
    }

    fun validateAnnotations(context: Context): Boolean {
        for (annotation: Annotation in annotationFactory.getDSAnnotations()) {
            if (annotation.annotationHolder.annotationType == AnnotationType.EMAIL_ADDRESS) {
                val email = annotation.value?.trim()
                if (!TextUtils.isEmpty(email) && !DSMUtils.isEmailValid(email)) {
                    throw DSOfflineSigningException(
                        context.resources.getString(
                            R.string.ds_offline_signing_invalid_email_address,
                        )
                    )
                }
            }
        }
        return true
    }

    @VisibleForTesting
    fun setSignatureImage(imageString: String) {
        signatureImage = imageString
    }

    // region Testing Methods
    @VisibleForTesting
    fun setInitialsImage(imageString: String) {
        initialsImage = imageString
    }

    @VisibleForTesting
    fun testGetTab(tabId: String): DSTab? {
        return getTab(tabId)
    }

    @VisibleForTesting
    fun setTabs(tabs: List<DSTab>) {
        this.tabs = tabs
    }

    @VisibleForTesting
    fun testGetTabPageNumber(
        tab: DSTab
    ): Int? {
        return getTabPageNumber(tab)
    }

    @VisibleForTesting
    fun testShowInitialsTab(
        dsInitialsAnnotation: InitialsAnnotation,
        bitmap: Bitmap?,
        isDefaultSignature: Boolean,
        renderListener: RenderListener
    ) {
        return showInitialsTab(
            dsInitialsAnnotation,
            bitmap,
            isDefaultSignature,
            renderListener
        )
    }

    @VisibleForTesting
    fun testEditInitialsAnnotation(
        dsInitialsAnnotation: InitialsAnnotation,
        bitmap: Bitmap,
        width: Float,
    ): ImageAnnotation? {
        return editInitialsAnnotation(
            dsInitialsAnnotation,
            bitmap,
            width
        )
    }

    @VisibleForTesting
    fun testEditSignatureAnnotation(
        dsSignatureAnnotation: SignatureAnnotation,
        bitmap: Bitmap,
        width: Float,
    ): ImageAnnotation? {
        return editSignatureAnnotation(
            dsSignatureAnnotation,
            bitmap,
            width
        )
    }

    @VisibleForTesting
    fun testBitmapToStringSingle(bitmap: Bitmap): Single<String> {
        return bitmapToStringSingle(bitmap)
    }

    @VisibleForTesting
    fun testShowImageAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        bitmap: Bitmap?,
        required: Boolean,
        focused: Boolean,
        error: Boolean,

        ): ImageAnnotation? {
        return showImageAnnotation(
            id,
            annotationType,
            pageNum,
            rect,
            bitmap,
            required,
            focused,
            error
        )
    }

    @VisibleForTesting
    fun testShowCheckBoxAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        checked: Boolean,
        required: Boolean,
        focused: Boolean,
        locked: Boolean,
        error: Boolean, ): CheckBoxAnnotation? {
        return showCheckBoxAnnotation(
            id,
            annotationType, pageNum, rect, checked,
            required, focused, locked, error
        )
    }

    @VisibleForTesting
    fun testShowRadioButtonAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        checked: Boolean,
        required: Boolean,
        locked: Boolean,
        radioButtonGroup: RadioButtonGroup,
        ): RadioButtonAnnotation? {
        return showRadioButtonAnnotation(
            id,
            annotationType,
            pageNum,
            rect,
            checked,
            required,
            locked,
            radioButtonGroup
        )
    }

    @VisibleForTesting
    fun testShowDropDownAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        options: List<DropDownAnnotation.DropDownOption>,
        required: Boolean,
        focused: Boolean,
        locked: Boolean,
        error: Boolean,
    ): DropDownAnnotation? {
        return showDropDownAnnotation(
            id,
            annotationType,
            pageNum,
            rect,
            options,
            required,
            focused,
            locked,
            error
        )
    }

    @VisibleForTesting
    fun testShowDateSignedAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        value: String?,
    ): DateSignedAnnotation? {
        return showDateSignedAnnotation(
            id, annotationType,
            pageNum,
            rect,
            value
        )
    }

    @VisibleForTesting
    fun testShowFullNameAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        value: String?,
    ): FullNameAnnotation? {
        return showFullNameAnnotation(
            id, annotationType,
            pageNum,
            rect,
            value
        )
    }

    @VisibleForTesting
    fun testShowTextAnnotation(
        id: String,
        annotationType: AnnotationType,
        pageNum: Int,
        rect: Rect,
        value: String?,
        locked: Boolean,
        required: Boolean,
        focused: Boolean,
        error: Boolean,
        maxLength: Int?,
        fixedWidth: Boolean = false,
        fontSize: String? = null,
        concealValueOnDocument: Boolean? = null
    ): TextAnnotation? {
        return showTextAnnotation(
            id, annotationType,
            pageNum,
            rect,
            value,
            locked,
            required,
            focused,
            error,
            maxLength,
            fixedWidth = fixedWidth,
            fontSize = fontSize,
            concealValueOnDocument = concealValueOnDocument
        )
    }
    // endregion
}
