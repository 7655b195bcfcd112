/*
 * Room access to envelope document rows, read and deleted per envelopeId, with one query spanning
 * every envelope.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument
import io.reactivex.Single

@Dao
interface EnvelopeDocumentDao {

    @Query("SELECT * from envelopeDocument WHERE envelopeId = :envelopeId")
    fun getEnvelopeDocuments(envelopeId: String): Single<List<DbEnvelopeDocument>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDocument(document: DbEnvelopeDocument)

    @Query("DELETE FROM envelopeDocument WHERE envelopeId = :envelopeId")
    fun deleteEnvelopeDocuments(envelopeId: String)

    /**
     * Reads the uri column of every document row across all envelopes, not just one, since it has
     * no envelopeId filter.
     */
    @Query("SELECT uri from envelopeDocument")
    fun getEnvelopeDocumentFileURIs(): Single<List<String>>

}
