package ru.zalmetix.matmaster.game

import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.mutableIntStateOf

import ru.zalmetix.matmaster.domain.GameContent

/**
 * Какие комнаты магазина разблокированы (от 1 до 3) и какая из них выбрана.
 * Прогресс сохраняется в SharedPreferences.
 */
object ShopStage {
    private val unlockedState = mutableIntStateOf(1)
    private val selectedState = mutableIntStateOf(1)

    private var prefs: SharedPreferences? = null

    var unlocked: Int
        get() = unlockedState.intValue
        private set(v) { unlockedState.intValue = v }

    var selected: Int
        get() = selectedState.intValue
        set(v) { selectedState.intValue = v }

    fun init(context: Context) {
        prefs = context.getSharedPreferences("shop_stage", Context.MODE_PRIVATE)
        // В режиме превью сохранённый прогресс не читается: открыта только первая комната.
        unlocked = if (GameContent.current.previewMode) 1
                   else (prefs?.getInt("unlocked", 1) ?: 1).coerceIn(1, 3)
        // The selection starts on the highest unlocked room.
        selected = unlocked
    }

    fun record(stage: Int, passed: Boolean) {
        // Прохождение последней открытой комнаты открывает следующую (не дальше третьей);
        // в режиме превью прогресс не меняется и не сохраняется.
        if (passed && stage == unlocked && stage < 3 && !GameContent.current.previewMode) {
            unlocked = stage + 1
            // If init was never called, prefs is null. The new room then opens in memory but is
            // not saved.
            prefs?.edit()?.putInt("unlocked", unlocked)?.apply()
        }
        // On a pass the selection moves on to the next room, capped at three. On a fail, or in
        // preview mode, it stays on the room just played. For example, passing room 2 selects room
        // 3.
        selected = if (passed && stage < 3 && !GameContent.current.previewMode) stage + 1 else stage
    }
}
