/*
 * Writes feedback into shared state when an answer is judged: a random encouragement if correct,
 * otherwise an L-built message containing the explanation, and then clears the answer field.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.compose.runtime.MutableState
import ru.zalmetix.matmaster.i18n.L

internal class TrainingFeedbackHandler(
    private val encouragements: List<String>,
    val feedbackState: MutableState<String>,
    val answerState: MutableState<String>
) : (Boolean, String) -> Unit {
    override fun invoke(correct: Boolean, explanation: String) {
        // The encouragements list must not be empty, since random() throws on an empty list.
        feedbackState.value =
            if (correct) encouragements.random() else L(
                "Не совсем. " + explanation,
                "Doly däl. " + explanation
            )
        answerState.value = ""
    }
}
