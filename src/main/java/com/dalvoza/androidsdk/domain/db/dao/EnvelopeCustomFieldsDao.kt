/*
 * Room access to custom-field rows of the envelopeCustomFields table, scoped by envelopeId for
 * both reading and deletion.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeCustomFields
import io.reactivex.Single

@Dao
interface EnvelopeCustomFieldsDao {

    /**
     * Emits an empty list rather than an error when the envelope has no stored custom fields.
     */
    @Query("SELECT * from envelopeCustomFields WHERE envelopeId = :envelopeId")
    fun getEnvelopeCustomFields(envelopeId: String): Single<List<DbEnvelopeCustomFields>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCustomFields(customFields: DbEnvelopeCustomFields)

    @Query("DELETE FROM envelopeCustomFields WHERE envelopeId = :envelopeId")
    fun deleteEnvelopeCustomFields(envelopeId: String)

}
