/*
 * Models one field placed on a document for a recipient, built through a nested Builder that
 * checks inputs at two points. A caller sets values with the Builder's fluent methods, which check
 * ranges and formats as each value arrives. The caller then calls build(), which requires the ids
 * and type, fills zero sizes with per-type defaults, and normalizes the stamp type for signature
 * fields. It also applies the list and radio-group rules, then copies the Builder's values into a
 * new DSTab with a fresh random tabId. The Builder's public properties hold the same state, but
 * their setters skip the fluent methods' checks.
 */
package com.dalvoza.androidsdk.dsmodels

import com.dalvoza.androidsdk.core.exceptions.DSMEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.AnnotationConstants
import java.util.UUID

/**
 * Represents a field on a document. There are many types of fields that can be added to a doc like
 * signature tab, text, initials, list etc.
 */
class DSTab(
    var documentId: String,
    var recipientId: String,
    var type: DSTabType,
    var xPosition: Int? = null,
    var yPosition: Int? = null,
    var height: Float? = null,
    var width: Float? = null,
    var tabLabel: String?,
    var pageNumber: Int?,
    var name: String?,
    var optional: Boolean?,
    var locked: Boolean?,
    var listItems: List<DSTabListItem?>?,
    var groupName: String?,
    var value: String?,
    dsStampType: DSStampType?,
    var maxLength: Int? = null,
    var scaleValue: Float? = null,
    var paymentsAvailable: Boolean? = null,
    var disableAutoSize: Boolean? = null,
    var font: String? = null,
    var fontColor: String? = null,
    var fontSize: String? = null,
    var anchorString: String? = null,
    var anchorUnits: String? = null,
    var anchorXOffset: Int? = null,
    var anchorYOffset: Int? = null,
    var anchorIgnoreIfNotPresent: Boolean? = null,
    var anchorCaseSensitive: Boolean? = null,
    var groupLabel: String? = null,
    var minimumRequired: Int? = null,
    var maximumAllowed: Int? = null,
    var groupRule: String? = null,
    var tabGroupLabel: String? = null,
    var tooltip: String? = null,
    var validationMessage: String? = null,
    var conditionalParentLabel: String? = null,
    var conditionalParentValue: String? = null,
    var concealValueOnDocument: Boolean? = null,
    var errorDetails: String? = null
) : Cloneable {

    /**
     * Kept as a property under the constructor parameter's name; Builder.build passes its
     * stampType here, and for SIGNATURE tabs that value has already been reduced to STAMP or
     * SIGNATURE.
     */
    var dsStampType: DSStampType? = dsStampType
    /**
     * Stays empty until assigned; Builder.build sets it to a random UUID string after
     * construction, so a DSTab made with the constructor directly keeps the empty value unless the
     * caller assigns one.
     */
    var tabId: String = ""

    /**
     * Delegates to Object.clone through Cloneable, so the copy is shallow: reference fields such
     * as listItems are shared with the original, and callers must cast the Any result back to
     * DSTab.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Collects tab values in mutable properties; fluent methods return this so calls chain, and
     * build() validates and assembles the result. build() does not reset the Builder, so building
     * twice gives two tabs with the same tabLabel but different tabIds.
     */
    class Builder {
        var documentId: String? = null
            get() = field
            set(documentId) {
                field = documentId
            }

        var recipientId: String? = null
            get() = field
            set(recipientId) {
                field = recipientId
            }

        var type: DSTabType? = null
            get() = field
            set(type) {
                field = type
            }

        // Coordinates stay null unless set, and build() passes null through unchanged; no default
        // position is computed.
        var xPosition: Int? = null
            get() = field
            set(xPosition) {
                field = xPosition
            }

        var yPosition: Int? = null
            get() = field
            set(yPosition) {
                field = yPosition
            }

        // Starts at 0f rather than null so build() treats an untouched height as a request for the
        // type's default size; assigning null to the property skips that default and the built tab
        // gets null.
        var height: Float? = 0.0f
            get() = field
            set(height) {
                field = height
            }

        // Initialized from height while height is still 0f, so width also starts at 0f; later
        // changes to height do not carry over to width.
        var width: Float? = height
            get() = field
            set(width) {
                field = width
            }

        // Each Builder draws its own random label when created, so tabs from separate Builders get
        // distinct labels unless tabLabel() replaces it.
        var tabLabel: String? = UUID.randomUUID().toString()
        var pageNumber: Int? = null
            get() = field
            set(pageNumber) {
                field = pageNumber
            }

        var name: String? = null
            get() = field
            set(name) {
                field = name
            }

        // optional and locked are non-null here with a false default, so build() always passes a
        // real Boolean into DSTab's nullable fields.
        var optional = false
            get() = field
            set(optional) {
                field = optional
            }

        var locked = false
            get() = field
            set(locked) {
                field = locked
            }

        // Elements are non-null here; DSTab's List<DSTabListItem?>? parameter still accepts this
        // list because Kotlin's List is covariant.
        var listItems: List<DSTabListItem>? = null
            get() = field
            set(listItems) {
                field = listItems
            }

        var groupName: String? = null
            get() = field
            set(groupName) {
                field = groupName
            }

        var value: String? = null
            get() = field
            set(value) {
                field = value
            }

        // Named stampType here but handed to DSTab's dsStampType in build(), which may overwrite
        // it for SIGNATURE tabs.
        var stampType: DSStampType? = null
            get() = field
            set(stampType) {
                field = stampType
            }

        var maxLength: Int? = null
            get() = field
            set(maxLength) {
                field = maxLength
            }

        var scaleValue: Float? = null
            get() = field
            set(scaleValue) {
                field = scaleValue
            }

        var paymentsAvailable: Boolean? = null
            get() = field
            set(value) {
                field = value
            }

        var disableAutoSize: Boolean? = null
            get() = field
            set(value) {
                field = value
            }

        var font: String? = null
            get() = field
            set(value) {
                field = value
            }

        var fontColor: String? = null
            get() = field
            set(value) {
                field = value
            }

        var fontSize: String? = null
            get() = field
            set(value) {
                field = value
            }

        var anchorString: String? = null
            get() = field
            set(value) {
                field = value
            }

        // Defaults to the text pixels without going through the anchorUnits() check; assigning the
        // property directly also bypasses that check.
        var anchorUnits: String = "pixels"
            get() = field
            set(value) {
                field = value
            }

        // Offsets are non-null Ints defaulting to 0, so build() always passes a number.
        var anchorXOffset = 0
            get() = field
            set(value) {
                field = value
            }

        var anchorYOffset = 0
            get() = field
            set(value) {
                field = value
            }

        var anchorIgnoreIfNotPresent = false
            get() = field
            set(value) {
                field = value
            }

        var anchorCaseSensitive = false
            get() = field
            set(value) {
                field = value
            }

        var groupLabel: String? = null
            get() = field
            set(value) {
                field = value
            }

        var minimumRequired: Int? = null
            get() = field
            set(value) {
                field = value
            }

        var maximumAllowed: Int? = null
            get() = field
            set(value) {
                field = value
            }

        var groupRule: String? = null
            get() = field
            set(value) {
                field = value
            }

        var tabGroupLabel: String? = null
            get() = field
            set(value) {
                field = value
            }

        var tooltip: String? = null
            get() = field
            set(value) {
                field = value
            }

        var validationMessage: String? = null
            get() = field
            set(value) {
                field = value
            }

        var errorDetails: String? = null
            get() = field
            set(errorDetails) {
                field = errorDetails
            }

        var conditionalParentLabel: String? = null
            get() = field
            set(value) {
                field = value
            }

        var conditionalParentValue: String? = null
            get() = field
            set(value) {
                field = value
            }

        var concealValueOnDocument: Boolean? = null
            get() = field
            set(value) {
                field = value
            }

        fun documentId(documentId: String): Builder {
            this.documentId = documentId
            return this
        }

        fun recipientId(recipientId: String): Builder {
            this.recipientId = recipientId
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun type(type: DSTabType): Builder {
            if (!type.isSupported()) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "$type is unsupported"
                )
            }
            this.type = type
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun xPosition(xPosition: Int): Builder {
            // Only negative coordinates are rejected; xPosition(0) stores 0 while xPosition(-1)
            // throws.
            if (xPosition < 0) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "xPosition must be greater than zero"
                )
            }
            this.xPosition = xPosition
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun yPosition(yPosition: Int): Builder {
            if (yPosition < 0) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "yPosition must be greater than zero"
                )
            }
            this.yPosition = yPosition
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun height(height: Int): Builder {
            // Negative sizes throw but zero passes, and a stored 0f is replaced by the type's
            // default in build(). The Int is converted by multiplying by 1f, so height(40) stores
            // 40.0f.
            if (height < 0) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Height must be greater than zero"
                )
            }
            this.height = height * 1f
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun width(width: Int): Builder {
            // Same rule as height: negatives throw, zero later means the type's default width, and
            // width(120) stores 120.0f.
            if (width < 0) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Width must be greater than zero"
                )
            }
            this.width = width * 1f
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun pageNumber(pageNumber: Int): Builder {
            // Pages are counted from 1: pageNumber(1) is accepted, while 0 or any negative number
            // throws.
            if (pageNumber < 1) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "PageNumber must be greater than zero"
                )
            }
            this.pageNumber = pageNumber
            return this
        }

        fun tabLabel(tabLabel: String): Builder {
            this.tabLabel = tabLabel
            return this
        }

        fun name(name: String): Builder {
            this.name = name
            return this
        }

        fun optional(optional: Boolean): Builder {
            this.optional = optional
            return this
        }

        fun locked(locked: Boolean): Builder {
            this.locked = locked
            return this
        }

        fun listItems(listItems: List<DSTabListItem>): Builder {
            this.listItems = listItems
            return this
        }

        fun groupName(groupName: String): Builder {
            this.groupName = groupName
            return this
        }

        fun value(value: String): Builder {
            this.value = value
            return this
        }

        @Throws(DSMEnvelopeException::class)
        fun anchorString(anchorString: String): Builder {
            // Only the empty string is rejected; a string of spaces passes. Failures here and in
            // anchorUnits raise DSMEnvelopeException, a different class from the
            // DSEnvelopeException thrown by the other checks.
            if (anchorString.isEmpty()) {
                throw DSMEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Anchor String cannot be empty"
                )
            }
            this.anchorString = anchorString
            return this
        }

        @Throws(DSMEnvelopeException::class)
        fun anchorUnits(anchorUnits: String): Builder {
            try {
                // The valueOf result is discarded; the call only validates, and the raw string is
                // stored. Enum valueOf matches constant names exactly, including case, and throws
                // IllegalArgumentException otherwise, which becomes DSMEnvelopeException.
                DSAnchorUnitsType.valueOf(anchorUnits)
            } catch (e: IllegalArgumentException) {
                throw DSMEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Invalid Anchor Units specified"
                )
            }
            this.anchorUnits = anchorUnits
            return this
        }

        fun anchorXOffset(anchorXOffset: Int): Builder {
            // Any Int is stored, negative offsets included; no range check applies.
            this.anchorXOffset = anchorXOffset
            return this
        }

        fun anchorYOffset(anchorYOffset: Int): Builder {
            this.anchorYOffset = anchorYOffset
            return this
        }

        fun anchorIgnoreIfNotPresent(anchorIgnoreIfNotPresent: Boolean): Builder {
            this.anchorIgnoreIfNotPresent = anchorIgnoreIfNotPresent
            return this
        }

        fun anchorCaseSensitive(anchorCaseSensitive: Boolean): Builder {
            this.anchorCaseSensitive = anchorCaseSensitive
            return this
        }

        fun groupLabel(groupLabel: String): Builder {
            this.groupLabel = groupLabel
            return this
        }

        fun minimumRequired(minimumRequired: Int): Builder {
            // No check relates minimumRequired to maximumAllowed; both values are stored as given.
            this.minimumRequired = minimumRequired
            return this
        }

        fun maximumAllowed(maximumAllowed: Int): Builder {
            this.maximumAllowed = maximumAllowed
            return this
        }

        fun groupRule(groupRule: String): Builder {
            this.groupRule = groupRule
            return this
        }

        fun tabGroupLabel(tabGroupLabel: String): Builder {
            this.tabGroupLabel = tabGroupLabel
            return this
        }

        fun tooltip(tooltip: String?): Builder {
            // These setters accept null, so a chained call can clear a value set earlier.
            this.tooltip = tooltip
            return this
        }

        fun validationMessage(validationMessage: String?): Builder {
            this.validationMessage = validationMessage
            return this
        }

        fun conditionalParentLabel(conditionalParentLabel: String?): Builder {
            this.conditionalParentLabel = conditionalParentLabel
            return this
        }

        fun conditionalParentValue(conditionalParentValue: String?): Builder {
            this.conditionalParentValue = conditionalParentValue
            return this
        }

        fun concealValueOnDocument(concealValueOnDocument: Boolean?): Builder {
            this.concealValueOnDocument = concealValueOnDocument
            return this
        }

        @Throws(DSEnvelopeException::class)
        fun build(): DSTab {
            // Required fields are checked in the order documentId, recipientId, type; the first
            // missing one decides the message thrown.
            if (documentId == null) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "DocumentId must be specified"
                )
            }
            if (recipientId == null) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "RecipientId must be specified"
                )
            }
            if (type == null) {
                throw DSEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                    "Tab type must be specified"
                )
            }

            // If height is zero, set it to constant value based on tab type.
            if (height == 0f) {
                // Types not listed fall to the text defaults; for example, a CHECKBOX left at 0f
                // gets DEFAULT_CHECK_BOX_TAB_HEIGHT. The result is written back into the Builder,
                // so a later build() sees a non-zero height.
                height = when (type) {
                    DSTabType.SIGNATURE -> AnnotationConstants.DEFAULT_SIGN_TAB_HEIGHT
                    DSTabType.INITIALS -> AnnotationConstants.DEFAULT_INITIALS_TAB_HEIGHT
                    // DATE_SIGNED shares the checkbox height but takes its own width in the block
                    // below.
                    DSTabType.CHECKBOX,
                    DSTabType.RADIO,
                    DSTabType.DATE_SIGNED -> AnnotationConstants.DEFAULT_CHECK_BOX_TAB_HEIGHT

                    else -> AnnotationConstants.DEFAULT_TEXT_TAB_HEIGHT
                }
            }
            // If width is zero, set it to constant value based on tab type.
            if (width == 0f) {
                // Mirrors the height step: DATE_SIGNED gets DEFAULT_DATE_SIGNED_TAB_WIDTH,
                // unlisted types get the text width, and the value stays in the Builder for later
                // builds.
                width = when (type) {
                    DSTabType.SIGNATURE -> AnnotationConstants.DEFAULT_SIGN_TAB_WIDTH
                    DSTabType.INITIALS -> AnnotationConstants.DEFAULT_INITIALS_TAB_WIDTH
                    DSTabType.CHECKBOX,
                    DSTabType.RADIO -> AnnotationConstants.DEFAULT_CHECK_BOX_TAB_WIDTH

                    DSTabType.DATE_SIGNED -> AnnotationConstants.DEFAULT_DATE_SIGNED_TAB_WIDTH
                    else -> AnnotationConstants.DEFAULT_TEXT_TAB_WIDTH
                }
            }
            // For signature tabs any stamp type other than STAMP, null included, becomes
            // SIGNATURE; other tab types keep whatever stampType holds, possibly null.
            if (type == DSTabType.SIGNATURE) {
                stampType = if (stampType == DSStampType.STAMP) DSStampType.STAMP else DSStampType.SIGNATURE
            }
            if (type == DSTabType.LIST) {
                // A LIST tab needs at least one item; a null list and an empty list both throw.
                if (listItems == null || listItems?.isEmpty() == true) {
                    throw DSEnvelopeException(
                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                        "List items must be specified for List tabs"
                    )
                }

                // A null or empty value skips the check. Otherwise it must equal some item's text
                // exactly, with case, so with items A and B the value B passes and b throws.
                if (value != null && value!!.isNotEmpty()) {
                    var valueValid = false
                    if (listItems != null) {
                        // The loop does not stop at the first match; it scans every item, which
                        // gives the same result, since one match is enough.
                        for (item in listItems!!) {
                            if (item.text == value) {
                                valueValid = true
                            }
                        }
                    }
                    if (!valueValid) {
                        throw DSEnvelopeException(
                            DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                            "List items must contain specified default value"
                        )
                    }
                }
            }
            if (type == DSTabType.RADIO_GROUP) {
                // RADIO_GROUP tabs require a non-empty groupName; for other types groupName is
                // optional and is passed through as is.
                if (groupName == null || groupName!!.isEmpty()) {
                    throw DSEnvelopeException(
                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                        "Group name must be specified for RadioGroup tabs"
                    )
                }
            }

            // The !! on documentId, recipientId and type cannot fail here because the checks above
            // threw for null. height, width and stampType carry the values the steps above may
            // have rewritten.
            val tab = DSTab(
                documentId = documentId!!,
                recipientId = recipientId!!,
                type = type!!,
                xPosition = xPosition,
                yPosition = yPosition,
                height = height,
                width = width,
                tabLabel = tabLabel,
                pageNumber = pageNumber,
                name = name,
                optional = optional,
                locked = locked,
                listItems = listItems,
                groupName = groupName,
                value = value,
                dsStampType = stampType,
                maxLength = maxLength,
                scaleValue = scaleValue,
                paymentsAvailable = paymentsAvailable,
                disableAutoSize = disableAutoSize,
                font = font,
                fontColor = fontColor,
                fontSize = fontSize,
                anchorString = anchorString,
                anchorUnits = anchorUnits,
                anchorXOffset = anchorXOffset,
                anchorYOffset = anchorYOffset,
                anchorIgnoreIfNotPresent = anchorIgnoreIfNotPresent,
                anchorCaseSensitive = anchorCaseSensitive,
                groupLabel = groupLabel,
                minimumRequired = minimumRequired,
                maximumAllowed = maximumAllowed,
                groupRule = groupRule,
                tabGroupLabel = tabGroupLabel,
                tooltip = tooltip,
                validationMessage = validationMessage,
                conditionalParentLabel = conditionalParentLabel,
                conditionalParentValue = conditionalParentValue,
                concealValueOnDocument = concealValueOnDocument
            )
            // Each call draws a new UUID, so two builds from one Builder give different tabIds
            // while sharing tabLabel and all other values.
            tab.tabId = UUID.randomUUID().toString()
            return tab
        }
    }
}
