package ru.zalmetix.matmaster.domain

/**
 * Константы, общие для всего домена.
 */

const val ACTIVE_TEMPLATES_PER_TOPIC = 3
/**
 * Equals the three sub-levels per stage that parse requires.
 */
const val LEVELS_PER_TOPIC = 3
