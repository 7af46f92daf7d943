package ru.zalmetix.matmaster

import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.game.ShopStage

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ShopTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun aPassedStageOpensTheNextRoom() {
        rule.startWithProfile("Ann")
        rule.onNode(hasText("🔒 2") and hasClickAction()).assertIsNotEnabled()
        rule.tap("В магазин!")
        rule.waitText("Заказ 1 из 12")
        val first = rule.currentAnswer()
        rule.answerOnPad((first.toInt() + 1).toString())
        rule.waitText("Не совсем.", substring = true)
        rule.tap("Попробовать ещё")
        rule.answerOnPad(first)
        for (order in 2..12) {
            rule.waitText("Заказ $order из 12")
            rule.answerOnPad(rule.currentAnswer())
        }
        rule.waitText("Этап 1: с первой попытки верно 11 из 12")
        rule.waitText("🏆 Этап пройден! Открыт следующий этап.")
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("shop_stage", Context.MODE_PRIVATE)
        assertEquals(2, prefs.getInt("unlocked", 1))
        rule.tap("На главный экран")
        rule.waitText("Комната 2")
        rule.onNode(hasText("Комната 2") and hasClickAction()).assertIsEnabled().assertIsSelected()
        assertEquals(2, ShopStage.selected)
    }

    @Test
    fun topicsToastOrStartATopicSessionInTheShop() {
        rule.startWithProfile("Ann")
        rule.waitUntil(5_000) { rule.vm().topicProgressList.value.isNotEmpty() }
        rule.vm().setTopicEnabled(Topic.FRACTIONS, false)
        rule.tap("Темы")
        rule.tapInList("Степень числа")
        assertEquals("Эта тема скоро появится", ShadowToast.getTextOfLatestToast())
        rule.waitUntil(5_000) { rule.vm().topicProgressList.value.any { it.topicName == "FRACTIONS" && !it.isEnabled } }
        rule.tapInList("Обыкновенные дроби")
        assertEquals("Тема отключена родителем", ShadowToast.getTextOfLatestToast())
        rule.tapInList("Периметр и площадь")
        rule.waitText("Заказ 1 из 10")
        val answer = rule.currentAnswer()
        assertEquals(Topic.GEOMETRY, rule.vm().currentTask.value!!.topic)
        rule.answerOnPad(answer)
        rule.waitText("Верно!")
        rule.waitText("Заказ 2 из 10")
    }
}
