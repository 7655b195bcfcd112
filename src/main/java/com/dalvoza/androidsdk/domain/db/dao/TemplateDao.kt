/*
 * Room access to template rows keyed by templateId, with reads and an in-place update driven by
 * each template's download status.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.util.DownloadStatus
import io.reactivex.Single

@Dao
interface TemplateDao {

    /**
     * Fails with EmptyResultSetException, not a null value, when no template has this id.
     */
    @Query("SELECT * from template WHERE templateId = :id")
    fun getTemplateById(id: String): Single<DbTemplate>

    @Query("SELECT * from template WHERE downloadStatus = :downloadStatus")
    fun getTemplatesByDownloadStatus(downloadStatus: DownloadStatus): Single<List<DbTemplate>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplate(template: DbTemplate)

    /**
     * Changes only the downloadStatus column, leaving the rest of the row as stored; a missing
     * templateId updates nothing.
     */
    @Query("UPDATE template SET downloadStatus = :downloadStatus WHERE templateId = :templateId")
    fun updateTemplateWithDowloadStatus(templateId: String, downloadStatus: DownloadStatus)

    @Query("DELETE FROM template WHERE templateId = :templateId")
    fun deleteTemplate(templateId: String)

}
