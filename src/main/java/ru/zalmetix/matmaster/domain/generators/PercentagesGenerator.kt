/*
 * Produces percentage tasks: finding a percent of a number, turning a percent into a reduced
 * fraction, and recovering the whole from a part. Numeric answers go through formatNum so integral
 * results print without a decimal point, and the fraction answer is reduced with gcd. Level picks
 * the pool of percents and wholes, drawn through the file-private random helpers with the caller's
 * Random.
 */
package ru.zalmetix.matmaster.domain.generators

import kotlin.math.floor
import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

object PercentagesGenerator : TaskGenerator {
    override val topic = Topic.PERCENTAGES

    override fun generate(template: Int, level: Int, rnd: Random): Task = when (template) {
        1 -> findPercentOfNumber(level, rnd)
        2 -> percentToFraction(level, rnd)
        else -> findWholeByPercent(level, rnd)
    }

    private fun findPercentOfNumber(level: Int, rnd: Random): Task {
        // Level 2 draws multiples of 5 from 5 to 95; the division by 100.0 is done in Double, so
        // 37% of 15 gives 5.55 rather than a truncated integer.
        val percent = when (level) { 1 -> listOf(10, 20, 50).random(rnd); 2 -> (5..95).step(5).random(rnd); else -> (1..99).random(rnd) }
        val whole = when (level) { 1 -> (10..100).step(10).random(rnd); 2 -> (10..500).random(rnd); else -> (10..1000).random(rnd) }
        val answer = (whole * percent / 100.0).roundTo(2)
        return Task(
            topic, 1, level,
            L(
                "Найди $percent% от числа $whole",
                "$whole sanyň $percent%-ini tap",
            ),
            formatNum(answer),
            explanation = L(
                "Чтобы найти процент от числа, умножь число на процент и раздели на 100.",
                "Sanyň göterimini tapmak üçin sany göterime köpelt we 100-e böl.",
            ),
        )
    }

    private fun percentToFraction(level: Int, rnd: Random): Task {
        // Every level draws from this same list; level is only passed on to the Task.
        val percent = listOf(10, 20, 25, 50, 75, 5, 40, 60, 80, 90).random(rnd)
        val gcd = gcd(percent, 100)
        // Dividing both parts by their greatest common divisor reduces the fraction, e.g. 75 with
        // gcd 25 gives 3/4.
        val num = percent / gcd; val den = 100 / gcd
        return Task(
            topic, 2, level,
            L(
                "Запиши $percent% в виде несократимой дроби (например 1/2)",
                "$percent%-i gysgalmaýan drob görnüşinde ýaz (meselem 1/2)",
            ),
            "$num/$den",
            explanation = L(
                "Процент — это дробь со знаменателем 100. Сократи дробь.",
                "Göterim — maýdalawjysy 100 bolan drob. Drobuňy gysgalt.",
            ),
        )
    }

    private fun findWholeByPercent(level: Int, rnd: Random): Task {
        val percent = when (level) { 1 -> listOf(10, 20, 50).random(rnd); 2 -> (10..90).step(10).random(rnd); else -> (1..99).random(rnd) }
        val whole = when (level) { 1 -> (10..100).step(10).random(rnd); 2 -> (10..500).random(rnd); else -> (10..1000).random(rnd) }
        // The whole is chosen first and the shown part derived from it, so the answer is exact:
        // whole 240 at 30% shows 72 and expects 240.
        val part = (whole * percent / 100.0).roundTo(2)
        return Task(
            topic, 3, level,
            L(
                "${formatNum(part)} составляет $percent% от какого числа?",
                "${formatNum(part)} haýsy sanyň $percent%-i?",
            ),
            formatNum(whole.toDouble()),
            explanation = L(
                "Раздели известную часть на процент (в долях) — часть / (процент/100).",
                "Belli bölegi göterime (paý görnüşinde) böl — bölek / (göterim/100).",
            ),
        )
    }

    // Whole numbers are shown without a fractional part.
    private fun formatNum(d: Double) = if (d == floor(d)) d.toInt().toString() else d.toString()
    /**
     * Euclid's algorithm: gcd(75, 100) steps to (100, 75), (75, 25), (25, 0) and returns 25.
     */
    private fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
}

/**
 * The upper bound is passed as last + 1 because nextInt excludes it, so 10..1000 can yield 1000.
 */
private fun IntRange.random(rnd: Random): Int = rnd.nextInt(first, last + 1)
// Picks one of the progression's values.
private fun IntProgression.random(rnd: Random): Int = first + rnd.nextInt((last - first) / step + 1) * step
