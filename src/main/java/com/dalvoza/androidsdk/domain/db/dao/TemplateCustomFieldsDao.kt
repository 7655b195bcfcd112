/*
 * Room access to custom-field rows of the templateCustomFields table, read and cleared per
 * templateId.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields
import io.reactivex.Single

@Dao
interface TemplateCustomFieldsDao {

    @Query("SELECT * from templateCustomFields WHERE templateId = :templateId")
    fun getTemplateCustomFields(templateId: String): Single<List<DbTemplateCustomFields>>

    /**
     * REPLACE removes a conflicting row with the same key before inserting, so repeated inserts of
     * one key leave a single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomFields(customFields: DbTemplateCustomFields)

    @Query("DELETE from templateCustomFields WHERE templateId = :templateId")
    fun deleteTemplateCustomFields(templateId: String)

}
