package ru.zalmetix.matmaster.game

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import ru.zalmetix.matmaster.domain.GameContent
import ru.zalmetix.matmaster.domain.Topic

/** Customers of the current GameContent. */
val CUSTOMERS get() = GameContent.current.customers
/** Topic → product sprite names for that topic. */
fun productsFor(topic: Topic) = when (topic) {
    Topic.NATURAL_NUMBERS -> listOf("p_apple", "p_orange", "p_banana", "p_carrot")
    Topic.DIVISIBILITY    -> listOf("p_box", "p_eggs", "p_cookies")
    Topic.FRACTIONS       -> listOf("p_pizza_top", "p_cake", "p_cheese")
    Topic.DECIMALS        -> listOf("p_melon", "p_grapes", "p_juice", "u_coin")
    Topic.PERCENTAGES     -> listOf("u_pricetag", "u_gift", "p_candy")
    Topic.GEOMETRY        -> listOf("p_carpet", "p_book", "p_basket")
    Topic.WORD_PROBLEMS   -> listOf("u_bag", "p_honey", "p_bread", "p_pomegranate")
    else -> listOf("p_basket")
}

/**
 * Shop level from the player's lifetime [stars]:
 *   0–49   → level 1
 *   50–149 → level 2
 *   150+   → level 3
 * Backgrounds are the bg_bazaar_{level} assets.
 */
fun shopLevel(stars: Int): Int = when {
    // The highest threshold is checked first, so 150 stars match 3 and not 2.
    stars >= 150 -> 3
    stars >= 50 -> 2
    else -> 1
}

/**
 * For example, 75 stars gives "bg_bazaar_2".
 */
fun backgroundFor(stars: Int): String = "bg_bazaar_${shopLevel(stars)}"

/** Loads a sprite by resource name if it exists; renders nothing if missing. */
@Composable
fun Sprite(name: String, modifier: Modifier = Modifier, contentScale: ContentScale = ContentScale.Fit) {
    val ctx = LocalContext.current
    // getIdentifier returns 0 when no such drawable exists. The lookup is remembered and runs
    // again only when name changes.
    val id = remember(name) { ctx.resources.getIdentifier(name, "drawable", ctx.packageName) }
    if (id != 0) Image(painterResource(id), contentDescription = null, modifier = modifier, contentScale = contentScale)
}
