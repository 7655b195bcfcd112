/*
 * Room access to envelope tab rows, addressed either by envelopeId alone or by the pair of
 * recipientId and envelopeId.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTab
import io.reactivex.Single

@Dao
interface EnvelopeTabDao {

    /**
     * Filtering on envelopeId too keeps out tabs stored for the same recipientId under other
     * envelopes.
     */
    @Query("SELECT * from envelopeTab WHERE recipientId = :recipientId AND envelopeId = :envelopeId")
    fun getRecipientTabs(recipientId: String, envelopeId: String): Single<List<DbEnvelopeTab>>

    @Query("SELECT * from envelopeTab WHERE envelopeId = :envelopeId")
    fun getAllTabs(envelopeId: String): Single<List<DbEnvelopeTab>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTab(tab: DbEnvelopeTab)

    @Update()
    fun updateTab(tab: DbEnvelopeTab)

    /**
     * Deletes only one recipient's tabs within one envelope; other recipients' tabs stay.
     */
    @Query("DELETE FROM envelopeTab WHERE recipientId = :recipientId  AND envelopeId = :envelopeId")
    fun deleteEnvelopeRecipientTabs(recipientId: String, envelopeId: String)

}
