/*
 * Declares an enum with exactly three constants: ASKING, CORRECT and WRONG.
 */
package ru.zalmetix.matmaster.game

enum class Phase { ASKING, CORRECT, WRONG }
