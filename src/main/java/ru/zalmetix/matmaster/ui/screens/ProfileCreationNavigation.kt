/*
 * Navigation options that pop the back stack through profile_create inclusive, so back cannot
 * return to it.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.navigation.NavOptionsBuilder

object ProfileCreationNavigation: (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("profile_create") { inclusive = true }
    }
}
