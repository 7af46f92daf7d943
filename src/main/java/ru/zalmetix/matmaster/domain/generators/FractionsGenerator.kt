/*
 * Generates three kinds of common-fraction tasks: adding or subtracting over a shared denominator,
 * comparing two fractions, and reducing a fraction. generate dispatches on the template number,
 * and anything other than 1 or 2 goes to reduction. Each builder picks a level-dependent range,
 * draws values with the inclusive random helper, and returns a Task whose answer is a reduced a/b,
 * a comparison sign, or 0.
 */
package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

/** Обыкновенные дроби: одинаковые знаменатели, сравнение, сокращение. */
object FractionsGenerator : TaskGenerator {
    override val topic = Topic.FRACTIONS

    override fun generate(template: Int, level: Int, rnd: Random): Task = when (template) {
        1 -> sameDenominator(level, rnd)
        2 -> compareFractions(level, rnd)
        else -> reduceFraction(level, rnd)
    }

    // Сложение/вычитание дробей с одинаковыми знаменателями; ответ в виде a/b несократимым
    private fun sameDenominator(level: Int, rnd: Random): Task {
        val range = when (level) {
            1 -> 2..10
            2 -> 2..20
            else -> 2..30
        }
        val denom = random(range, rnd)
        // 1 until denom ends at denom - 1, and denom is at least 2, so each numerator is smaller
        // than denom and the range is never empty. Sums can still pass denom: 3/5 + 4/5 gives the
        // improper 7/5.
        val n1 = random(1 until denom, rnd)
        val n2 = random(1 until denom, rnd)
        val isAdd = rnd.nextBoolean()
        val resultNum = if (isAdd) n1 + n2 else kotlin.math.abs(n1 - n2)
        val op = if (isAdd) "+" else "-"
        // при вычитании уменьшаемое — большее из числителей, чтобы разность совпадала с ответом
        val first = if (isAdd) n1 else maxOf(n1, n2)
        val second = if (isAdd) n2 else minOf(n1, n2)
        val question = L(
            "Вычисли: $first/$denom $op $second/$denom (ответ в виде a/b, несократимый)",
            "Hasapla: $first/$denom $op $second/$denom (jogaby a/b görnüşinde, gysgaldylan)",
        )
        // сокращаем результат через НОД
        val g = gcd(if (resultNum != 0) resultNum else 1, denom)
        val answer = if (resultNum == 0) "0" else "${resultNum / g}/${denom / g}"
        val hint = L(
            "При одинаковых знаменателях складывай/вычитай числители, знаменатель не меняется. Сократи дробь, если возможно.",
            "Maýdalawjylary birmeňzeş bolanda sanawjylary goş/aýyr, maýdalawjy üýtgemeýär. Mümkin bolsa drobuň gysgalt.",
        )
        return Task(topic, 1, level, question, answer, explanation = hint)
    }

    // Сравнение дробей через приведение к общему знаменателю; ответ >, < или =
    private fun compareFractions(level: Int, rnd: Random): Task {
        val range = when (level) {
            1 -> 2..10
            2 -> 2..15
            else -> 2..20
        }
        val d1 = random(range, rnd)
        // The second denominator is drawn separately from the same level range as d1, so the two
        // may coincide.
        val d2 = when (level) {
            1 -> random(2..10, rnd)
            2 -> random(2..15, rnd)
            else -> random(2..20, rnd)
        }
        val n1 = random(1 until d1, rnd)
        val n2 = random(1 until d2, rnd)
        val v1 = n1.toDouble() / d1
        val v2 = n2.toDouble() / d2
        // Doubles give = for equal fractions such as 1/3 and 2/6, because each division of exact
        // integers is correctly rounded to the same value.
        val answer = when {
            v1 > v2 -> ">"
            v1 < v2 -> "<"
            else -> "="
        }
        val question = L(
            "Сравни дроби: $n1/$d1 ... $n2/$d2 (поставь знак >, < или =)",
            "Droblary deňeşdir: $n1/$d1 ... $n2/$d2 (>, < ýa-da = belgini goý)",
        )
        val hint = L(
            "Приведи дроби к общему знаменателю и сравни числители.",
            "Droblary umumy maýdalawja getir we sanawjylary deňeşdir.",
        )
        return Task(topic, 2, level, question, answer, explanation = hint)
    }

    // Сокращение дроби: находим НОД числителя и знаменателя, получаем несократимую
    private fun reduceFraction(level: Int, rnd: Random): Task {
        val range = when (level) {
            1 -> 2..5
            2 -> 2..9
            else -> 2..12
        }
        val factor = random(range, rnd)
        val baseNum = random(1..9, rnd)
        // baseDenom starts above baseNum, and baseNum is at most 9, so the range up to 15 is never
        // empty and the fraction is proper.
        val baseDenom = random(baseNum + 1..15, rnd)
        val num = baseNum * factor
        val denom = baseDenom * factor
        val g = gcd(num, denom)
        val question = L(
            "Сократи дробь: $num/$denom",
            "Drobuňy gysgalt: $num/$denom",
        )
        // The answer can be lower than the base pair: base 2/4 with factor 3 shows 6/12, and
        // dividing by g = 6 gives 1/2.
        val answer = "${num / g}/${denom / g}"
        val hint = L(
            "Найди НОД числителя и знаменателя и раздели оба на него.",
            "Sanawjynyň we maýdalawjynyň iň uly umumy bölüjisini tap we ikisini hem oňa böl.",
        )
        return Task(topic, 3, level, question, answer, explanation = hint)
    }
}
