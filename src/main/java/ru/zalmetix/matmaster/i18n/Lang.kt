package ru.zalmetix.matmaster.i18n

import android.content.Context

import androidx.compose.runtime.mutableStateOf

/**
 * Язык интерфейса: русский или туркменский. Выбор сохраняется в SharedPreferences.
 * `tk` — это [mutableStateOf], так что Compose перекомпонуется при смене языка.
 */
object Lang {
    private const val PREFS = "lang_prefs"
    private const val KEY = "tk"

    private val tkState = mutableStateOf(false)

    /** Язык сейчас туркменский? Compose-чтения подписываются и обновляются. */
    var tk: Boolean
        get() = tkState.value
        private set(value) { tkState.value = value }

    fun init(context: Context) {
        // Russian is the default when nothing is stored.
        tk = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false)
    }

    fun set(context: Context, value: Boolean) {
        // The state is updated before the write, so the UI switches at once. apply() saves in the
        // background.
        tk = value
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, value).apply()
    }
}
