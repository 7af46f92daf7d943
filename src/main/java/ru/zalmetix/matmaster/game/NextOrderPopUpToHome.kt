package ru.zalmetix.matmaster.game

import androidx.navigation.NavOptionsBuilder

/**
 * Not inclusive by default, so the home destination stays on the back stack.
 */
private val NextOrderPopUpToHome: NavOptionsBuilder.() -> Unit = { popUpTo("home") }
