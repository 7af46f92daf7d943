/*
 * A no-argument action that empties the typed answer and switches the phase back to ASKING.
 */
package ru.zalmetix.matmaster.game

import androidx.compose.runtime.MutableState

internal class ClearAnswerAndAskPhase(
    private val answer: MutableState<String>,
    private val phase: MutableState<Phase>
) : () -> Unit {

    override fun invoke() {
        answer.value = ""
        phase.value = Phase.ASKING
    }
}
