/*
 * Draws a full-width, 64 dp tall Material 3 button with 20 dp rounded corners and bold 20 sp text,
 * calling onClick when pressed.
 */
package ru.zalmetix.matmaster.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BigButton(
    text: String,
    modifier: Modifier = Modifier,
    containerColor: Color? = null,
    onClick: () -> Unit,
) {
    // A null containerColor keeps the default Material 3 colors; a given color replaces only the
    // container, so the content colors stay default.
    val colors = if (containerColor != null) {
        ButtonDefaults.buttonColors(containerColor = containerColor)
    } else {
        ButtonDefaults.buttonColors()
    }
    // The caller's modifier comes first in the chain, so its padding or size limits wrap the fixed
    // full width and 64 dp height.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp),
        shape = RoundedCornerShape(20.dp),
        colors = colors,
    ) {
        Text(text, style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold))
    }
}
