/*
 * Generates 15 seeded shop tasks for every stage and order of the FALLBACK content. For each task,
 * a regex reads every order line, with its quantity and unit price, back out of the question. The
 * checks tie the order number to a difficulty block, the stage to how many different items an
 * order has, and the answer to the order total or to the change from a banknote.
 */
package ru.zalmetix.matmaster.domain

import kotlin.random.Random
import org.junit.Assert.*
import org.junit.Test

class ShopStageGeneratorTest {
    private val c = GameContent.FALLBACK
    private val line = Regex("""(\d+) шт\. по (\d+)""")
    private fun tasks(stage: Int, order: Int) = (1..15).map { ShopStageGenerator.generate(stage, order, Random(it), c) }

    @Test
    fun ordersSplitIntoThreeBlocksAndStageSetsItemCount() {
        assertEquals(12, c.ordersPerStage)
        for (stage in 1..3) for (order in 1..12) for (t in tasks(stage, order)) {
            // Orders 1 to 4 are block 0, orders 5 to 8 are block 1, and orders 9 to 12 are block
            // 2. The block picks the sublevel ranges and equals the task level minus one.
            val block = (order - 1) / 4
            assertEquals(block + 1, t.level)
            assertEquals(stage, t.sprites.toSet().size)
            val sub = c.stages[stage - 1][block]
            for (m in line.findAll(t.question)) {
                val (q, p) = m.destructured
                assertTrue(t.question, q.toInt() in sub.qty.min..sub.qty.max)
                assertTrue(t.question, p.toInt() in sub.price.min..sub.price.max)
            }
        }
    }

    @Test
    fun answerIsTotalInStages1And2AndChangeInStage3() {
        for (stage in 1..3) for (order in 1..12) for (t in tasks(stage, order)) {
            val sums = line.findAll(t.question).map { it.groupValues[1].toInt() * it.groupValues[2].toInt() }.toList()
            assertEquals(t.question, stage, sums.size)
            val total = sums.sum()
            if (stage < 3) assertEquals(t.question, "$total", t.answer)
            else {
                // Change is taken from the smallest note above the total: a total of 37 is paid
                // with 50, so the answer is 13.
                val note = listOf(10, 20, 50, 100, 200, 500).first { it > total }
                assertEquals(t.question, "${note - total}", t.answer)
                assertTrue(t.question, "даёт $note " in t.question)
            }
        }
    }
}
