/*
 * Room access to the consumerDisclosure table, which is read, cleared and written as a whole, with
 * no key filter on any query.
 */
package com.dalvoza.androidsdk.domain.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure
import io.reactivex.Single

@Dao
interface ConsumerDisclosureDao {

    @Query("SELECT * from consumerDisclosure")
    fun getConsumerDisclosure(): Single<List<DbConsumerDisclosure>>

    @Query("DELETE FROM consumerDisclosure")
    fun deleteConsumerDisclosure()

    /**
     * REPLACE deletes any row sharing the new row's key before inserting it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConsumerDisclosure(consumerDisclosure: DbConsumerDisclosure)
}
