/*
 * Parses the project's content.json through GameContent and checks its counts, currency, shop
 * items, customers and stage ranges. It also checks that broken structure is rejected and that
 * loading falls back when the asset is absent. Loading replaces GameContent.current, so the value
 * saved at construction is put back after each test.
 */
package ru.zalmetix.matmaster.domain

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalmetix.matmaster.game.Customer

@RunWith(RobolectricTestRunner::class)
class GameContentTest {
    /**
     * Read by a relative path from the module's source tree, so it depends on the directory the
     * tests run from.
     */
    private val json = File("src/main/assets/content.json").readText()
    private val saved = GameContent.current
    /**
     * Parses a copy of the project JSON with one edit applied, leaving the file itself unchanged.
     */
    private fun parse(edit: JSONObject.() -> Unit) = GameContent.parse(JSONObject(json).apply(edit).toString())

    @After
    fun restore() { GameContent.current = saved }

    @Test
    fun parsesProjectContent() {
        val c = GameContent.parse(json)
        assertEquals(listOf(12, 10), listOf(c.ordersPerStage, c.passCorrect))
        assertEquals(Currency("манат", "manat", "manatdan"), c.currency)
        assertEquals(24, c.items.size)
        assertEquals(ShopItem("p_apple", "Яблоко", "Alma"), c.items[0])
        assertEquals(6, c.customers.size)
        assertEquals(Customer("young_man_rustam", "m"), c.customers[0])
        assertEquals(listOf(3, 3, 3), c.stages.map { it.size })
        assertEquals(SubLevel(IntRng(1, 3), IntRng(1, 5)), c.stages[0][0])
        // stages[2][2] is the last sublevel of stage 3; each sublevel holds a quantity range and a
        // price range.
        assertEquals(SubLevel(IntRng(1, 5), IntRng(2, 9)), c.stages[2][2])
        assertFalse(c.previewMode)
        assertTrue(parse { put("previewMode", true) }.previewMode)
    }

    @Test
    fun structureViolationsThrow() {
        // Each edit breaks one shape rule: a missing stage, a stage short one sublevel, no
        // customers, or only two items.
        val bad = listOf<JSONObject.() -> Unit>(
            { getJSONArray("stages").remove(2) },
            { getJSONArray("stages").getJSONArray(1).remove(0) },
            { put("customers", JSONArray()) },
            { getJSONArray("items").run { while (length() > 2) remove(0) } },
        )
        for (edit in bad) assertThrows(IllegalArgumentException::class.java) { parse(edit) }
        // A missing currency object fails on the JSON read itself, so it raises JSONException
        // rather than IllegalArgumentException.
        assertThrows(JSONException::class.java) { parse { remove("currency") } }
    }

    @Test
    fun loadReadsAssetAndFallsBackWhenItIsMissing() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        GameContent.load(ctx)
        assertEquals(GameContent.parse(json), GameContent.current)
        // The system resources' assets have no content.json, so load must fall back to the very
        // FALLBACK instance.
        GameContent.load(object : ContextWrapper(ctx) { override fun getAssets() = Resources.getSystem().assets })
        assertSame(GameContent.FALLBACK, GameContent.current)
    }
}
