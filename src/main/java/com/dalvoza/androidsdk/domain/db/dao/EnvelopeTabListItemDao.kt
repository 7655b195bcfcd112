/*
 * Room access to list items attached to envelope tabs, where each item is located by envelopeId
 * together with its tabIdUuid.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem
import io.reactivex.Single

@Dao
interface EnvelopeTabListItemDao {

    /**
     * The envelopeTabId argument is compared against the tabIdUuid column; the delete below uses
     * the same pair.
     */
    @Query("SELECT * from envelopeTabListItem WHERE envelopeId = :envelopeId AND tabIdUuid = :envelopeTabId")
    fun getTabListItems(envelopeId: String, envelopeTabId: String): Single<List<DbEnvelopeTabListItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTabListItem(tabListItem: DbEnvelopeTabListItem)

    @Query("DELETE FROM envelopeTabListItem WHERE envelopeId = :envelopeId AND tabIdUuid = :envelopeTabId")
    fun deleteTabListItems(envelopeId: String, envelopeTabId: String)

}
