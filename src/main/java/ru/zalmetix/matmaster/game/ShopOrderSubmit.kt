/*
 * After a shop order is submitted, this waits briefly and plays one reaction chosen from the
 * level-up state and cmb. It then holds longer on a level-up before calling nextOrder.
 */
package ru.zalmetix.matmaster.game

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import kotlinx.coroutines.delay

import ru.zalmetix.matmaster.viewmodel.MainViewModel

internal class ShopOrderSubmit(
    private val audio: GameAudio?,
    private val cmb: Int,
    private val customer: Customer,
    private val leveledUp: MutableState<Boolean>,
    private val vm: MainViewModel,
    private val orderNo: MutableIntState,
    private val nav: NavController,
    private val customerIdx: MutableIntState
) {

    suspend operator fun invoke() {
        delay(350)
        // Реакция в зависимости от типа ответа
        if (leveledUp.value) {
            audio?.sfx("s_levelup"); audio?.voice("v_levelup")
        } else if (cmb >= 3 && cmb % 3 == 0) {
            audio?.voiceOneOf("v_combo", 3)
        } else if (cmb % 2 == 0) {
            audio?.voice("${customer.voice}_thanks")   // именная благодарность
        } else {
            audio?.voiceOneOf("v_correct", 6)
        }
        // Время показа перед следующим заказом
        val pause = if (leveledUp.value) 2600L else 1700L
        // Total wait is 350 plus either 1700 or 2600 ms.
        delay(pause)
        nextOrder(vm, orderNo, nav, customerIdx)
    }
}
