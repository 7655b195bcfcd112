/*
 * Builds the signing-screen annotation objects from AnnotationHolder data and caches them per page
 * number, along with radio groups and per-type lists of company, title, first-name and last-name
 * fields. The page map feeds lookups by rect or tabId, deletion and the "next required field"
 * navigation. That navigation keeps two ordered lists: required, unlocked, shown fields, and the
 * not-yet-filled subset. Cursors into both lists and prevRequiredAnnotation are shared state among
 * getNextRequiredAnnotation, setRequiredAnnotationIndex and replaceAnnotation. When the previous
 * required field is a company, title or name field, setAnnotationText copies its text to every
 * cached field of that type and re-renders them.
 */
package com.dalvoza.androidsdk.offline.ui.annotations

import android.content.Context

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.Rect

import java.util.HashMap
import java.util.TreeMap

/**
 * Holds mutable, unsynchronized caches, so calls are expected from one thread in the order the
 * signing flow drives them.
 */
internal open class AnnotationFactory(pdfViewCtrl: PDFViewCtrl) {

    /**
     * Keyed by page number; the TreeMap iterates pages in ascending order, so the required list
     * runs page by page from low to high.
     */
    var annotationMap: TreeMap<Int, List<Annotation>> = TreeMap()
    var radioGroupMap: HashMap<String, RadioButtonGroup> = HashMap()
    /**
     * Ordered required annotations the navigation walks; nextRequiredAnnotationIndex points at the
     * next one to return.
     */
    var nextRequiredAnnotationList: ArrayList<Annotation> = ArrayList()
    var companyAnnotationsList: ArrayList<CompanyAnnotation> = ArrayList()
    var titleAnnotationsList: ArrayList<TitleAnnotation> = ArrayList()
    var firstNameAnnotationsList: ArrayList<FirstNameAnnotation> = ArrayList()
    var lastNameAnnotationsList: ArrayList<LastNameAnnotation> = ArrayList()
    /**
     * Last text pushed to all company fields; setAnnotationText compares against it so an
     * unchanged value is not re-propagated.
     */
    private var companyAnnotationValue = ""
    private var titleAnnotationValue = ""
    var firstNameAnnotationValue = ""
    var lastNameAnnotationValue = ""
    var nextRequiredAnnotationIndex = 0
    var notFilledRequiredAnnotationIndex = 0
    /**
     * Null until computeNextNotFilledAnnotationList first runs; it is always rebuilt from
     * nextRequiredAnnotationList rather than from the page map.
     */
    var notFilledRequiredAnnotationsList: ArrayList<Annotation>? = null
    var prevRequiredAnnotation: Annotation? = null


    init {
        // Turns off the viewer's form-field highlighting once, when the factory is built.
        pdfViewCtrl.setHighlightFields(false)
    }

    /**
     * Creates an annotation and saves it in the local cache.
     *
     * @param annotationHolder necessary data for rendering annotation
     * @return new created annotation
     */
    fun create(context: Context, annotationHolder: AnnotationHolder): Annotation? {
        // Unknown types yield null, but the page still gets its map entry below, possibly an empty
        // list.
        val annotation: Annotation? = when (annotationHolder.annotationType) {
            AnnotationType.FIRST_NAME -> {
                val firstNameAnnotation = FirstNameAnnotation(context, annotationHolder)
                firstNameAnnotationsList.add(firstNameAnnotation)
                firstNameAnnotation
            }
            AnnotationType.LAST_NAME -> {
                val lastNameAnnotation = LastNameAnnotation(context, annotationHolder)
                lastNameAnnotationsList.add(lastNameAnnotation)
                lastNameAnnotation
            }
            AnnotationType.FULL_NAME -> FullNameAnnotation(context, annotationHolder)
            AnnotationType.TITLE -> {
                val titleAnnotation = TitleAnnotation(context, annotationHolder)
                // Locked titles are still returned and mapped but left out of
                // titleAnnotationsList, so setAnnotationValue never overwrites them.
                if (annotationHolder.locked != true) {
                    titleAnnotationsList.add(titleAnnotation)
                }
                titleAnnotation
            }
            AnnotationType.EMAIL_ADDRESS -> EmailAddressAnnotation(context, annotationHolder)
            AnnotationType.DATE_SIGNED -> DateSignedAnnotation(context, annotationHolder)
            AnnotationType.COMPANY -> {
                val companyAnnotation = CompanyAnnotation(context, annotationHolder)
                if (annotationHolder.locked != true) {
                    companyAnnotationsList.add(companyAnnotation)
                }
                companyAnnotation
            }
            AnnotationType.TEXT -> TextAnnotation(context, annotationHolder)
            AnnotationType.SIGNATURE -> SignatureAnnotation(context, annotationHolder)
            AnnotationType.CHECKBOX -> CheckBoxAnnotation(context, annotationHolder)
            AnnotationType.DROP_DOWN -> DropDownAnnotation(context, annotationHolder)
            AnnotationType.INITIALS -> InitialsAnnotation(context, annotationHolder)
            // A radio button cannot be built without its group; a missing group throws instead of
            // returning null.
            AnnotationType.RADIO_BUTTON -> annotationHolder.radioButtonGroup?.let {
                RadioButtonAnnotation(
                    context,
                    annotationHolder,
                    it
                )
            } ?: throw DSOfflineSigningException(
                ERROR_OFFLINE_SIGNING_RADIO_BUTTON_GROUP_NULL
            )
            else -> null
        }

        if (annotationMap.containsKey(annotationHolder.pageNum)) {
            // The stored lists are ArrayLists, so the cast normally succeeds; if it fails, the
            // annotation is returned without being cached.
            val annotationPageMapList = annotationMap[annotationHolder.pageNum] as? MutableList<Annotation>
                ?: return annotation

            if (annotation != null) {
                annotationPageMapList.add(annotation)
            }
        } else {
            val annotationPageList = ArrayList<Annotation>()
            if (annotation != null) {
                annotationPageList.add(annotation)
            }
            annotationMap[annotationHolder.pageNum] = annotationPageList
        }
        return annotation
    }

    /**
     * Gets the annotation whose rect matches the given one
     *
     * @param rect      annotation bounds
     * @param pageIndex index of the page
     * @return annotation
     */
    fun getDSAnnotationAt(pageIndex: Int, rect: Rect): Annotation? {
        val annotationsList = annotationMap[pageIndex]
        if (annotationsList == null || annotationsList.isEmpty()) {
            return null
        }
        for (annot in annotationsList) {
            // vertical bounds are compared crosswise
            if (annot.annotationHolder.rect.x1 == rect.x1 && annot.annotationHolder.rect.x2 == rect.x2 &&
                annot.annotationHolder.rect.y1 == rect.y2 && annot.annotationHolder.rect.y2 == rect.y1) {
                return annot
            }
        }
        return null
    }

    /**
     * Returns true only when the previous required field's non-null value differs from the cached
     * value for its type. Example: cached first name "" and the field now holds "Ann", so the
     * cache becomes "Ann", every first-name field shows "Ann", and the method returns true. A null
     * or unchanged value falls through to false.
     */
    fun setAnnotationText(pdfViewCtrl: PDFViewCtrl): Boolean {
        prevRequiredAnnotation?.run {
            when (this) {
                is CompanyAnnotation -> {
                    if (value != companyAnnotationValue) {
                        value?.let {
                            companyAnnotationValue = it
                            setAnnotationValue(this, it, pdfViewCtrl)
                            return true
                        }
                    }
                }
                is TitleAnnotation -> {
                    if (value != titleAnnotationValue) {
                        value?.let {
                            titleAnnotationValue = it
                            setAnnotationValue(this, it, pdfViewCtrl)
                            return true
                        }
                    }
                }
                is FirstNameAnnotation -> {
                    if (value != firstNameAnnotationValue) {
                        value?.let {
                            firstNameAnnotationValue = it
                            setAnnotationValue(this, it, pdfViewCtrl)
                            return true
                        }
                    }
                }
                is LastNameAnnotation -> {
                    if (value != lastNameAnnotationValue) {
                        value?.let {
                            lastNameAnnotationValue = it
                            setAnnotationValue(this, it, pdfViewCtrl)
                            return true
                        }
                    }
                }
                else -> {
                    // no-op
                }
            }
        }
        return false
    }

    /**
     * Ensures the required list exists, optionally rebuilds both lists including already-filled
     * fields, then tries the required cursor. Once that runs out, it rebuilds the not-filled list
     * and continues from it, so unfilled fields are revisited after a full pass.
     */
    fun getNextRequiredAnnotation(forceRecreateList: Boolean): Annotation? {
        if (nextRequiredAnnotationList.isEmpty()) {
            nextRequiredAnnotationIndex = 0
            computeNextRequiredAnnotationList()
        }

        if (forceRecreateList) {
            // Both lists are rebuilt here, but nextRequiredAnnotationIndex is left as
            // computeNextRequiredAnnotationList sets it from prevRequiredAnnotation.
            notFilledRequiredAnnotationIndex = 0
            computeNextRequiredAnnotationList(skipFilledRequiredFields = false)
            computeNextNotFilledAnnotationList()
        }

        // Local copy so the null-or-empty check reads one snapshot of the mutable property.
        val notFilledRequiredAnnotationsList = notFilledRequiredAnnotationsList
        if (notFilledRequiredAnnotationsList.isNullOrEmpty()) {
            notFilledRequiredAnnotationIndex = 0
            computeNextNotFilledAnnotationList()
        }

        var nextAnnotation = getNextAnnotation()

        if (nextAnnotation == null) {
            DSMLog.d(TAG, "No more next required annotations")

            computeNextNotFilledAnnotationList()
            if (this.notFilledRequiredAnnotationsList?.isNotEmpty() == true) {
                nextAnnotation = getNextNotFilledAnnotation()
            }
        }

        return nextAnnotation
    }

    /**
     * Duplicate-guarded, so repeated calls keep a single entry.
     */
    internal fun addRequiredAnnotation(annotation: Annotation) {
        if (!nextRequiredAnnotationList.contains(annotation)) {
            nextRequiredAnnotationList.add(annotation)
        }
    }

    internal fun removeRequiredAnnotation(annotation: Annotation) {
        if (nextRequiredAnnotationList.contains(annotation)) {
            nextRequiredAnnotationList.remove(annotation)
        }
    }

    /**
     * Filters each page's annotations to required, not locked and shown; filled ones are dropped
     * only when skipFilledRequiredFields is true. Each page is then sorted and appended in page
     * order.
     */
    private fun computeNextRequiredAnnotationList(skipFilledRequiredFields: Boolean = true) {
        nextRequiredAnnotationList.clear()

        for ((_, value) in annotationMap.entries) {

            val filteredList = value.filter {
                if (skipFilledRequiredFields) {
                    it.annotationHolder.required &&
                            !it.isFilled &&
                            !(it.annotationHolder.locked == true) &&
                            it.annotationHolder.show
                } else {
                    it.annotationHolder.required &&
                            !(it.annotationHolder.locked == true) &&
                            it.annotationHolder.show
                }
            }
            if (filteredList.isNotEmpty()) {
                val sortedPageAnnotationList =
                    filteredList.sortedWith(AnnotationFactoryComputeNextRequiredAnnotationListSortedRequiredAnnotationsClosure())
                nextRequiredAnnotationList.addAll(sortedPageAnnotationList)
            } else {
                DSMLog.d(TAG, "There are no required annotations")
            }
        }

        // Re-anchors the cursor on the previous required field. If that field is no longer in the
        // list, indexOf gives -1, and getNextAnnotation then returns null because -1 is out of
        // range.
        prevRequiredAnnotation?.run {
            nextRequiredAnnotationIndex = nextRequiredAnnotationList.indexOf(this)
        }
    }

    private fun computeNextNotFilledAnnotationList() {
        // A fresh list replaces the old one, so references held elsewhere to the previous list are
        // not updated.
        notFilledRequiredAnnotationsList = arrayListOf<Annotation>()
        for (annotation in nextRequiredAnnotationList) {
            if (!annotation.isFilled && annotation.annotationHolder.show) {
                notFilledRequiredAnnotationsList?.add(annotation)
            }
        }

        notFilledRequiredAnnotationsList?.let {
            if (it.isNotEmpty()) {
                // Every field re-entering the not-filled list has its error flag cleared.
                it.forEach { annotation ->
                    annotation.error = false
                }
            } else {
                DSMLog.d(TAG, "No more next required not filled annotations")
            }
        }
    }

    /**
     * Returns the entry at the cursor and advances the cursor past it; an out-of-range cursor
     * returns null and leaves the cursor unchanged.
     */
    private fun getNextAnnotation(): Annotation? {
        var currentRequiredAnnotation: Annotation? = null
        if (nextRequiredAnnotationIndex in 0 until nextRequiredAnnotationList.size) {
            currentRequiredAnnotation = nextRequiredAnnotationList[nextRequiredAnnotationIndex]

            // filter already signed SIGNATURE and INITIALS:
            if (currentRequiredAnnotation.annotationHolder.annotationType == AnnotationType.SIGNATURE ||
                currentRequiredAnnotation.annotationHolder.annotationType == AnnotationType.INITIALS) {
                // Skips consecutive signed image entries. Example: list [signed SIGNATURE, TEXT]
                // with cursor 0 moves the cursor to 1 and returns TEXT with cursor 2. If the
                // skipping runs past the end, it returns null with the cursor equal to size.
                if (currentRequiredAnnotation.annotationHolder.show) {
                    var currentImageAnnotation: ImageAnnotation? =
                        currentRequiredAnnotation as? ImageAnnotation
                    while (currentImageAnnotation?.signed == true) {
                        nextRequiredAnnotationIndex++
                        if (nextRequiredAnnotationIndex >= nextRequiredAnnotationList.size) {
                            return null
                        }
                        currentRequiredAnnotation = nextRequiredAnnotationList[nextRequiredAnnotationIndex]
                        currentImageAnnotation = currentRequiredAnnotation as? ImageAnnotation
                    }
                }
            }

            nextRequiredAnnotationIndex++
        }
        return currentRequiredAnnotation
    }

    /**
     * Walks notFilledRequiredAnnotationsList with its own cursor. An entry that became filled or
     * hidden is removed, and the same index is retried through recursion.
     */
    private fun getNextNotFilledAnnotation(): Annotation? {
        var currentRequiredAnnotation: Annotation? = null
        notFilledRequiredAnnotationsList?.run {
            if (isNotEmpty()) {
                if (notFilledRequiredAnnotationIndex < size) {
                    currentRequiredAnnotation = get(notFilledRequiredAnnotationIndex++)
                    currentRequiredAnnotation?.run {
                        if (isFilled || !annotationHolder.show) {
                            // The cursor is stepped back because remove shifts the following
                            // entries down into the current slot.
                            notFilledRequiredAnnotationIndex--
                            remove(this)
                            return getNextNotFilledAnnotation()
                        } else {
                            error = false
                        }
                    }
                } else {
                    // At the end of the list it wraps around. Example: with entries [A filled, B
                    // unfilled], it returns B and sets the cursor to 2. If nothing is left
                    // unfilled, the list is cleared and null is returned.
                    val moreNotFilledAnnotations = filter {
                        !it.isFilled && it.annotationHolder.show
                    }
                    if (moreNotFilledAnnotations.isNotEmpty()) {
                        notFilledRequiredAnnotationIndex = indexOf(moreNotFilledAnnotations[0]) + 1
                        currentRequiredAnnotation = moreNotFilledAnnotations[0]
                        currentRequiredAnnotation?.error = false
                    } else {
                        clear()
                    }
                }
            }
        }
        return currentRequiredAnnotation
    }

    fun getPreviousRequiredAnnotation(): Annotation? {
        return prevRequiredAnnotation
    }

    fun setPreviousRequiredAnnotation(requiredAnnotation: Annotation?) {
        prevRequiredAnnotation = requiredAnnotation
    }

    /**
     * Moves the cursor just past the clicked field, so navigation continues after it. A field not
     * in the list gives indexOf -1, which the increment turns into 0, the start of the list.
     */
    fun setRequiredAnnotationIndex(clickedAnnotation: Annotation) {
        if (nextRequiredAnnotationList.isNotEmpty()) {
            nextRequiredAnnotationIndex = nextRequiredAnnotationList.indexOf(clickedAnnotation)
            if (nextRequiredAnnotationIndex < nextRequiredAnnotationList.size) {
                nextRequiredAnnotationIndex++
            }
        }
    }

    fun getDSRadioGroup(
        groupName: String,
        isRequired: Boolean,
        isLocked: Boolean
    ): RadioButtonGroup? {
        // Takes the text after the last "##Radio Group" marker as the group id. Example:
        // "Form##Radio Group 1" gives " 1". A name without the marker, or one ending in it, keeps
        // the full groupName.
        groupName.split("##Radio Group")
            .let { substringList ->
                val formattedGroupId = substringList.lastOrNull().let { formattedValue ->
                    if (!formattedValue.isNullOrEmpty()) {
                        formattedValue
                    } else {
                        groupName
                    }
                }

                var groupIdFromPreviousSession: String? = null
                for ((key, _) in radioGroupMap.entries) {
                    // A name cut after the "##Radio Group" marker keeps its leading space; any other name is another group
                    if (key.trim() == formattedGroupId.trim()) {
                        groupIdFromPreviousSession = key
                        break
                    }
                }

                val radioGroup: RadioButtonGroup?
                if (radioGroupMap.containsKey(formattedGroupId)) {
                    radioGroup = radioGroupMap[formattedGroupId]
                } else if (groupIdFromPreviousSession != null &&
                    radioGroupMap.containsKey(groupIdFromPreviousSession)) {
                    radioGroup = radioGroupMap[groupIdFromPreviousSession]
                } else {
                    radioGroup = RadioButtonGroup(formattedGroupId, isRequired, isLocked)
                    radioGroupMap[formattedGroupId] = radioGroup
                }
                return radioGroup
            }
    }

    /**
     * Returns the first annotation on that page with a matching tabId; a null page number or an
     * empty page gives null.
     */
    fun getDSAnnotation(tabId: String, pageNum: Int?): Annotation? {
        pageNum ?: return null

        val pageAnnotations = annotationMap[pageNum]
        pageAnnotations?.run {
            if (!isNullOrEmpty()) {
                forEach { dsAnnotation ->
                    if (dsAnnotation.annotationHolder.tabId == tabId) {
                        return dsAnnotation
                    }
                }
            }
        }

        return null
    }

    /**
     * Flattened in ascending page order, and in creation order within each page.
     */
    fun getDSAnnotations(): List<Annotation> =
        annotationMap.flatMap { it.value }

    /**
     * Removes the annotation from the PDF page under a write lock and refreshes the view, then
     * drops it from the page map. The required and not-filled lists are not touched.
     */
    fun deleteAnnotation(pdfViewCtrl: PDFViewCtrl, dsAnnotation: Annotation, pageNumber: Int) {
        var isLocked = false
        try {
            pdfViewCtrl.docLock(true)
            // Set only after docLock returns, so the finally block unlocks only a lock that was
            // actually taken.
            isLocked = true
            pdfViewCtrl.doc.getPage(pageNumber).annotRemove(dsAnnotation.annotation)
            dsAnnotation.annotation?.refreshAppearance()
            pdfViewCtrl.update(dsAnnotation.annotation, pageNumber)
        } catch (e: PDFNetException) {
            // PDFNetException is rethrown as DSOfflineSigningException, which also skips the map
            // removal below.
            throw DSOfflineSigningException(e.message)
        } finally {
            if (isLocked) {
                pdfViewCtrl.docUnlock()
            }
        }

        annotationMap[pageNumber]?.let {
            (it as? MutableList<Annotation>)?.remove(dsAnnotation)
        }
    }

    /**
     * Swaps the object in both navigation lists at the same position, so the cursors still point
     * at the same slot.
     */
    fun replaceAnnotation(oldAnnotation: Annotation, newAnnotation: Annotation) {
        replaceAnnotation(nextRequiredAnnotationList, oldAnnotation, newAnnotation)
        notFilledRequiredAnnotationsList?.let {
            replaceAnnotation(it, oldAnnotation, newAnnotation)
        }
    }

    private fun replaceAnnotation(
        requiredList: ArrayList<Annotation>,
        oldAnnotation: Annotation,
        newAnnotation: Annotation
    ) {
        // An empty list is left as is; an old annotation that is not found causes the new one to
        // be appended at the end.
        if (requiredList.isNotEmpty()) {
            val index = requiredList.indexOf(oldAnnotation)
            requiredList.remove(oldAnnotation)

            if (index != -1) {
                requiredList.add(index, newAnnotation)

            } else {
                requiredList.add(newAnnotation)
            }
        }
    }

    /**
     * Applies the value to every cached field of the same type and re-renders each, keeping each
     * field's own editable, focused and error flags.
     */
    private fun setAnnotationValue(
        annotation: Annotation,
        value: String,
        pdfViewCtrl: PDFViewCtrl
    ) {
        when (annotation) {
            is CompanyAnnotation -> {
                companyAnnotationsList.forEach {
                    it.setText(value, it.editable, it.focused, it.error)
                    it.render(pdfViewCtrl)
                }
            }
            is TitleAnnotation -> {
                titleAnnotationsList.forEach {
                    it.setText(value, it.editable, it.focused, it.error)
                    it.render(pdfViewCtrl)
                }
            }
            is FirstNameAnnotation -> {
                firstNameAnnotationsList.forEach {
                    it.setText(value, it.editable, it.focused, it.error)
                    it.render(pdfViewCtrl)
                }
            }
            is LastNameAnnotation -> {
                lastNameAnnotationsList.forEach {
                    it.setText(value, it.editable, it.focused, it.error)
                    it.render(pdfViewCtrl)
                }
            }
            else -> {
                // no-op
            }
        }
    }


    /**
     * Empties every cache. The cached text values, both cursors and prevRequiredAnnotation are
     * left as they are.
     */
    fun clearCache() {
        annotationMap.clear()
        radioGroupMap.clear()
        nextRequiredAnnotationList.clear()
        notFilledRequiredAnnotationsList?.clear()
        companyAnnotationsList.clear()
        titleAnnotationsList.clear()
        firstNameAnnotationsList.clear()
        lastNameAnnotationsList.clear()
    }

    companion object {
        private val TAG = AnnotationFactory::class.java.simpleName
        const val ERROR_OFFLINE_SIGNING_RADIO_BUTTON_GROUP_NULL =
            "RadioButtonGroup should not be null"
    }
}
