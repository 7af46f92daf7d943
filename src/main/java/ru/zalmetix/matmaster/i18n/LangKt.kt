@file:JvmName("LangKt")

package ru.zalmetix.matmaster.i18n

/** Перевод для текущего языка. */
fun L(ru: String, tk: String): String = if (Lang.tk) tk else ru

/** Отобразить захардкоженный русский ответ кнопки на текущем языке. */
fun displayAnswer(a: String): String = when (a.trim().lowercase()) {
    "да" -> L("Да", "Hawa")
    "нет" -> L("Нет", "Ýok")
    "составное" -> L("составное", "düzme")
    "простое" -> L("простое", "ýönekeý")
    else -> a
}
