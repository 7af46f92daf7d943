/*
 * Session-end callback that ignores stars, accuracy and goalReached and opens the summary, popping
 * back to home.
 */
package ru.zalmetix.matmaster.game

import androidx.navigation.NavController

internal class ShopOrderSummaryNav(
    private val nav: NavController
) : (Int, Double, Boolean) -> Unit {

    override fun invoke(stars: Int, accuracy: Double, goalReached: Boolean) {
        nav.navigate("summary", ShopOrderPopUpToHome)
    }
}
