/*
 * Declares the Room database that holds the profile, topic progress, mistake and achievement
 * tables, and hands out one DAO per table. Callers get the shared instance through getInstance,
 * which builds it on first use from the application context, so no Activity context is kept alive.
 */
package ru.zalmetix.matmaster.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        ProfileEntity::class,
        TopicProgressEntity::class,
        MistakeEntity::class,
        AchievementEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
    abstract fun topicProgressDao(): TopicProgressDao
    abstract fun mistakeDao(): MistakeDao
    abstract fun achievementDao(): AchievementDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        // Double-checked locking so only one database instance is ever built
        fun getInstance(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "matmaster.db")
                .build()
                .also { INSTANCE = it }
        }
    }
}
