package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

/**
 * nextInt's upper bound is exclusive, so last + 1 makes the range inclusive.
 */
private fun IntRange.random(rnd: Random): Int = rnd.nextInt(first, last + 1)
private fun IntProgression.random(rnd: Random): Int = toList().let { it[rnd.nextInt(it.size)] }
