package ru.zalmetix.matmaster

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.game.GameAudio

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ProfileAndHomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstStartAsksForAProfileAndHomeGreetsIt() {
        GameAudio.greeted = false
        val voices = VoiceLog()
        offMain { db.clearAllTables() }
        rule.waitText("Как тебя зовут?")
        rule.onNodeWithText("Начать!").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Как тебя зовут?").assertExists()
        assertNull(offMain { kotlinx.coroutines.runBlocking { db.profileDao().get() } })

        rule.tap("№3")
        rule.startWithProfile("Ann")
        rule.waitText("⭐ 0   🔥 серия: 0 дн.")
        val profile = offMain { kotlinx.coroutines.runBlocking { db.profileDao().get() } }!!
        assertEquals("Ann" to 2, profile.name to profile.avatarId)
        rule.waitUntil(5_000) { rule.vm().topicProgressList.value.size == Topic.values().count { !it.isComingSoon } }
        rule.activityRule.scenario.recreate()
        rule.waitText("Привет, Ann!")
        assertEquals(listOf("v_greet"), voices.names())
    }

    @Test
    fun homeLeadsToEveryPart() {
        rule.startWithProfile("Ann")
        listOf(
            "Темы" to "Натуральные числа и действия",
            "Диагностика" to "Входная диагностика (12 заданий)",
            "Дневник ошибок" to "Пока ошибок нет. Отлично!",
            "Для родителей" to "Установите PIN (4 цифры)",
            "В магазин!" to "Заказ 1 из 12",
        ).forEach { (button, shown) ->
            rule.tap(button)
            rule.waitText(shown)
            Espresso.pressBack()
            rule.waitText("Привет, Ann!")
        }
    }

    @Test
    fun languageSwitchesEveryTextAndIsRemembered() {
        rule.startWithProfile("Ann")
        rule.tap("TK")
        rule.waitText("Salam, Ann!")
        rule.onNodeWithText("Dükana!").assertExists()
        rule.activityRule.scenario.recreate()
        rule.waitText("Salam, Ann!")
        rule.tap("RU")
        rule.waitText("Привет, Ann!")
    }

    @Test
    fun soundSwitchMutesTheGame() {
        rule.startWithProfile("Ann")
        val voices = VoiceLog()
        rule.onNode(isToggleable()).assertIsOn().performClick().assertIsOff()
        rule.tap("В магазин!")
        rule.waitText("Заказ 1 из 12")
        assertEquals(emptyList<String>(), voices.names())
        Espresso.pressBack()
        rule.waitText("Привет, Ann!")
        rule.onNode(isToggleable()).performClick().assertIsOn()
        rule.tap("В магазин!")
        rule.waitUntil(5_000) { voices.names().isNotEmpty() }
        assertTrue(voices.names().single().matches(Regex("[wmk]_hello")))
    }
}
