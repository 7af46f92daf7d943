/*
 * Drives MainViewModel against the shared Room database, a DailyStatsRepository and ShopStage, and
 * checks what each action writes. This covers profile and topic rows, stars and combos, saved
 * levels, mistakes, the daily goal and streak, and shop stage passes. The view model works in the
 * background and reports through callbacks, so the helpers block until a callback fires while
 * running the Robolectric main looper. setUp resets content, shop stage preferences and every
 * table before building a fresh view model.
 */
package ru.zalmetix.matmaster.viewmodel

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalmetix.matmaster.data.DailyStatsRepository
import ru.zalmetix.matmaster.data.ParentPinRepository
import ru.zalmetix.matmaster.data.local.AppDatabase
import ru.zalmetix.matmaster.data.local.ProfileEntity
import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.GameContent
import ru.zalmetix.matmaster.domain.SHOP_PASS
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.game.ShopStage

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val db = AppDatabase.getInstance(ctx)
    /**
     * Shared with the view model, so tests read and set the same day total it uses.
     */
    private val stats = DailyStatsRepository(ctx)
    private lateinit var vm: MainViewModel

    @Before fun setUp() {
        GameContent.load(ctx)
        ctx.getSharedPreferences("shop_stage", Context.MODE_PRIVATE).edit().clear().commit()
        ShopStage.init(ctx)
        // Cleared before the view model is built, so it starts on empty data.
        clear()
        vm = MainViewModel(db, ParentPinRepository(ctx), stats)
    }

    private fun clear() = runBlocking(Dispatchers.IO) { db.clearAllTables() }
    /**
     * Runs a suspending DAO call to completion on the test thread and returns its value.
     */
    private fun <T> q(block: suspend () -> T): T = runBlocking { block() }
    private fun profile() = q { db.profileDao().get() }
    private fun progress(topic: Topic) = q { db.topicProgressDao().get(topic.name) }!!
    /**
     * Today's local date moved by offset days, as yyyy-MM-dd. It follows the default time zone,
     * which one test changes.
     */
    private fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /**
     * Polls for up to 5 seconds. Each round runs the queued main-looper work, so posted callbacks
     * can fire, then sleeps 10 ms to give background work time.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Returns stars earned and combo. */
    private fun answer(text: String = vm.currentTask.value!!.answer): Pair<Int, Int> {
        var result: Pair<Int, Int>? = null
        // Passing anything other than the task's answer, such as x, counts as a wrong answer.
        vm.submitAnswerFull(text) { _, _, stars, combo -> result = stars to combo }
        await { result != null }
        return result!!
    }

    /** Returns stars and goalReached. */
    private fun end(completed: Boolean = false): Pair<Int, Boolean> {
        var result: Pair<Int, Boolean>? = null
        vm.endSession(completed) { stars, _, goal -> result = stars to goal }
        await { result != null }
        return result!!
    }

    @Test fun createProfileKeepsStarsAndAddsMissingTopicRows() {
        val open = Topic.values().filter { !it.isComingSoon }.map { it.name }.toSet()
        val rows = { q { db.topicProgressDao().getAllOnce() } }
        vm.createProfile("Ann", 1)
        // Waits until there is one progress row per topic that is not coming soon.
        await { rows().size == open.size }
        assertEquals(open, rows().map { it.topicName }.toSet())
        assertEquals(ProfileEntity(name = "Ann", avatarId = 1), profile())
        // Second round: a profile with stars and a streak, plus a GEOMETRY row, already exist
        // before createProfile runs.
        clear()
        q {
            db.profileDao().upsert(ProfileEntity(name = "Ann", avatarId = 1, totalStars = 5, streakDays = 2))
            db.topicProgressDao().upsert(TopicProgressEntity("GEOMETRY", tasksSolved = 4))
        }
        vm.createProfile("Bob", 3)
        await { rows().size == open.size }
        // Name and avatar change, while stars and streak are kept. The existing GEOMETRY row is
        // not reset.
        assertEquals(ProfileEntity(name = "Bob", avatarId = 3, totalStars = 5, streakDays = 2), profile())
        assertEquals(4, progress(Topic.GEOMETRY).tasksSolved)
    }

    @Test fun starsAndComboPerAnswer() {
        q { db.profileDao().upsert(ProfileEntity(name = "Ann", avatarId = 1)) }
        vm.startSession(Topic.NATURAL_NUMBERS)
        await { vm.currentTask.value != null }
        val results = listOf(true, true, true, true, true, true, false, true).map { if (it) answer() else answer("x") }
        // A right answer earns 1 star, or 2 when the combo reaches 3 or 6. A wrong one earns 0 and
        // sets the combo to 0, so the next right answer starts again at 1.
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 3, 1 to 4, 1 to 5, 2 to 6, 0 to 0, 1 to 1), results)
        // 1+1+2+1+1+2+0+1 = 9 stars over 8 tasks, 7 of them right.
        assertEquals(9 to 8, profile()!!.let { it.totalStars to it.totalTasksDone })
        assertEquals(8 to 7, progress(Topic.NATURAL_NUMBERS).let { it.tasksSolved to it.tasksCorrect })
    }

    @Test fun levelsAreSavedAndRestoredAtStart() {
        vm.startSession(Topic.GEOMETRY)
        await { vm.currentTask.value != null }
        repeat(3) { answer() }
        // Three right answers in a row raise GEOMETRY from 1 to 2, and the new level is written to
        // its progress row.
        assertEquals(2, progress(Topic.GEOMETRY).currentLevel)
        val next = MainViewModel(db, ParentPinRepository(ctx), stats)
        // Lets the work a new view model starts on creation run before startSession. The task is
        // then expected at the saved level 2.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        next.startSession(Topic.GEOMETRY)
        await { next.currentTask.value != null }
        assertEquals(2, next.currentTask.value!!.level)
    }

    @Test fun wrongAnswerIsStoredAndTopicTurnsWeakBelow60Percent() {
        // Starts from 3 right out of 4. Each wrong answer adds a solved task without a correct
        // one.
        q { db.topicProgressDao().upsert(TopicProgressEntity("FRACTIONS", tasksSolved = 4, tasksCorrect = 3)) }
        vm.startSession(Topic.FRACTIONS)
        await { vm.currentTask.value != null }
        val task = vm.currentTask.value!!
        answer("x")
        assertFalse(progress(Topic.FRACTIONS).isWeak) // 3 of 5 = 0.6
        answer("x")
        // 3 of 6 = 0.5 is below 0.6, so the topic turns weak.
        assertTrue(progress(Topic.FRACTIONS).isWeak)
        val m = q { db.mistakeDao().getNextToRepeat(10) }
        assertEquals(2, m.size)
        // Both wrong answers were stored. The first keeps the topic, the question as shown, its
        // right answer and today's date.
        assertEquals(listOf("FRACTIONS", task.question, task.answer, day(0)), m[0].let { listOf(it.topicName, it.question, it.correctAnswer, it.createdDay) })
    }

    @Test fun endSessionCrossingTheDailyGoalGivesBonusAndMovesStreak() {
        val zone = TimeZone.getDefault()
        try {
            // each crossing needs a fresh day total: these two zones never share a date
            crossGoal("Etc/GMT-14", null, 3, 1)
            // The first call has no last active day and sets the streak to 1. Here yesterday
            // continues the streak from 4 to 5. The next call, already active today, keeps 4.
            crossGoal("Etc/GMT+12", -1, 4, 5)
            crossGoal("Etc/GMT-14", 0, 4, 4)
            // The GMT-14 day total is past 600 now, so a short session crosses nothing: no bonus,
            // and the profile is unchanged, yesterday's date included.
            q { db.profileDao().upsert(ProfileEntity(name = "Ann", avatarId = 1, totalStars = 10, streakDays = 4, lastActiveDay = day(-1))) }
            vm.startSession()
            assertEquals(0 to false, end())
            assertEquals(ProfileEntity(name = "Ann", avatarId = 1, totalStars = 10, streakDays = 4, lastActiveDay = day(-1)), profile())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    private fun crossGoal(zone: String, lastActiveOffset: Int?, streak: Int, newStreak: Int) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        q {
            db.profileDao().upsert(ProfileEntity(name = "Ann", avatarId = 1, totalStars = 10, streakDays = streak, lastActiveDay = lastActiveOffset?.let(::day)))
            // Brings the day total to 599 seconds, one short of 600, so the session must cross the
            // goal. It must not report the bonus itself.
            assertFalse(stats.addSessionSeconds(599 - stats.secondsToday()).second)
        }
        vm.startSession()
        // Sleeps past one second, so that ending the session adds at least one second.
        Thread.sleep(1_100)
        assertEquals(2 to true, end())
        // 10 stars plus the 2 bonus stars, today's date stored, and the streak as given.
        assertEquals(ProfileEntity(name = "Ann", avatarId = 1, totalStars = 12, streakDays = newStreak, lastActiveDay = day(0)), profile())
    }

    @Test fun shopStagePassNeedsShopPassOrdersRightAtFirstTry() {
        vm.startShopStage(1)
        // After SHOP_PASS − 1 right orders, the next order is answered wrong and then right
        // without a new task, so that order is not right at the first try.
        repeat(SHOP_PASS - 1) { answer(); vm.generateNextTask() }
        answer("x")
        answer()
        end(completed = true)
        // One short of the pass: stage 1 fails and room 2 stays locked.
        assertEquals(1 to false, vm.summary.value!!.let { it.shopStage to it.stagePassed })
        assertEquals(1, ShopStage.unlocked)
        vm.startShopStage(1)
        // This time every order is right at the first try, so the stage passes and unlocks room 2.
        repeat(SHOP_PASS) { answer(); vm.generateNextTask() }
        end(completed = true)
        assertEquals(1 to true, vm.summary.value!!.let { it.shopStage to it.stagePassed })
        assertEquals(2, ShopStage.unlocked)
    }

    @Test fun disabledTopicsStayOutOfRegularTasks() {
        // a stored row whose topic no longer exists is skipped
        q { db.topicProgressDao().upsert(TopicProgressEntity("GEOMETRY")); db.topicProgressDao().upsert(TopicProgressEntity("OLD_TOPIC")) }
        val off = Topic.values().filter { !it.isComingSoon && it != Topic.GEOMETRY }
        off.forEach { vm.setTopicEnabled(it, false) }
        // Waits until every disable write is stored.
        await { q { db.topicProgressDao().getAllOnce() }.count { !it.isEnabled } == off.size }
        // Ten rounds, because topics are drawn at random.
        repeat(10) {
            // a shop task in the slot shows when the regular task arrives
            vm.startShopStage(1)
            vm.startSession()
            // Waits out the shop task still in the slot, then expects the only enabled topic.
            await { vm.currentTask.value!!.topic != Topic.SHOP }
            assertEquals(Topic.GEOMETRY, vm.currentTask.value!!.topic)
        }
    }
}
