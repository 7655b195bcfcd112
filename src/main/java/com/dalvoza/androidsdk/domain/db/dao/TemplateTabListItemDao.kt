/*
 * Room access to list items of template tabs, looked up by tab id and added with
 * replace-on-conflict inserts.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTabListItem
import io.reactivex.Single

@Dao
interface TemplateTabListItemDao {

    /**
     * Matches on tabIdUuid alone, with no templateId condition.
     */
    @Query("SELECT * from templateTabListItem WHERE tabIdUuid = :templateTabId")
    fun getTabListItems(templateTabId: String): Single<List<DbTemplateTabListItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTabListItem(tabListItem: DbTemplateTabListItem)

}
