package ru.zalmetix.matmaster.game

import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

import ru.zalmetix.matmaster.viewmodel.MainViewModel

/**
 * Not inclusive by default, so the home destination stays on the back stack.
 */
private val NextOrderPopUpToHome: NavOptionsBuilder.() -> Unit = { popUpTo("home") }

/**
 * After the last order the session ends as completed and the summary opens; otherwise the next
 * order comes with the next customer and a new task.
 */
internal fun nextOrder(vm: MainViewModel, orderNo: MutableIntState, nav: NavController, customerIdx: MutableIntState) {
    if (orderNo.intValue >= vm.ordersTotal) {
        vm.endSession(completed = true) { _, _, _ -> nav.navigate("summary", NextOrderPopUpToHome) }
        return
    }
    orderNo.intValue++
    customerIdx.intValue = (customerIdx.intValue + 1) % CUSTOMERS.size
    vm.generateNextTask()
}
