package ru.zalmetix.matmaster

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import kotlin.concurrent.thread
import org.robolectric.shadows.ShadowMediaPlayer
import ru.zalmetix.matmaster.data.local.AppDatabase
import ru.zalmetix.matmaster.domain.AnswerChecker
import ru.zalmetix.matmaster.domain.AnswerKind
import ru.zalmetix.matmaster.i18n.displayAnswer
import ru.zalmetix.matmaster.viewmodel.MainViewModel

/** Steps through MainActivity as a user takes them: shared by the screen tests. */
/** A common phone's screen: Robolectric's default one is too small for the summary screen. */
const val PHONE = "w411dp-h891dp"

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun AppRule.vm(): MainViewModel = ViewModelProvider(activity)[MainViewModel::class.java]

val db: AppDatabase get() = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

/** Runs Room work off the main thread, where Robolectric runs the test. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

/** Waits for a text; on a time-out, says what the screen shows instead. */
fun AppRule.waitText(text: String, substring: Boolean = false) = try {
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    throw AssertionError("\"$text\" not shown; the screen shows: " + shownTexts(), e)
}

fun AppRule.shownTexts() = onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
    .fetchSemanticsNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Clicks the clickable node with this text, scrolled into view where its screen scrolls. */
fun AppRule.tap(text: String) {
    val matcher = hasText(text) and hasClickAction()
    val node = onNode(matcher)
    if (onAllNodes(matcher and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes().isNotEmpty()) node.performScrollTo()
    node.performClick()
    waitForIdle()
}

/** From any screen: no data, the profile form, then home with a new profile. */
fun AppRule.startWithProfile(name: String) {
    offMain { db.clearAllTables() }
    waitText("Как тебя зовут?")
    onNode(hasSetTextAction()).performTextInput(name)
    onNodeWithText("Начать!").performClick()
    waitText("Привет, $name!")
}

/** Types an answer on AnswerPad the way a child does: keys then submit, or one choice button. */
fun AppRule.answerOnPad(answer: String) {
    if (AnswerChecker.specFor(answer).kind == AnswerKind.NUMBER) {
        answer.replace('.', ',').forEach { tap(it.toString()) }
        tap("ответить")
    } else {
        tap(displayAnswer(answer))
    }
}

/** Clicks a row of a lazy list, scrolling the list to it first. */
fun AppRule.tapInList(text: String) {
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
    tap(text)
}

/** Names of the voice clips started from now on: Robolectric's MediaPlayer plays any clip it has info for. */
class VoiceLog {
    val players = mutableListOf<ShadowMediaPlayer>()

    init {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    fun names(): List<String> = players.map {
        ApplicationProvider.getApplicationContext<Context>().resources.getResourceEntryName(it.sourceResId)
    }
}

fun AppRule.currentAnswer(): String {
    waitUntil(10_000) { vm().currentTask.value != null }
    return vm().currentTask.value!!.answer
}

