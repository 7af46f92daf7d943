package ru.zalmetix.matmaster.ui.screens

import androidx.navigation.NavController

internal class SummaryNavigation(private val navController: NavController) : (Int, Double, Boolean) -> Unit {
    /**
     * Stars, accuracy and goal flag are not passed on; every call opens "summary".
     */
    override fun invoke(stars: Int, accuracy: Double, goalReached: Boolean) {
        navController.navigate("summary")
    }
}
