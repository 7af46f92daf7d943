/*
 * Per-topic progress access keyed by topicName: all rows sorted by name, streamed or read once, a
 * one-topic lookup that returns null when absent, and an upsert that replaces any row with that
 * name.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TopicProgressDao {
    @Query("select * from topic_progress order by topicName")
    fun observeAll(): Flow<List<TopicProgressEntity>>

    @Query("select * from topic_progress order by topicName")
    suspend fun getAllOnce(): List<TopicProgressEntity>

    @Query("select * from topic_progress where topicName = :topicName")
    suspend fun get(topicName: String): TopicProgressEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: TopicProgressEntity)
}
