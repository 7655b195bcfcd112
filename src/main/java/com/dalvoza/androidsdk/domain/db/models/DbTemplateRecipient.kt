/*
 * Defines the Room table of recipients belonging to a template. Each row points to its DbTemplate
 * through templateId, and rows are removed together with that template by the cascade rule. The
 * companion constants give the column names, so the recipientId column and the unique index refer
 * to the same column.
 */
package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus

/**
 * The unique index on templateId plus recipientId stops one recipient id from appearing twice in
 * the same template. The same recipientId may still appear under other templates.
 */
@Entity(
    tableName = "templateRecipient",
    foreignKeys = [ForeignKey(
        entity = DbTemplate::class,
        parentColumns = ["templateId"],
        childColumns = ["templateId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["templateId", DbTemplateRecipient.TEMPLATE_RECIPIENT_ID_FK_COLUMN_NAME], unique = true)]
)
/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
data class DbTemplateRecipient (

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = TEMPLATE_RECIPIENT_ID_PK_COLUMN_NAME)
    val id: Int = 0,

    @ColumnInfo(name = "templateId", index = true)
    var templateId: String,

    @ColumnInfo(name = TEMPLATE_RECIPIENT_ID_FK_COLUMN_NAME)
    var recipientId: String,
    var clientUserId: String?,
    var hostEmail: String?,
    var email: String?,
    var hostName: String?,
    var name: String?,
    var userId: String?,
    var recipientIdGuid: String?,
    var roleName: String?,
    var routingOrder: Int?,
    var status: RecipientStatus?,
    var autoNavigation: Boolean?,
    var type: DSRecipientType,
    var ipsType: IpsType?,
    var signingGroupId: String?,
    var signingGroupName: String?,
    var deliveryMethod: String?,
    var accountESignId: String?,
    var requireIdLookup: Boolean?,
    var note: String?,
    var totalTabCount: Int?,
    var recipientCount: Int?,
    var defaultRecipient: Boolean?,
    var templateLocked: Boolean?,
    var templateRequired: Boolean?,
    var agentCanEditEmail: Boolean?,
    var agentCanEditName: Boolean?,
    var emailBody: String?,
    var emailSubject: String?,
    var emailSupportedLanguage: String?,
    var signInEachLocation: Boolean?
) {
    companion object {
        private const val TEMPLATE_RECIPIENT_ID_PK_COLUMN_NAME = "id"
        /**
         * The recipientId column annotation and the index both refer to this constant.
         */
        const val TEMPLATE_RECIPIENT_ID_FK_COLUMN_NAME = "recipientId"
    }
}
