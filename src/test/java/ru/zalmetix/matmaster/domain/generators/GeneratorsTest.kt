/*
 * Runs every active topic's generator over all templates, levels and 60 seeds, and checks each
 * task three ways. The answer must match itself even when typed with a comma, use only the keys
 * allowed for its kind, and equal what a rule recomputes from the numbers in the question. The
 * rules are a list of regexes. The first rule whose pattern is found in a question decides its
 * expected answer, so their order matters wherever patterns overlap.
 */
package ru.zalmetix.matmaster.domain.generators

import java.math.BigDecimal
import java.math.MathContext
import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Test
import ru.zalmetix.matmaster.domain.AnswerChecker.matches
import ru.zalmetix.matmaster.domain.AnswerChecker.specFor
import ru.zalmetix.matmaster.domain.AnswerKind
import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic

class GeneratorsTest {
    private fun forEachTask(check: (Topic, Int, Int, Task) -> Unit) {
        // 3 templates × 3 levels × 60 seeds gives 540 tasks per topic, each from its own seeded
        // Random, so any failure repeats.
        for (topic in GeneratorFactory.activeTopics()) for (tpl in 1..3) for (lv in 1..3) for (seed in 1..60)
            check(topic, tpl, lv, GeneratorFactory.generatorFor(topic).generate(tpl, lv, Random(seed)))
    }

    @Test
    fun everyAnswerIsRecordedCheckableAndTypeable() {
        forEachTask { topic, tpl, lv, t ->
            val msg = "$topic/$tpl/$lv ${t.question} = ${t.answer}"
            assertEquals(msg, Triple(topic, tpl, lv), Triple(t.topic, t.template, t.level))
            assertTrue(msg, matches(t.answer, t.answer))
            // A child types a comma for the decimal point, so the answer with its point swapped
            // must still match.
            val typed = t.answer.replace('.', ',')
            assertTrue(msg, matches(typed, t.answer))
            val spec = specFor(t.answer)
            when (spec.kind) {
                AnswerKind.YES_NO -> assertTrue(msg, t.answer in setOf("да", "нет"))
                AnswerKind.PRIME -> assertTrue(msg, t.answer in setOf("простое", "составное"))
                AnswerKind.COMPARE -> assertTrue(msg, t.answer in setOf("<", "=", ">"))
                AnswerKind.NUMBER -> {
                    // Number answers may use digits plus a slash, or else digits plus a comma,
                    // never both.
                    val keys = "0123456789" + if (spec.allowSlash) "/" else if (spec.allowComma) "," else ""
                    assertTrue(msg, typed.all { it in keys })
                }
            }
        }
    }

    private fun rule(re: String, f: (List<String>) -> Any) = Regex(re) to f
    /**
     * Like rule, but converts every captured group to Int before computing.
     */
    private fun int(re: String, f: (List<Int>) -> Any) = rule(re) { g -> f(g.map { it.toInt() }) }
    private fun d(s: String) = BigDecimal(s)
    private fun sign(c: Int) = if (c > 0) ">" else if (c < 0) "<" else "="
    /**
     * Reduces a/b by their greatest common divisor, so 6/8 becomes 3/4, and writes zero as a plain
     * 0. An even division stays a fraction: 4/4 becomes 1/1.
     */
    private fun frac(a: Int, b: Int) =
        if (a == 0) "0" else a.toBigInteger().gcd(b.toBigInteger()).toInt().let { "${a / it}/${b / it}" }
    /**
     * Decimal sums such as 0.1 + 0.2 run in BigDecimal and are compared by value. Fraction sums
     * and differences take the denominator from the first fraction only. Division with remainder
     * writes 17 : 5 as 3,2. Fractions compare by cross-multiplying a·e with c·b. The prime check
     * uses trial division from 2 to a−1. For 15% of 40, 600 is moved two places left to 6.00. For
     * 12 as 30% of a number, 1200 / 30 gives 40, and DECIMAL64 rounds a non-terminating quotient
     * instead of throwing.
     */
    private val rules = listOf(
        int("""периметр прямоугольника со сторонами (\d+) см и (\d+)""") { (a, b) -> 2 * (a + b) },
        int("""площадь прямоугольника со сторонами (\d+) см и (\d+)""") { (a, b) -> a * b },
        int("""периметр квадрата со стороной (\d+)""") { (a) -> 4 * a },
        int("""площадь квадрата со стороной (\d+)""") { (a) -> a * a },
        rule("""Вычисли: ([\d.]+) ([-+×]) ([\d.]+)$""") { (a, op, b) ->
            when (op) { "+" -> d(a) + d(b); "-" -> d(a) - d(b); else -> d(a) * d(b) } },
        int("""Вычисли: (\d+)/(\d+) \+ (\d+)/""") { (a, n, b) -> frac(a + b, n) },
        int("""Вычисли: (\d+)/(\d+) - (\d+)/""") { (a, n, b) -> frac(a - b, n) },
        int("""остатком: (\d+) : (\d+)""") { (a, b) -> "${a / b},${a % b}" },
        rule("""дроби: ([\d.]+) \.\.\. ([\d.]+)""") { (a, b) -> sign(d(a).compareTo(d(b))) },
        int("""дроби: (\d+)/(\d+) \.\.\. (\d+)/(\d+)""") { (a, b, c, e) -> sign((a * e).compareTo(c * b)) },
        int("""Сократи дробь: (\d+)/(\d+)""") { (a, b) -> frac(a, b) },
        int("""число (\d+) на (\d+)""") { (a, b) -> if (a % b == 0) "да" else "нет" },
        int("""Число (\d+) простое""") { (a) -> if ((2 until a).any { a % it == 0 }) "составное" else "простое" },
        rule("""Найди (\d+)% от числа (\d+)""") { (p, w) -> (d(p) * d(w)).movePointLeft(2) },
        int("""Запиши (\d+)%""") { (p) -> frac(p, 100) },
        rule("""([\d.]+) составляет (\d+)%""") { (a, p) -> d(a).movePointRight(2).divide(d(p), MathContext.DECIMAL64) },
        int("""было (\d+) .+ отдала (\d+)""") { (a, b) -> a - b },
        int("""скоростью (\d+) км/ч в течение (\d+)""") { (v, t) -> v * t },
        int("""стоит (\d+) руб\. Сколько будут стоить (\d+)""") { (p, n) -> p * n },
    )

    @Test
    fun answersAreMathematicallyRight() {
        val checked = mutableSetOf<Pair<Topic, Int>>()
        forEachTask { topic, tpl, _, t ->
            val (re, f) = rules.first { it.first.containsMatchIn(t.question) }
            // The groups after the whole match are the rule's arguments, in order.
            val want = f(re.find(t.question)!!.groupValues.drop(1))
            // BigDecimal results compare by value, so 6.00 equals 6. Every other result compares
            // as text.
            val ok = if (want is BigDecimal) want.compareTo(d(t.answer)) == 0 else "$want" == t.answer
            assertTrue("${t.question} = ${t.answer}, expected $want", ok)
            checked += topic to tpl
        }
        // Counts the distinct topic and template pairs that reached a matching rule. A question
        // with no rule fails earlier, at first.
        assertEquals(21, checked.size)
    }

    @Test
    fun wholeNumbersInQuestionsHaveNoDecimalZero() {
        // A whole number printed from a double would read like 5.0. No question may hold a digit
        // followed by .0 at a word boundary.
        forEachTask { _, _, _, t -> assertFalse(t.question, Regex("""\d\.0\b""").containsMatchIn(t.question)) }
    }

    @Test
    fun onlyComingSoonTopicsLackAGenerator() {
        // The active topics are exactly the entries not marked coming soon, in enum order. Asking
        // for the generator of a coming-soon topic throws IllegalStateException.
        assertEquals(Topic.entries.filterNot { it.isComingSoon }, GeneratorFactory.activeTopics())
        for (t in Topic.entries.filter { it.isComingSoon })
            assertThrows(IllegalStateException::class.java) { GeneratorFactory.generatorFor(t) }
    }
}
