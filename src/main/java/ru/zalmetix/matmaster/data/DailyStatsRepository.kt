/*
 * Keeps a running total of seconds for the current calendar day in the "daily_stats" preferences
 * DataStore, keyed by a stored day string that resets the total when it no longer matches today.
 * addSessionSeconds reads the stored day and total, adds the new seconds, writes both back, and
 * reports whether this call crossed 600 seconds. secondsToday reads the same two keys without
 * writing anything.
 */
package ru.zalmetix.matmaster.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first

private val Context.dailyDataStore by preferencesDataStore(name = "daily_stats")

class DailyStatsRepository(private val context: Context) {

    private val lastDayKey = stringPreferencesKey("last_day")
    private val secondsTodayKey = intPreferencesKey("seconds_today")

    // The date is formatted in the device's default time zone, so the day rolls over at local
    // midnight.
    private fun todayString(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /** Добавляет секунды к дневному итогу. Возвращает Pair(итого сегодня, достигнут бонус?). */
    suspend fun addSessionSeconds(seconds: Int): Pair<Int, Boolean> {
        val today = todayString()
        val prefs = context.dailyDataStore.data.first()
        val storedDay = prefs[lastDayKey]
        // A missing or older stored day counts as a new day, so the total restarts from zero.
        val currentSeconds = if (storedDay == today) prefs[secondsTodayKey] ?: 0 else 0
        val newTotal = currentSeconds + seconds

        context.dailyDataStore.edit {
            it[lastDayKey] = today
            it[secondsTodayKey] = newTotal
        }

        // The flag is true only on the call that crosses 600. For example, 550 stored plus 100
        // gives 650 and true, but a later 650 plus 30 gives false.
        val reachedBonus = currentSeconds < 600 && newTotal >= 600
        return newTotal to reachedBonus
    }

    suspend fun secondsToday(): Int {
        val today = todayString()
        val prefs = context.dailyDataStore.data.first()
        return if (prefs[lastDayKey] == today) prefs[secondsTodayKey] ?: 0 else 0
    }
}
