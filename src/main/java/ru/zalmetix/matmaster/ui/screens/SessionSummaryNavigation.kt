package ru.zalmetix.matmaster.ui.screens

import androidx.navigation.NavOptionsBuilder

object SessionSummaryNavigation: (NavOptionsBuilder) -> kotlin.Unit {
    override fun invoke(configure: NavOptionsBuilder) {
        // Pops everything up to and including home from the back stack.
        configure.popUpTo("home") { inclusive = true }
    }
}
