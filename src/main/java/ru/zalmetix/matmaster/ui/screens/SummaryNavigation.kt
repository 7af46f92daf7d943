package ru.zalmetix.matmaster.ui.screens

import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda

internal class SummaryNavigation(private val navController: NavController) : Lambda<Unit>(3), Function3<Int, Double, Boolean, Unit> {
    /**
     * Stars, accuracy and goal flag are not passed on; every call opens "summary".
     */
    override fun invoke(stars: Int, accuracy: Double, goalReached: Boolean) {
        navController.navigate("summary")
    }
}
