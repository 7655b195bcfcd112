/*
 * Room access to template document rows, read and deleted per templateId, plus one query over
 * every template.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbTemplateDocument
import io.reactivex.Single

@Dao
interface TemplateDocumentDao {

    @Query("SELECT * from templateDocument WHERE templateId = :templateId")
    fun getTemplateDocuments(templateId: String): Single<List<DbTemplateDocument>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDocument(document: DbTemplateDocument)

    @Query("DELETE FROM templateDocument WHERE templateId = :templateId")
    fun deleteTemplateDocuments(templateId: String)

    /**
     * Returns the uri column of all template document rows, whatever template they belong to;
     * duplicate uris are not collapsed.
     */
    @Query("SELECT uri from templateDocument")
    fun getTemplateDocumentFileURIs(): Single<List<String>>

}
