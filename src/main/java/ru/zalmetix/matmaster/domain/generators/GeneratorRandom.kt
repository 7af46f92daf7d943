package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

/** Случайное число из диапазона [first, last] включительно. */
internal fun random(range: IntRange, rnd: Random): Int = rnd.nextInt(range.first, range.last + 1)
