package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

/**
 * Десятичные дроби: сложение/вычитание, сравнение, умножение на натуральное число.
 * Values are kept as Int hundredths, so the arithmetic is exact; numeric answers use '.'.
 */
object DecimalsGenerator : TaskGenerator {
    override val topic = Topic.DECIMALS

    /**
     * Templates 1 and 2 select their task; any other value, including 0 or a negative number,
     * gives multiplication by a whole number. The number passed to Task matches this dispatch.
     */
    override fun generate(template: Int, level: Int, rnd: Random): Task = when (template) {
        1 -> addSub(level, rnd)
        2 -> compareDecimals(level, rnd)
        else -> multiplyByWhole(level, rnd)
    }

    // Сложение/вычитание в сотых; на уровне 3 слагаемые с разным числом знаков после точки
    private fun addSub(level: Int, rnd: Random): Task {
        val (a, b) = when (level) {
            1 -> dec(0..9, 1, rnd) to dec(0..9, 1, rnd)
            2 -> dec(0..99, 2, rnd) to dec(0..99, 2, rnd)
            else -> dec(1..999, 2, rnd) to dec(0..999, 1, rnd)
        }
        val isAdd = rnd.nextBoolean()
        // при вычитании уменьшаемое — большее, чтобы ответ не был отрицательным (равные дают 0)
        val first = if (isAdd) a else maxOf(a, b)
        val second = if (isAdd) b else minOf(a, b)
        val op = if (isAdd) "+" else "-"
        return Task(
            topic, 1, level,
            L(
                "Вычисли: ${fmt(first)} $op ${fmt(second)}",
                "Hasapla: ${fmt(first)} $op ${fmt(second)}",
            ),
            fmt(if (isAdd) first + second else first - second),
            explanation = L(
                "Пиши числа разряд под разрядом (десятые под десятыми, сотые под сотыми), недостающие знаки дополни нулями.",
                "Sanlary razrýad razrýadyň aşagynda ýaz (ondan birler ondan birleriň, ýüzden birler ýüzden birleriň aşagynda), ýetmeýän sifrleri nol bilen doldur.",
            ),
        )
    }

    // Сравнение при общей целой части; ответ >, < или =. С уровнем растёт число знаков (3.4 и 3.45)
    private fun compareDecimals(level: Int, rnd: Random): Task {
        val (dA, dB) = when (level) { 1 -> 1 to 1; 2 -> 1 to 2; else -> 2 to 3 }
        val whole = random(if (level == 1) 0..9 else 0..99, rnd)
        val pow = intArrayOf(1, 10, 100, 1000)
        val fa = random(1 until pow[dA], rnd)
        // From level 2 every fifth pair is equal but written with a trailing zero, e.g. 3.4 and
        // 3.40; at level 1 equal pairs (4.3 and 4.3) come only by chance.
        val equal = dA < dB && rnd.nextInt(5) == 0
        val fb = if (equal) fa * pow[dB - dA] else random(1 until pow[dB], rnd)
        // Both fractional parts brought to dB digits, so Int comparison is exact.
        val cmp = (fa * pow[dB - dA]).compareTo(fb)
        val x = "$whole." + fa.toString().padStart(dA, '0')
        val y = "$whole." + fb.toString().padStart(dB, '0')
        val swap = rnd.nextBoolean()
        val (left, right) = if (swap) y to x else x to y
        val answer = when { cmp == 0 -> "="; (cmp > 0) != swap -> ">"; else -> "<" }
        return Task(
            topic, 2, level,
            L(
                "Сравни десятичные дроби: $left ... $right (поставь знак >, < или =)",
                "Onluk droblary deňeşdir: $left ... $right (>, < ýa-da = belgini goý)",
            ),
            answer,
            explanation = L(
                "Сравни сначала целые части, затем десятые, сотые и т.д. Нули в конце дроби её не меняют: 0.5 = 0.50.",
                "Ilki bitin böleklerini, soňra ondan birleri, ýüzden birleri we ş.m. deňeşdir. Drobuň ahyryndaky nollar ony üýtgetmeýär: 0.5 = 0.50.",
            ),
        )
    }

    // Умножение десятичной дроби на натуральное число; дробь в сотых, множитель целый
    private fun multiplyByWhole(level: Int, rnd: Random): Task {
        val a = when (level) { 1 -> dec(0..0, 1, rnd); 2 -> dec(1..9, 1, rnd); else -> dec(1..9, 2, rnd) }
        val k = random(if (level == 1 || level == 2) 2..9 else 2..19, rnd)
        // At level 3 the largest product is 9.99 × 19 = 189.81; 0.5 × 4 gives the whole answer "2".
        return Task(
            topic, 3, level,
            L("Вычисли: ${fmt(a)} × $k", "Hasapla: ${fmt(a)} × $k"),
            fmt(a * k),
            explanation = L(
                "Умножь числа как целые, не глядя на точку, а затем отдели в ответе справа столько цифр, сколько их после точки в дроби; нули в конце отбрось.",
                "Sanlary nokada seretmän bitin sanlar ýaly köpelt, soňra jogapda sagdan drobda nokatdan soň näçe sifr bolsa, şonça sifri aýyr; ahyrdaky nollary taşla.",
            ),
        )
    }

    // Случайная дробь в сотых с ненулевой дробной частью: целая часть из wholes, digits — 1 или 2
    // знака после точки (с 2 бывает и один: 3.5), так что операнд никогда не целое число.
    private fun dec(wholes: IntRange, digits: Int, rnd: Random): Int =
        100 * random(wholes, rnd) + if (digits == 1) 10 * random(1..9, rnd) else random(1..99, rnd)

    // Сотые → строка с точкой: 30 → "0.3", 200 → "2" (целое без ".0"). roundTo снимает шум деления;
    // all values here stay below 10^7, where Double.toString writes plain digits, not an exponent.
    private fun fmt(hundredths: Int): String =
        if (hundredths % 100 == 0) (hundredths / 100).toString()
        else (hundredths / 100.0).roundTo(2).toString()
}
