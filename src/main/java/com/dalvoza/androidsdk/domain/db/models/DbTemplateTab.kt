package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalvoza.androidsdk.dsmodels.DSStampType
import com.dalvoza.androidsdk.dsmodels.DSTabType

/**
 * Template tab representation stored in the database.
 *
 * @property id auto-generated row identifier
 * @property xPosition tab x position on the document
 * @property yPosition tab y position on the document
 * @property height tab height
 * @property width tab width
 * @property templateId template's identifier
 * @property recipientId template's recipient identifier
 * @property type type of the tab
 * @property tabIdUuid tab identifier
 * @property tabLabel a text label for this tab
 * @property pageNumber page number on the document
 * @property name the display name or title
 * @property optional optional flag
 * @property groupName tab group name
 * @property locked locked flag
 * @property validationPattern validation pattern
 * @property validationMessage validation message
 * @property value tab's value
 * @property disableAutoSize true if the text box is set to fixed size, false if the text box grows as data is entered
 * @property font font name
 * @property fontSize font size
 * @property fontColor font color
 * @property tabGroupLabel tab group label
 * @property tooltip the content of the tooltip shown for the tab
 * @property conditionalParentLabel the label of the tab that serves as the conditional tab parent
 * @property conditionalParentValue the parent tab's value for which the current tab is shown
 * @property concealValueOnDocument whether this tab's value is concealed on the document
 */
@Entity(
    tableName = "templateTab",
    foreignKeys = [ForeignKey(
        entity = DbTemplate::class,
        parentColumns = ["templateId"],
        childColumns = ["templateId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [
        Index(
            unique = true,
            value = ["templateId", "recipientId", DbTemplateTab.TEMPLATE_TAB_ID_FK_COLUMN_NAME]
        )
    ]
)
/**
 * Rows are removed with their parent template through the cascading foreign key, so tabs never
 * outlive their DbTemplate row. The unique index allows at most one tab per template, recipient
 * and tab identifier, so inserting a second row with the same three values conflicts. Leaving id
 * at its default of 0 lets Room generate the row identifier on insert.
 */
data class DbTemplateTab(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo(index = true)
    var documentId: String,

    @ColumnInfo(index = true)
    var recipientId: String,

    @ColumnInfo(index = true)
    var templateId: String,

    var xPosition: Int?,
    var yPosition: Int?,
    var height: Float?,
    var width: Float?,

    var type: DSTabType,

    @ColumnInfo(name = TEMPLATE_TAB_ID_FK_COLUMN_NAME)
    var tabIdUuid: String,
    var tabLabel: String?,
    var pageNumber: Int?,
    var name: String?,
    var optional: Boolean?,
    var groupName: String?,
    var locked: Boolean?,
    var validationPattern: String?,
    var validationMessage: String?,
    var value: String?,
    var DSStampType: DSStampType? = null,
    var maxLength: Int?,
    var scaleValue: Float? = null,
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
    var conditionalParentLabel: String? = null,
    var conditionalParentValue: String? = null,
    var concealValueOnDocument: Boolean? = null
) {
    companion object {
        /**
         * Shared by the tabIdUuid column name and the unique index so that the two always name the
         * same column. Changing this value renames a stored column, which changes the Room schema.
         */
        const val TEMPLATE_TAB_ID_FK_COLUMN_NAME = "tabIdUuid"
    }
}
