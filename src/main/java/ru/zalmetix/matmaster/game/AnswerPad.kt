/*
 * Renders the answer input for a game question as Compose buttons, picking a layout from the
 * spec's kind. Choice kinds call onChoice once per tap with a fixed string. The NUMBER keypad
 * sends single characters through onKey, deletions through onBackspace, and ends with onSubmit, so
 * the caller must keep the typed text because nothing here holds state. Every key is drawn by
 * PadKey, which can only sit inside a Row and shares that row's width equally with its siblings.
 * The same enabled flag goes to every button, so one value locks or unlocks the whole pad.
 */
package ru.zalmetix.matmaster.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.zalmetix.matmaster.domain.AnswerKind
import ru.zalmetix.matmaster.domain.AnswerSpec
import ru.zalmetix.matmaster.i18n.displayAnswer

/**
 * Input widget for one answer, driven by [AnswerSpec]:
 *  - YES_NO / PRIME / COMPARE → a row of choice buttons (tap once)
 *  - NUMBER → a numeric keypad (digits + optional `/` or `,` + backspace) + a big submit
 *
 * Any other kind shows nothing.
 */
@Composable
fun AnswerPad(
    spec: AnswerSpec,
    enabled: Boolean,
    onKey: (String) -> Unit,
    onBackspace: () -> Unit,
    onSubmit: () -> Unit,
    onChoice: (String) -> Unit
) {
    when (spec.kind) {
        AnswerKind.YES_NO -> Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only the label goes through displayAnswer, while onChoice receives the fixed string,
            // so the value the caller checks does not depend on how the label is shown.
            PadKey(displayAnswer("да"), enabled) { onChoice("да") }
            PadKey(displayAnswer("нет"), enabled) { onChoice("нет") }
        }
        AnswerKind.PRIME -> Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            PadKey(displayAnswer("простое"), enabled) { onChoice("простое") }
            PadKey(displayAnswer("составное"), enabled) { onChoice("составное") }
        }
        AnswerKind.COMPARE -> Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The comparison symbols are shown as they are, with no displayAnswer call, and the
            // same symbol is passed to onChoice.
            PadKey("<", enabled) { onChoice("<") }
            PadKey("=", enabled) { onChoice("=") }
            PadKey(">", enabled) { onChoice(">") }
        }
        AnswerKind.NUMBER -> Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The digits run 1-2-3 from the top row down, like a phone keypad, and each key has
            // weight 1, so three keys split a row into equal thirds.
            val rows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"))
            rows.forEach { row ->
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { k -> PadKey(k, enabled) { onKey(k) } }
                }
            }
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // When both allowSlash and allowComma are set, only the slash key appears because
                // the first matching branch wins. When neither is set, the weighted Spacer fills
                // the first slot, so 0 stays under 2 and backspace stays under 3.
                when {
                    spec.allowSlash -> PadKey("/", enabled) { onKey("/") }
                    spec.allowComma -> PadKey(",", enabled) { onKey(",") }
                    else -> Spacer(Modifier.weight(1f))
                }
                PadKey("0", enabled) { onKey("0") }
                // Backspace calls onBackspace rather than onKey, so the caller never receives the
                // symbol as input.
                PadKey("⌫", enabled) { onBackspace() }
            }
            // Submit sits outside any Row, so it cannot use PadKey; fillMaxWidth stretches it
            // across the column.
            Button(
                onClick = onSubmit,
                enabled = enabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                shape = RoundedCornerShape(20.dp)
            ) {
                Text(
                    displayAnswer("ответить"),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        else -> {}
    }
}

/**
 * PadKey is a RowScope extension so it can use weight(1f), which gives equal widths to all keys in
 * a row. Zero content padding leaves the whole button area to the 24sp label.
 */
@Composable
private fun RowScope.PadKey(text: String, enabled: Boolean = true, onClick: () -> Unit) {
    FilledTonalButton(
        onClick = onClick,
        modifier = Modifier
            .weight(1f)
            .height(56.dp),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(text, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    }
}
