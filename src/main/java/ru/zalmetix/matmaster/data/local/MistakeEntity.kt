/*
 * One recorded mistake; id 0 lets Room assign the key on insert, and isResolved starts false so
 * unresolved queries pick it up.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mistakes")
data class MistakeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val topicName: String,
    val question: String,
    val correctAnswer: String,
    val explanation: String,
    val createdDay: String,
    val isResolved: Boolean = false
)
