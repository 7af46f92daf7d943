package ru.zalmetix.matmaster.domain.generators

import kotlin.math.pow
import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic

/**
 * A template-based task generator for one topic. Given (template, level, rnd)
 * it builds a task; the same random source yields the same task.
 */
interface TaskGenerator {
    val topic: Topic
    fun generate(template: Int, level: Int, rnd: Random = Random.Default): Task
}

/**
 * Int times Double gives a Double, so for decimals ≥ 0 the value comes back unchanged as a Double.
 */
fun Int.roundTo(decimals: Int): Double {
    val f = 10.0.pow(decimals)
    return (Math.round(this * f) / f)
}

/**
 * Math.round rounds halves up, for example 1.25.roundTo(1) gives 12.5 → 13 → 1.3.
 */
fun Double.roundTo(decimals: Int): Double {
    val f = 10.0.pow(decimals)
    return (Math.round(this * f) / f)
}

// Greatest common divisor
fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
