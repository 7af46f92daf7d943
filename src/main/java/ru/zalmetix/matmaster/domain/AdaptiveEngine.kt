package ru.zalmetix.matmaster.domain

import kotlin.random.Random
import ru.zalmetix.matmaster.domain.generators.GeneratorFactory

/**
 * Адаптивный двигатель.
 *
 * Логика для каждой темы отслеживает:
 *  • уровень сложности (1..3),
 *  • серию ответов подряд.
 *
 * Правило повышения: 3 безошибочных подряд ответа на теме => повышаем уровень
 * (дальше будут генерироваться более трудные задания). Правило понижения:
 * 2 ошибки подряд => понижаем уровень обратно.
 *
 * Дополнительно двигатель тяготеет к слабым темам: они выпадают чаще остальных.
 */
class AdaptiveEngine(private val rnd: Random = Random.Default) {

    private val levels = mutableMapOf<Topic, Int>()
    private val streaks = mutableMapOf<Topic, Int>() // + правильные подряд, - ошибки подряд
    private val weakTopics = mutableSetOf<Topic>()

    fun setWeakTopics(topics: Set<Topic>) {
        weakTopics.clear(); weakTopics.addAll(topics)
    }

    /**
     * This stores level 1 for a topic that has no level yet.
     */
    fun levelFor(topic: Topic): Int = levels.getOrPut(topic) { 1 }

    /** Восстановление уровня из сохранённого состояния. */
    fun restoreLevel(topic: Topic, level: Int) {
        // Saved levels outside 1..3 are clamped into range.
        levels[topic] = level.coerceIn(1, LEVELS_PER_TOPIC)
    }

    fun recordAnswer(topic: Topic, correct: Boolean) {
        val s = streaks[topic] ?: 0
        // The sign of the streak tracks its direction: a wrong answer after a run of correct ones
        // restarts at -1, and a correct answer after errors restarts at 1.
        val newStreak = when {
            correct && s > 0 -> s + 1
            correct -> 1
            !correct && s < 0 -> s - 1
            else -> -1
        }
        streaks[topic] = newStreak
        val level = levelFor(topic)
        when {
            // After any level change the streak resets to 0, even when the level is already capped
            // at 3 or 1. The next change then needs a fresh run.
            newStreak >= 3 -> {
                levels[topic] = (level + 1).coerceAtMost(LEVELS_PER_TOPIC)
                streaks[topic] = 0
            }
            newStreak <= -2 -> {
                levels[topic] = (level - 1).coerceAtLeast(1)
                streaks[topic] = 0
            }
        }
    }

    /**
     * Выбор следующей темы = случайное перемежение с перевесом в сторону слабых тем.
     * Каждой теме даётся вес 1, а слабым темам — вес 2, так что слабые темы
     * выпадают чаще, не вытесняя остальные совсем.
     */
    fun nextTopic(availableTopics: List<Topic>): Topic {
        require(availableTopics.isNotEmpty()) { "Список тем не может быть пустым" }
        // A weak topic appears twice in the list. With three topics and one weak one, the list has
        // 4 entries, so the weak topic is picked with chance 2/4.
        val weights = availableTopics.flatMap { t ->
            if (t in weakTopics) listOf(t, t) else listOf(t)
        }
        return weights[rnd.nextInt(weights.size)]
    }

    /** Сгенерировать следующее задание — всегда с учётом уровня сложности темы. */
    fun nextTask(availableTopics: List<Topic>): Task {
        val topic = nextTopic(availableTopics)
        val generator = GeneratorFactory.generatorFor(topic)
        // случайный шаблон 1..3
        val template = rnd.random(1..ACTIVE_TEMPLATES_PER_TOPIC)
        val level = levelFor(topic)
        return generator.generate(template, level, rnd)
    }
}

// вспомогательное расширение для Random с IntRange
private fun Random.random(range: IntRange): Int =
    this.nextInt(range.first, range.last + 1)
