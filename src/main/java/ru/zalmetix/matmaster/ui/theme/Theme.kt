/*
 * Builds a fixed light Material 3 color scheme and three enlarged text styles, then wraps content
 * in MaterialTheme with both, so composables inside MatMasterTheme read these values.
 */
package ru.zalmetix.matmaster.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val SoftBlue = Color(0xFFBFE3FF)
val SoftGreen = Color(0xFFC8F5D0)
val SoftYellow = Color(0xFFFFF2B2)
val SoftPink = Color(0xFFFFD2E2)
val DeepBlue = Color(0xFF2B5C8A)
val TextDark = Color(0xFF333333)

/**
 * Color roles not named here keep the defaults of lightColorScheme.
 */
private val AppColors: ColorScheme = lightColorScheme(
    primary = DeepBlue,
    onPrimary = Color.White,
    secondary = SoftGreen,
    tertiary = SoftYellow,
    background = SoftBlue,
    onBackground = TextDark,
    surface = Color.White,
    onSurface = TextDark,
)

/**
 * Only bodyLarge, titleLarge and labelLarge are overridden; every other Typography style keeps its
 * Material 3 default.
 */
val AppTypography = Typography(
    bodyLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Normal),
    titleLarge = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Bold),
    labelLarge = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
)

@Composable
fun MatMasterTheme(content: @Composable () -> Unit) {
    // The same light scheme is passed whatever the system dark mode setting, since no other scheme
    // is chosen here.
    MaterialTheme(
        colorScheme = AppColors,
        typography = AppTypography,
        content = content
    )
}
