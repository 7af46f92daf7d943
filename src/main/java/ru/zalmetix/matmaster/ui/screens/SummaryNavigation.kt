package ru.zalmetix.matmaster.ui.screens

import androidx.navigation.NavController
import kotlin.jvm.internal.Lambda

internal class SummaryNavigation(private val navController: NavController) : Lambda<Unit>(3), Function3<Int, Double, Boolean, Unit> {
    /**
     * Count, ratio and flag are not passed on; every call opens "summary".
     */
    override fun invoke(count: Int, ratio: Double, flag: Boolean) {
        navController.navigate("summary")
    }
}
