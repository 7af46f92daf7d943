/*
 * Checks that DailyStatsRepository adds session seconds to a day total, returns the new total with
 * a flag, and raises that flag only on the call that first brings the total to 600.
 */
package ru.zalmetix.matmaster.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyStatsRepositoryTest {
    @Test fun bonusOnlyOnTheCallThatReaches600Seconds() = runBlocking {
        val repo = DailyStatsRepository(ApplicationProvider.getApplicationContext())
        assertEquals(0, repo.secondsToday())
        assertEquals(550 to false, repo.addSessionSeconds(550))
        // 550 + 50 = 600 reaches the goal, so this is the one call that reports true; the next
        // call adds to 630 and reports false.
        assertEquals(600 to true, repo.addSessionSeconds(50))
        assertEquals(630 to false, repo.addSessionSeconds(30))
        assertEquals(630, repo.secondsToday())
    }
}
