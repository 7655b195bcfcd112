/*
 * Room access to template recipient rows, which are read, inserted and deleted per templateId with
 * no update query.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient
import io.reactivex.Single

@Dao
interface TemplateRecipientDao {

    /**
     * Emits an empty list when the template has no stored recipients.
     */
    @Query("SELECT * from templateRecipient WHERE templateId = :templateId")
    fun getTemplateRecipients(templateId: String): Single<List<DbTemplateRecipient>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecipient(recipient: DbTemplateRecipient)

    @Query("DELETE FROM templateRecipient WHERE templateId = :templateId")
    fun deleteTemplateRecipients(templateId: String)

}
