/*
 * Single-row profile; id defaults to 1, the only id the profile queries read, so rows with other
 * ids stay invisible to them.
 */
package ru.zalmetix.matmaster.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "profile")
data class ProfileEntity(
    @PrimaryKey val id: Int = 1,
    val name: String,
    val avatarId: Int,
    val totalStars: Int = 0,
    val streakDays: Int = 0,
    val lastActiveDay: String? = null,
    val totalTasksDone: Int = 0
)
