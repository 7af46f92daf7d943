/*
 * Waits 300 ms, then plays one of the wrong-answer voice lines if audio exists.
 */
package ru.zalmetix.matmaster.game

import kotlinx.coroutines.delay

internal class WrongAnswerFeedback(
    private val audio: GameAudio?
) {

    suspend operator fun invoke() {
        delay(300)
        audio?.voiceOneOf("v_wrong", 5)
    }
}
