package ru.zalmetix.matmaster

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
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

    private fun texts() = rule.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun start() {
        // The spinner has no text; the first screen with text is what the user sees.
        rule.waitUntil(20_000) { texts().isNotEmpty() }
        println("MatMaster shows:\n  " + texts().joinToString("\n  "))
    }
}
