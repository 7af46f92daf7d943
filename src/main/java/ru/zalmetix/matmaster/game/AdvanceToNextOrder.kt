/*
 * A no-argument action that plays a whoosh sound when audio exists, then calls nextOrder to end
 * the session or advance to the next customer.
 */
package ru.zalmetix.matmaster.game

import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavController

import ru.zalmetix.matmaster.viewmodel.MainViewModel

internal class AdvanceToNextOrder(
    private val audio: GameAudio?,
    private val vm: MainViewModel,
    private val orderNo: MutableIntState,
    private val nav: NavController,
    private val customerIdx: MutableIntState
) : () -> Unit {

    override fun invoke() {
        audio?.sfx("s_whoosh")
        nextOrder(vm, orderNo, nav, customerIdx)
    }
}
