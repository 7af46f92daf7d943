/*
 * Progress for one topic, keyed by its name; a fresh row starts enabled, not weak, at level 1 with
 * zero counters.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "topic_progress")
data class TopicProgressEntity(
    @PrimaryKey val topicName: String,
    val tasksSolved: Int = 0,
    val tasksCorrect: Int = 0,
    val isEnabled: Boolean = true,
    val isWeak: Boolean = false,
    val currentLevel: Int = 1
)
