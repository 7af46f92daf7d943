/*
 * Checks ParentPinRepository with no PIN stored and after setting one. With none stored, no input
 * verifies, not even an empty one. Once a PIN is set, only the most recent one passes.
 */
package ru.zalmetix.matmaster.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentPinRepositoryTest {
    @Test fun pinIsCheckedOnlyAgainstTheLastSetPin() = runBlocking {
        val repo = ParentPinRepository(ApplicationProvider.getApplicationContext())
        assertFalse(repo.isPinSet())
        assertFalse(repo.verifyPin(""))
        assertFalse(repo.verifyPin("1234"))
        repo.setPin("1234")
        assertTrue(repo.isPinSet())
        assertTrue(repo.verifyPin("1234"))
        assertFalse(repo.verifyPin("1235"))
        // Setting a PIN again replaces the old one, so 1234 stops verifying.
        repo.setPin("0000")
        assertTrue(repo.verifyPin("0000"))
        assertFalse(repo.verifyPin("1234"))
    }
}
