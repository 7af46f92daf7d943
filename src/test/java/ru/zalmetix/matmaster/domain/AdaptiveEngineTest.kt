/*
 * Drives AdaptiveEngine by recording right and wrong GEOMETRY answers and reading the topic's
 * level, which moves between 1 and 3 on answer streaks and is kept per topic. Weak topics are
 * drawn about twice as often by nextTopic. nextTask picks a topic, uses that topic's level and
 * varies the template. An empty topic list is rejected by both.
 */
package ru.zalmetix.matmaster.domain

import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Test
import ru.zalmetix.matmaster.domain.Topic.*

class AdaptiveEngineTest {
    // A fixed seed keeps the 20000-draw share checks repeatable.
    private val e = AdaptiveEngine(Random(1))
    private fun answer(vararg right: Boolean) = right.forEach { e.recordAnswer(GEOMETRY, it) }
    private val level get() = e.levelFor(GEOMETRY)

    @Test
    fun threeRightInARowRaiseLevelUpTo3() {
        // The wrong answer breaks the streak, so only the last two right answers count and the
        // level stays 1 until a third one.
        answer(true, true, false, true, true)
        assertEquals(1, level)
        answer(true)
        assertEquals(2, level)
        assertEquals(1, e.levelFor(FRACTIONS))
        answer(true) // streak restarted after the change
        assertEquals(2, level)
        answer(true, true)
        assertEquals(3, level)
        answer(true, true, true)
        assertEquals(3, level)
    }

    @Test
    fun twoWrongInARowLowerLevelDownTo1() {
        e.restoreLevel(GEOMETRY, 3)
        // The right answer in between resets the wrong count, so it takes one more wrong answer to
        // drop from 3.
        answer(false, true, false)
        assertEquals(3, level)
        answer(false)
        assertEquals(2, level)
        answer(false) // streak restarted after the change
        assertEquals(2, level)
        answer(false)
        assertEquals(1, level)
        answer(false, false)
        assertEquals(1, level)
    }

    @Test
    fun restoreLevelClampsTo1Until3() {
        e.restoreLevel(GEOMETRY, 0); assertEquals(1, level)
        e.restoreLevel(GEOMETRY, 7); assertEquals(3, level)
        e.restoreLevel(GEOMETRY, 2); assertEquals(2, level)
    }

    @Test
    fun weakTopicsAreDrawnTwiceAsOften() {
        val topics = listOf(GEOMETRY, FRACTIONS, DECIMALS)
        fun shares() = List(20000) { e.nextTopic(topics) }.groupingBy { it }.eachCount()
            .let { c -> topics.map { (c[it] ?: 0) / 20000.0 } }
        e.setWeakTopics(setOf(FRACTIONS))
        // With one weak topic among three, the weights are 1, 2 and 1, giving shares of 0.25, 0.5
        // and 0.25 within 0.02.
        shares().zip(listOf(0.25, 0.5, 0.25)).forEach { (s, p) -> assertEquals(p, s, 0.02) }
        e.setWeakTopics(emptySet())
        // An empty weak set brings the draws back to equal thirds.
        shares().forEach { assertEquals(1 / 3.0, it, 0.02) }
    }

    @Test
    fun nextTaskUsesTopicLevelAndAnyTemplate() {
        e.restoreLevel(GEOMETRY, 3)
        val tasks = List(60) { e.nextTask(listOf(GEOMETRY, FRACTIONS)) }
        // FRACTIONS was never restored, so its tasks stay at the starting level 1.
        tasks.forEach { assertEquals(if (it.topic == GEOMETRY) 3 else 1, it.level) }
        assertEquals(setOf(GEOMETRY, FRACTIONS), tasks.map { it.topic }.toSet())
        // Sixty tasks are expected to cover both topics and all three templates.
        assertEquals(setOf(1, 2, 3), tasks.map { it.template }.toSet())
    }

    @Test
    fun emptyTopicListThrows() {
        assertThrows(IllegalArgumentException::class.java) { e.nextTopic(emptyList()) }
        assertThrows(IllegalArgumentException::class.java) { e.nextTask(emptyList()) }
    }
}
