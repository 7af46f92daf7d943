/*
 * Navigation options that pop the back stack up to the home route.
 */
package ru.zalmetix.matmaster.game

import androidx.navigation.NavOptionsBuilder

internal val ShopOrderPopUpToHome: NavOptionsBuilder.() -> Unit = { popUpTo("home") }
