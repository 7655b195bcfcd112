/*
 * Room access to envelope rows keyed by envelopeId, plus a lookup of which envelopes are in given
 * sync states.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalvoza.androidsdk.domain.db.models.DbEnvelope
import com.dalvoza.androidsdk.util.SyncStatus
import io.reactivex.Single

@Dao
interface EnvelopeDao {

    /**
     * Room fails this Single with an EmptyResultSetException when no row matches the id.
     */
    @Query("SELECT * from envelope WHERE envelopeId = :id")
    fun getEnvelopeById(id: String): Single<DbEnvelope>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEnvelope(envelope: DbEnvelope)

    @Update()
    fun updateEnvelope(envelope: DbEnvelope)

    @Query("DELETE FROM envelope WHERE envelopeId = :envelopeId")
    fun deleteEnvelope(envelopeId: String)

    /**
     * Returns envelopeIds only, not whole rows; each list element becomes its own bind parameter,
     * and an empty status list matches nothing.
     */
    @Query("SELECT envelopeId from envelope WHERE syncStatus IN (:syncStatus)")
    fun getEnvelopesBySyncStatus(syncStatus: List<SyncStatus>): Single<List<String>>

}
