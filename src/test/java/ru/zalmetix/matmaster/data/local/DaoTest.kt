/*
 * Runs the Room DAOs against the shared AppDatabase instance, clearing every table before each
 * test. Each test stores rows, overwrites some of them by their key, and reads them back through
 * both the one-shot and the Flow queries, expecting both to agree.
 */
package ru.zalmetix.matmaster.data.local

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /**
     * The database is one process-wide instance, so this clear is what makes each test start
     * empty. It runs on Dispatchers.IO, off the thread the test runs on.
     */
    @Before fun clear() = runBlocking(Dispatchers.IO) { db.clearAllTables() }

    @Test fun profileUpsertReplacesTheSingleRow() = runBlocking {
        val dao = db.profileDao()
        // With no row the observed profile is null. After two upserts only Bob is read back, from
        // both get and observe.
        assertNull(dao.observe().first())
        dao.upsert(ProfileEntity(name = "Ann", avatarId = 1))
        val bob = ProfileEntity(name = "Bob", avatarId = 2, totalStars = 3)
        dao.upsert(bob)
        assertEquals(bob, dao.get())
        assertEquals(bob, dao.observe().first())
    }

    @Test fun topicProgressUpsertOverwritesByTopic() = runBlocking {
        val dao = db.topicProgressDao()
        assertNull(dao.get("FRACTIONS"))
        dao.upsert(TopicProgressEntity("FRACTIONS", tasksSolved = 1))
        dao.upsert(TopicProgressEntity("GEOMETRY"))
        val fractions = TopicProgressEntity("FRACTIONS", tasksSolved = 5, tasksCorrect = 2, isWeak = true)
        dao.upsert(fractions)
        assertEquals(fractions, dao.get("FRACTIONS"))
        val byName = listOf(fractions, TopicProgressEntity("GEOMETRY"))
        // Expected with FRACTIONS before GEOMETRY. The second FRACTIONS upsert replaced its row
        // rather than adding a third.
        assertEquals(byName, dao.getAllOnce())
        assertEquals(byName, dao.observeAll().first())
    }

    @Test fun mistakesRepeatOldestUnresolvedFirst() = runBlocking {
        val dao = db.mistakeDao()
        // Inserted out of date order, so the ordering checked below comes from the query, not from
        // the insert order.
        listOf("2024-03-02", "2024-03-01", "2024-03-03").forEach {
            dao.insert(MistakeEntity(topicName = "GEOMETRY", question = "q", correctAnswer = "1", explanation = "", createdDay = it))
        }
        val all = dao.observeUnresolved().first()
        // Each of the three inserts got its own positive generated id.
        assertEquals(3, all.map { it.id }.filter { it > 0 }.toSet().size)
        val next = dao.getNextToRepeat(2)
        // The oldest createdDay comes first, cut to the count passed: 2 of the 3.
        assertEquals(listOf("2024-03-01", "2024-03-02"), next.map { it.createdDay })
        // Marking the oldest mistake resolved drops it from both the unresolved stream and the
        // repeat queue. Asking for 5 then returns only the 2 left.
        dao.update(next[0].copy(isResolved = true))
        assertEquals(listOf("2024-03-02", "2024-03-03"), dao.observeUnresolved().first().map { it.createdDay })
        assertEquals(listOf("2024-03-02", "2024-03-03"), dao.getNextToRepeat(5).map { it.createdDay })
    }

    @Test fun achievementUpsertReplacesByCode() = runBlocking {
        val dao = db.achievementDao()
        dao.upsert(AchievementEntity("first"))
        dao.upsert(AchievementEntity("first", "2024-01-01"))
        dao.upsert(AchievementEntity("streak3"))
        // Compared as sets, so the order of observeAll is not checked. The dated "first" replaced
        // the earlier "first" row.
        assertEquals(setOf(AchievementEntity("first", "2024-01-01"), AchievementEntity("streak3")), dao.observeAll().first().toSet())
    }
}
