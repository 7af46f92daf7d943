/*
 * Maps each supported Topic to its singleton TaskGenerator. activeTopics lists the keys in the
 * declaration order that mapOf keeps, and generatorFor throws IllegalStateException for any Topic
 * missing from the map.
 */
package ru.zalmetix.matmaster.domain.generators

import ru.zalmetix.matmaster.domain.Topic

/** Единая точка: тема -> генератор. */
object GeneratorFactory {
    /** Активные генераторы по темам; для остальных тем генератора нет. */
    private val active: Map<Topic, TaskGenerator> = mapOf(
        Topic.NATURAL_NUMBERS to NaturalNumbersGenerator,
        Topic.DIVISIBILITY to DivisibilityGenerator,
        Topic.FRACTIONS to FractionsGenerator,
        Topic.DECIMALS to DecimalsGenerator,
        Topic.PERCENTAGES to PercentagesGenerator,
        Topic.GEOMETRY to GeometryGenerator,
        Topic.WORD_PROBLEMS to WordProblemsGenerator,
    )

    fun activeTopics(): List<Topic> = active.keys.toList()
    fun generatorFor(topic: Topic): TaskGenerator =
        active[topic] ?: error("Нет генератора для темы со статусом 'скоро': $topic")
}
