/*
 * Builds yes/no divisibility questions and prime-or-composite questions, each returned as a Task
 * with bilingual question and hint text. generate picks a builder by template number. Each builder
 * maps the level to a number range, draws n with the inclusive random helper, works out the answer
 * directly with % or trial division, and passes its own template number into Task.
 */
package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

/** Признаки делимости: на 2/5/10, на 3/9, простые и составные числа. */
object DivisibilityGenerator : TaskGenerator {
    override val topic = Topic.DIVISIBILITY

    /**
     * Templates 1 and 2 are matched exactly; any other value, including 0 or a negative one, falls
     * through to the prime task.
     */
    override fun generate(template: Int, level: Int, rnd: Random): Task = when (template) {
        1 -> divisibleByTwoFiveTen(level, rnd)
        2 -> divisibleByThreeNine(level, rnd)
        else -> isPrimeOrComposite(level, rnd)
    }

    // Делится ли число на 2/5/10 — признак по последней цифре; ответ да/нет
    private fun divisibleByTwoFiveTen(level: Int, rnd: Random): Task {
        // Any level other than 1 or 2 uses the four-digit range, so level 0 or 5 behaves like
        // level 3.
        val range = when (level) {
            1 -> 10..99
            2 -> 100..999
            else -> 1000..9999
        }
        val n = random(range, rnd)
        val divisor = listOf(2, 5, 10).random(rnd)
        // The answer comes from the remainder itself, not from the last-digit rule in the hint; n
        // = 70 with divisor 5 leaves 0, so the answer is «да».
        val isDivisible = n % divisor == 0
        val question = L(
            "Делится ли число $n на $divisor? (да/нет)",
            "$n sany $divisor-a bölünýärmi? (hawa/ýok)",
        )
        val answer = if (isDivisible) "да" else "нет"
        val hint = L(
            "Число делится на 2, если последняя цифра чётная; на 5 — если оканчивается на 0 или 5; на 10 — если оканчивается на 0.",
            "San 2-ä bölünýär, eger soňky sifri jübüt bolsa; 5-e — 0 ýa-da 5 bilen gutarsa; 10-a — 0 bilen gutarsa.",
        )
        return Task(topic, 1, level, question, answer, explanation = hint)
    }

    // Делится ли число на 3/9 — признак по сумме цифр; ответ да/нет
    private fun divisibleByThreeNine(level: Int, rnd: Random): Task {
        val range = when (level) {
            1 -> 10..99
            2 -> 100..999
            else -> 1000..9999
        }
        val n = random(range, rnd)
        val divisor = listOf(3, 9).random(rnd)
        val isDivisible = n % divisor == 0
        val question = L(
            "Делится ли число $n на $divisor? (да/нет)",
            "$n sany $divisor-a bölünýärmi? (hawa/ýok)",
        )
        val answer = if (isDivisible) "да" else "нет"
        val hint = L(
            "Найди сумму цифр числа: если она делится на 3 (или 9), то и само число делится.",
            "Sanyň sifrleriniň jemini tap: ol 3-e (ýa-da 9-a) bölünse, san hem bölünýär.",
        )
        return Task(topic, 2, level, question, answer, explanation = hint)
    }

    // Простое или составное — проба деления до sqrt(n); ответ простое/составное
    private fun isPrimeOrComposite(level: Int, rnd: Random): Task {
        // Every range starts at 2, so isPrime never gets 0 or 1 from here.
        val range = when (level) {
            1 -> 2..30
            2 -> 2..100
            else -> 2..200
        }
        val n = random(range, rnd)
        val prime = isPrime(n)
        val question = L(
            "Число $n простое или составное? (простое/составное)",
            "$n sany ýönekeými ýa düzme? (ýönekeý/düzme)",
        )
        val answer = if (prime) "простое" else "составное"
        val hint = L(
            "Простое число делится только на 1 и само себя.",
            "Ýönekeý san diňe 1-e we özüne bölünýär.",
        )
        return Task(topic, 3, level, question, answer, explanation = hint)
    }

    // Проба деления до sqrt(n): нет делителей — простое
    private fun isPrime(n: Int): Boolean {
        if (n < 2) return false
        var i = 2
        // Stopping once i*i passes n is enough because any factor above the square root pairs with
        // one below it. For 25 the loop tries 2, 3 and 4, then finds that 5 divides it. For 2 and
        // 3 the loop never runs, so true is returned.
        while (i * i <= n) {
            if (n % i == 0) return false
            i++
        }
        return true
    }
}
