package ru.zalmetix.matmaster.domain

/** Диапазон [min, max]. */
data class IntRng(val min: Int, val max: Int)
