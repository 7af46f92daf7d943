/*
 * Records passed and failed shop rooms in ShopStage, and checks the unlocked and selected rooms,
 * and that unlocking survives a fresh init from the shop_stage preferences. ShopStage keeps its
 * state between tests, so setUp loads content, clears those preferences and inits again before
 * each test.
 */
package ru.zalmetix.matmaster.game

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalmetix.matmaster.domain.GameContent

@RunWith(RobolectricTestRunner::class)
class ShopStageTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /**
     * The highest unlocked room paired with the selected one.
     */
    private fun state() = ShopStage.unlocked to ShopStage.selected

    @Before fun setUp() {
        GameContent.load(ctx)
        ctx.getSharedPreferences("shop_stage", Context.MODE_PRIVATE).edit().clear().commit()
        ShopStage.init(ctx)
    }

    @Test fun passingTheHighestRoomOpensTheNextUpTo3AndPersists() {
        ShopStage.record(1, true)
        assertEquals(2 to 2, state())
        // Re-reading the preferences gives the same pair, so the pass was stored.
        ShopStage.init(ctx)
        assertEquals(2 to 2, state())
        ShopStage.record(2, true)
        ShopStage.record(3, true)
        assertEquals(3 to 3, state())
        ShopStage.init(ctx)
        assertEquals(3, ShopStage.unlocked)
    }

    @Test fun failKeepsRoomAndLowerPassKeepsUnlocked() {
        ShopStage.record(1, false)
        assertEquals(1 to 1, state())
        ShopStage.record(1, true)
        ShopStage.record(2, true)
        // Passing a lower room selects the room above it, here 2, without lowering the unlocked 3.
        ShopStage.record(1, true)
        assertEquals(3 to 2, state())
        // A failed room stays selected.
        ShopStage.record(2, false)
        assertEquals(3 to 2, state())
    }
}
