package ru.zalmetix.matmaster.domain

import java.util.Locale
import kotlin.math.abs

/**
 * Строгая проверка ответа.
 *
 * Ввод сверяется с каноническим ответом задания; тип проверки определяется
 * по самой строке ответа.
 */
object AnswerChecker {

    /** Строит правило проверки по канонической строке ответа. */
    fun specFor(expected: String): AnswerSpec {
        val e = expected.trim().lowercase(Locale.ROOT)
        return when {
            e == ">" || e == "<" || e == "=" -> AnswerSpec(AnswerKind.COMPARE)
            e == "да" || e == "нет" -> AnswerSpec(AnswerKind.YES_NO)
            e == "составное" || e == "простое" -> AnswerSpec(AnswerKind.PRIME)
            else -> AnswerSpec(
                AnswerKind.NUMBER,
                allowSlash = '/' in e, // ответ — простая дробь
                allowComma = ',' in e || '.' in e // допускаем .75 и десятичные
            )
        }
    }

    /**
     * Spaces are removed and commas become dots, so "0,75" equals "0.75".
     */
    private fun norm(s: String): String =
        s.trim().lowercase(Locale.ROOT).replace(" ", "").replace(',', '.')

    /** Совпал ли ввод пользователя с каноническим ответом (строгое сравнение). */
    fun matches(user: String, expected: String): Boolean {
        val u = norm(user)
        val e = norm(expected)
        // Empty input never matches, whatever the expected answer is.
        if (u.isEmpty()) return false
        if (u == e) return true
        // численное сравнение на случай разной записи одного числа, например "1.50" и "1.5"
        val un = u.toDoubleOrNull()
        val en = e.toDoubleOrNull()
        // Fractions like "3/4" don't parse as numbers, so they only match as exact strings.
        return if (un != null && en != null) abs(un - en) < 1e-9 else false
    }
}
