/*
 * Holds one generated question with its expected answer string, optional choices, explanation and
 * picture keys.
 */
package ru.zalmetix.matmaster.domain

data class Task(
    val topic: Topic,
    val template: Int,
    val level: Int,
    val question: String,
    val answer: String,
    val options: List<String>? = null,
    val explanation: String,          // короткое объяснение решения
    val sprites: List<String> = emptyList(), // ключи картинок
)
