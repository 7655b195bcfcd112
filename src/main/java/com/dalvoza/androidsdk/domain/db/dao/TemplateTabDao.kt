/*
 * Room access to template tab rows, read either per template or per recipient within a template,
 * and deleted per recipient.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab
import io.reactivex.Single

@Dao
interface TemplateTabDao {

    @Query("SELECT * from templateTab WHERE recipientId = :recipientId AND templateId = :templateId")
    fun getRecipientTabs(recipientId: String, templateId: String): Single<List<DbTemplateTab>>

    @Query("SELECT * from templateTab WHERE templateId = :templateId")
    fun getAllTabs(templateId: String): Single<List<DbTemplateTab>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTab(tab: DbTemplateTab)

    /**
     * Removes only the given recipient's tabs in that template; rows for the same recipientId
     * under other templates remain.
     */
    @Query("DELETE from templateTab WHERE recipientId = :recipientId AND templateId = :templateId")
    fun deleteTemplateRecipientTabs(recipientId: String, templateId: String)

}
