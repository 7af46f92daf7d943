package ru.zalmetix.matmaster

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts MainActivity under Robolectric with the project's own
 * manifest, resources and content, and prints the texts of the first screen once it settles.
 */
@RunWith(RobolectricTestRunner::class)
class StartMainActivity {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // The spinner has no text; the first screen with text is what the user sees.
        rule.waitUntil(20_000) { rule.shownTexts().isNotEmpty() }
        println("MatMaster shows:\n  " + rule.shownTexts().joinToString("\n  "))
    }
}
