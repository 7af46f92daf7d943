/*
 * Room queries over mistakes: unresolved rows come out oldest createdDay first, either as a live
 * stream or as a one-shot batch capped by limit. Inserts get generated ids, and update rewrites a
 * whole row.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface MistakeDao {
    @Query("select * from mistakes where isResolved = 0 order by createdDay asc")
    fun observeUnresolved(): Flow<List<MistakeEntity>>

    @Query("select * from mistakes where isResolved = 0 order by createdDay asc limit :limit")
    suspend fun getNextToRepeat(limit: Int): List<MistakeEntity>

    @Insert
    suspend fun insert(entity: MistakeEntity)

    @Update
    suspend fun update(entity: MistakeEntity)
}
