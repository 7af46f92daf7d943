/*
 * Navigation options that pop the back stack down through home, removing home itself too.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.navigation.NavOptionsBuilder

object SessionSummaryNavigation: (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("home") { inclusive = true }
    }
}
