/*
 * Accesses a single profile row fixed at id 1: observe streams it and emits null while it is
 * absent, get reads it once, and upsert replaces it.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {
    @Query("select * from profile where id = 1")
    fun observe(): Flow<ProfileEntity?>

    @Query("select * from profile where id = 1")
    suspend fun get(): ProfileEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(profile: ProfileEntity)
}
