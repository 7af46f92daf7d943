/*
 * Generates natural-number arithmetic drills: addition or subtraction, multiplication, and
 * division with remainder, each wrapped in a Task with texts in two languages. generate picks the
 * operand range by level, routes by template, and every builder draws from the same Random.
 * Answers are plain integer strings, except division, which expects quotient and remainder joined
 * by a comma.
 */
package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

object NaturalNumbersGenerator : TaskGenerator {
    override val topic = Topic.NATURAL_NUMBERS

    override fun generate(template: Int, level: Int, rnd: Random): Task {
        // This range is only used by addSub; multiply and divideWithRemainder choose their own
        // ranges from the level.
        val range = when (level) { 1 -> 10..99; 2 -> 100..999; else -> 1000..9999 }
        return when (template) {
            1 -> addSub(range, rnd, level)
            2 -> multiply(level, rnd)
            else -> divideWithRemainder(level, rnd)
        }
    }

    private fun addSub(range: IntRange, rnd: Random, level: Int): Task {
        val a = range.random(rnd); val b = range.random(rnd)
        val add = rnd.nextBoolean()
        return if (add) {
            Task(
                topic, 1, level,
                L("Вычисли: $a + $b", "Hasapla: $a + $b"),
                (a + b).toString(),
                explanation = L(
                    "Выполни действие поразрядно: сначала единицы, затем десятки и т.д.",
                    "Amaly razrýad-razrýad ýerine ýetir: ilki birlikler, soň onluklar we ş.m.",
                ),
            )
        } else {
            // Ordering the operands keeps the difference non-negative, e.g. 37 and 82 are shown as
            // 82 - 37 = 45.
            val aa = maxOf(a, b); val bb = minOf(a, b)
            Task(
                topic, 1, level,
                L("Вычисли: $aa - $bb", "Hasapla: $aa - $bb"),
                (aa - bb).toString(),
                explanation = L(
                    "Выполни действие поразрядно: сначала единицы, затем десятки и т.д.",
                    "Amaly razrýad-razrýad ýerine ýetir: ilki birlikler, soň onluklar we ş.m.",
                ),
            )
        }
    }

    private fun multiply(level: Int, rnd: Random): Task {
        // The first factor grows with the level while the second stays small, so level 3 tops out
        // at 99 × 20 = 1980.
        val (aR, bR) = when (level) { 1 -> 2..9 to 2..9; 2 -> 10..30 to 2..12; else -> 10..99 to 2..20 }
        val a = aR.random(rnd); val b = bR.random(rnd)
        return Task(
            topic, 2, level,
            L("Вычисли: $a × $b", "Hasapla: $a × $b"),
            (a * b).toString(),
            explanation = L(
                "Умножь числа столбиком или по таблице умножения.",
                "Sanlary sütünde ýa-da köpeltmek tablisasy boýunça köpelt.",
            ),
        )
    }

    private fun divideWithRemainder(level: Int, rnd: Random): Task {
        val dRange = when (level) { 1 -> 2..9; 2 -> 2..15; else -> 2..25 }
        val divisor = dRange.random(rnd)
        val quotient = when (level) { 1 -> (2..9).random(rnd); 2 -> (10..30).random(rnd); else -> (10..99).random(rnd) }
        // The range excludes the divisor, so the remainder is 0..divisor-1 and the quotient stays
        // exact.
        val remainder = (0 until divisor).random(rnd)
        // The dividend is built backwards from a known answer: divisor 7, quotient 12 and
        // remainder 3 give 87 and the expected answer "12,3".
        val dividend = divisor * quotient + remainder
        return Task(
            topic, 3, level,
            L(
                "Раздели с остатком: $dividend : $divisor (запиши в формате \"частное,остаток\", например 5,2)",
                "Galyndyly böl: $dividend : $divisor (\"paý,galyndy\" görnüşinde ýaz, meselem 5,2)",
            ),
            answer = "$quotient,$remainder",
            explanation = L(
                "Найди, сколько раз делитель помещается в делимом, остаток — то, что осталось.",
                "Bölüjiniň bölünýäne näçe gezek sygýandygyny tap, galany galyndy bolýar.",
            ),
        )
    }
}

// Picks a value from the range, both bounds included.
private fun IntRange.random(rnd: Random): Int = rnd.nextInt(first, last + 1)
