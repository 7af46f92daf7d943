package ru.zalmetix.matmaster

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.zalmetix.matmaster.data.DailyStatsRepository
import ru.zalmetix.matmaster.data.ParentPinRepository
import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.ui.screens.HomeScreen
import ru.zalmetix.matmaster.ui.screens.TrainingScreen
import ru.zalmetix.matmaster.ui.theme.MatMasterTheme

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class TrainingAndParentTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun check(answer: String) {
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(answer)
        rule.tap("Проверить")
    }

    @Test
    fun diagnosticTrainingSummaryAndMistakeJournal() {
        rule.startWithProfile("Ann")
        rule.tap("Диагностика")
        rule.tap("К тренировке")
        val missed = rule.vm().currentTask.value ?: run { rule.currentAnswer(); rule.vm().currentTask.value!! }
        check("x")
        rule.waitText("Не совсем. " + missed.explanation)
        rule.onNode(hasSetTextAction()).assert(hasText(""))
        check(missed.answer)
        val praise = setOf("Отлично!", "Ты молодец!", "Продолжай в том же духе!", "Умница!", "Так держать!")
        rule.waitUntil(5_000) { rule.shownTexts().any { it in praise } }
        rule.onNode(hasSetTextAction()).assert(hasText(""))
        rule.tap("Следующее задание")
        // 599 s of play today already: this session crosses the 600 s daily goal.
        offMain { runBlocking { DailyStatsRepository(context).addSessionSeconds(599) } }
        Thread.sleep(1_100)
        rule.tap("Завершить")
        rule.waitText("Итоги сессии")
        rule.onNodeWithText("⭐ Заработано звёзд: 3").assertExists()
        rule.onNodeWithText("Решено заданий: 2, верно: 1 (50%)").assertExists()
        rule.onNodeWithText("🎯 Цель дня выполнена! +2 бонусные звезды").assertExists()
        rule.tap("На главный экран")
        rule.waitText("⭐ 3   🔥 серия: 1 дн.")

        rule.tap("Дневник ошибок")
        rule.waitText(missed.question)
        rule.onNodeWithText(missed.topic.name).assertExists()
        rule.onNodeWithText("Ответ: ${missed.answer}").assertExists()
        rule.onNodeWithText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())).assertExists()
        rule.tap("Назад")
        rule.waitText("Привет, Ann!")
    }

    @Test
    fun pinIsSetOnceThenGuardsTheParentArea() {
        rule.startWithProfile("Ann")
        rule.tap("Для родителей")
        rule.waitText("Установите PIN (4 цифры)")
        rule.onNode(hasSetTextAction()).performTextInput("123")
        rule.tap("Подтвердить")
        rule.onNodeWithText("Установите PIN (4 цифры)").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("4")
        rule.tap("Подтвердить")
        rule.waitText("Раздел для родителей")
        assertTrue(offMain { runBlocking { ParentPinRepository(context).verifyPin("1234") } })

        Espresso.pressBack()
        Espresso.pressBack()
        rule.tap("Для родителей")
        rule.waitText("Введите PIN родителя")
        rule.onNode(hasSetTextAction()).performTextInput("0000")
        rule.tap("Подтвердить")
        rule.waitText("Неверный PIN")
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("1234")
        rule.tap("Подтвердить")
        rule.waitText("Раздел для родителей")
    }

    @Test
    fun parentSwitchTakesATopicOutOfTraining() {
        offMain { runBlocking { ParentPinRepository(context).setPin("1234") } }
        rule.startWithProfile("Ann")
        // a stored row whose topic no longer exists gets no switch
        offMain { runBlocking { db.topicProgressDao().upsert(TopicProgressEntity("OLD_TOPIC")) } }
        rule.waitUntil(5_000) { rule.vm().topicProgressList.value.size == 8 }
        rule.tap("Для родителей")
        rule.waitText("Введите PIN родителя")
        rule.onNode(hasSetTextAction()).performTextInput("1234")
        rule.tap("Подтвердить")
        rule.waitText("Делимость")
        assertEquals(7, rule.onAllNodes(isToggleable()).fetchSemanticsNodes().size)
        val row = rule.vm().topicProgressList.value.indexOfFirst { it.topicName == "DIVISIBILITY" }
        rule.onAllNodes(isToggleable())[row].performClick()
        rule.waitUntil(5_000) { rule.vm().topicProgressList.value.any { it.topicName == "DIVISIBILITY" && !it.isEnabled } }
        assertFalse(offMain { runBlocking { db.topicProgressDao().get("DIVISIBILITY")!!.isEnabled } })

        Espresso.pressBack()
        Espresso.pressBack()
        rule.tap("Темы")
        rule.tapInList("Делимость")
        assertEquals("Тема отключена родителем", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theOlderHomeScreenListsTopicsWithProgressAndStartsTraining() {
        rule.startWithProfile("Ann")
        offMain { runBlocking { db.topicProgressDao().upsert(TopicProgressEntity("GEOMETRY", tasksSolved = 4, tasksCorrect = 3)) } }
        val vm = rule.vm()
        rule.runOnUiThread {
            rule.activity.setContent {
                MatMasterTheme {
                    val nav = rememberNavController()
                    NavHost(nav, startDestination = "home") {
                        composable("home") { HomeScreen(vm, nav) }
                        composable("training") { TrainingScreen(vm, nav) }
                    }
                }
            }
        }
        rule.waitText("Решено: 4, точность: 75%, уровень 1")
        rule.tapInList("Периметр и площадь")
        rule.waitText("Проверить")
        assertEquals("GEOMETRY", rule.vm().currentTask.value!!.topic.name)
    }
}
