package com.dalvoza.androidsdk.domain.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalvoza.androidsdk.util.DownloadStatus
import java.util.Date

/**
 * The unique index means a second row with an equal templateId hits a constraint conflict on
 * insert instead of creating a duplicate.
 */
@Entity(
    tableName = "template",
    indices = [
        Index(
            value = [
                DbTemplate.TEMPLATE_ID_FK_COLUMN_NAME,
            ],
            unique = true
        ),
    ]
)
data class DbTemplate(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = TEMPLATE_ID_PK_COLUMN_NAME)
    val id: Int = 0,

    @ColumnInfo(name = TEMPLATE_ID_FK_COLUMN_NAME)
    var templateId: String,
    var allowMarkup: Boolean?,
    var allowReassign: Boolean?,
    var autoNavigation: Boolean?,

    var createdDateTime: Date?,
    var description: String?,
    var documentsCombinedUri: String?,
    var documentsUri: String?,
    @ColumnInfo(name = TEMPLATE_DOWNLOAD_STATUS)
    var downloadStatus: DownloadStatus?,
    var emailBlurb: String?,
    var emailSubject: String?,
    var enableWetSign: Boolean?,
    var enforceSignerVisibility: Boolean?,
    var envelopeIdStamping: Boolean?,
    var folderId: String?,
    var folderName: String?,
    var folderUri: String?,
    var is21CFRPart11: Boolean?,
    var lastModifiedDateTime: Date?,
    var lastModifiedByEmail: String?,
    var lastModifiedUri: String?,
    var lastModifiedUserId: String?,
    var lastModifiedUserName: String?,

    var name: String?,
    var ownerEmail: String?,
    var ownerUserId: String?,
    var ownerUserName: String?,

    var pageCount: Int?,
    var parentFolderUri: String?,

    var password: String?,
    var signingLocation: String?,
    var shared: Boolean?,
    var uri: String?,
    var brandId: String?
) {
    companion object {
        /**
         * Private, so only this class can refer to it. The two public names below can also be used
         * from outside the class.
         */
        private const val TEMPLATE_ID_PK_COLUMN_NAME = "id"
        const val TEMPLATE_ID_FK_COLUMN_NAME = "templateId"
        const val TEMPLATE_DOWNLOAD_STATUS = "downloadStatus"
    }
}
