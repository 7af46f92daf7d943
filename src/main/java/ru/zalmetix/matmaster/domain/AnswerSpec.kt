package ru.zalmetix.matmaster.domain

/** Правило проверки ответа для задания. */
data class AnswerSpec(
    val kind: AnswerKind,
    val allowSlash: Boolean = false, // допустимы обыкновенные дроби вида a/b
    val allowComma: Boolean = false // допустимы десятичная запятая/точка
)
