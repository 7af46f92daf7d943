/*
 * Stores one achievement per unique code, with an optional day string that defaults to null.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "achievements")
data class AchievementEntity(
    @PrimaryKey val code: String,
    val unlockedDay: String? = null
)
