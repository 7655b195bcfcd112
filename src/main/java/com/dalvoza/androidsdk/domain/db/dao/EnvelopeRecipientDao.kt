/*
 * Room access to envelope recipient rows grouped by envelopeId, supporting full reads, inserts,
 * in-place updates and per-envelope deletion.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient
import io.reactivex.Single

@Dao
interface EnvelopeRecipientDao {

    @Query("SELECT * from envelopeRecipient WHERE envelopeId = :envelopeId")
    fun getEnvelopeRecipients(envelopeId: String): Single<List<DbEnvelopeRecipient>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecipient(recipient: DbEnvelopeRecipient)

    /**
     * Matches the stored row by primary key; when none matches, Room updates nothing and reports
     * no error.
     */
    @Update()
    fun updateRecipient(recipient: DbEnvelopeRecipient)

    @Query("DELETE FROM envelopeRecipient WHERE envelopeId = :envelopeId")
    fun deleteEnvelopeRecipients(envelopeId: String)

}
