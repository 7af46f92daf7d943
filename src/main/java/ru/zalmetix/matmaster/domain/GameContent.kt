/*
 * Holds the game's content, read from a JSON asset: orders per stage, the pass threshold, currency
 * names, shop items, customers and per-stage sub-level ranges. load reads the asset text, passes
 * it to parse and stores the result in the shared current. If anything throws on that path,
 * including the shape check, current becomes FALLBACK. parse builds each list from its JSON array
 * in index order, validates the shape, then constructs the object.
 */
package ru.zalmetix.matmaster.domain

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import ru.zalmetix.matmaster.game.Customer

/**
 * Контент игры: цены, количества, товары, покупатели.
 * Лежит в assets/content.json.
 */
data class GameContent(
    val ordersPerStage: Int,
    val passCorrect: Int,
    val currency: Currency,
    val items: List<ShopItem>,
    val customers: List<Customer>,
    val stages: List<List<SubLevel>>,     // [стадия][подуровень]
    val previewMode: Boolean = false,
) {
    companion object {
        /** Запасной контент. */
        val FALLBACK = GameContent(
            12, 10,
            Currency("манат", "manat", "manatdan"),
            listOf(
                ShopItem("p_apple", "Яблоко", "Alma"),
                ShopItem("p_bread", "Хлеб", "Çörek"),
                ShopItem("p_cheese", "Сыр", "Peýnir"),
            ),
            listOf(
                Customer("grandma", "w"),
                Customer("grandpa", "m"),
                Customer("girl", "k"),
            ),
            listOf(
                listOf(SubLevel(IntRng(1, 3), IntRng(1, 5)),
                       SubLevel(IntRng(2, 5), IntRng(2, 6)),
                       SubLevel(IntRng(3, 9), IntRng(3, 9))),
                listOf(SubLevel(IntRng(1, 2), IntRng(1, 4)),
                       SubLevel(IntRng(1, 4), IntRng(2, 6)),
                       SubLevel(IntRng(2, 5), IntRng(3, 9))),
                listOf(SubLevel(IntRng(1, 2), IntRng(1, 4)),
                       SubLevel(IntRng(1, 3), IntRng(2, 6)),
                       SubLevel(IntRng(1, 5), IntRng(2, 9))),
            ),
        )

        @Volatile var current: GameContent = FALLBACK

        /** Любой сбой загрузки → FALLBACK (не крашим из-за контента). */
        fun load(context: Context) {
            // runCatching turns a missing asset, malformed JSON, a missing key or a failed require
            // into FALLBACK.
            current = runCatching {
                val json = context.assets.open("content.json")
                    .bufferedReader(Charsets.UTF_8).use { it.readText() }
                parse(json)
            }.getOrDefault(FALLBACK)
        }

        /**
         * Takes elements 0 and 1 as min and max. Any further elements are ignored.
         */
        private fun rng(a: JSONArray) = IntRng(a.getInt(0), a.getInt(1))

        fun parse(json: String): GameContent {
            val o = JSONObject(json)
            val cur = o.getJSONObject("currency")
            val items = o.getJSONArray("items").let { a ->
                (0 until a.length()).map { i ->
                    val item = a.getJSONObject(i)
                    ShopItem(item.getString("sprite"), item.getString("ru"), item.getString("tk"))
                }
            }
            val customers = o.getJSONArray("customers").let { a ->
                (0 until a.length()).map { i ->
                    val c = a.getJSONObject(i)
                    Customer(c.getString("id"), c.getString("voice"))
                }
            }
            // Two-level array: the outer index is the stage and the inner index is the sub-level.
            // Each entry is an object with two-element qty and price arrays.
            val stages = o.getJSONArray("stages").let { sa ->
                (0 until sa.length()).map { s ->
                    val subs = sa.getJSONArray(s)
                    (0 until subs.length()).map { k ->
                        val sub = subs.getJSONObject(k)
                        SubLevel(rng(sub.getJSONArray("qty")), rng(sub.getJSONArray("price")))
                    }
                }
            }
            // Needs at least 3 items, at least one customer and exactly 3 stages of 3 sub-levels
            // each. Otherwise it throws IllegalArgumentException.
            require(items.size >= 3 &&
                customers.isNotEmpty() && stages.size == 3 && stages.all { it.size == 3 }) {
                "content.json: nädogry gurluş"
            }
            // previewMode is optional and defaults to false. A missing required key makes getInt
            // or getString throw.
            return GameContent(
                o.getInt("ordersPerStage"),
                o.getInt("passCorrect"),
                Currency(cur.getString("ru"), cur.getString("tk"), cur.getString("tkFrom")),
                items, customers, stages,
                previewMode = o.optBoolean("previewMode", false),
            )
        }
    }
}
