/*
 * Plays sound effects and voice clips through GameAudio under Robolectric, and checks that muting
 * stops both and that an unknown clip name does not throw. Effects are observed through the shadow
 * of GameAudio's private SoundPool. Voices are observed through a VoiceLog of the MediaPlayers
 * created.
 */
package ru.zalmetix.matmaster.game

import android.content.Context
import android.media.SoundPool
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import ru.zalmetix.matmaster.R
import ru.zalmetix.matmaster.VoiceLog
import ru.zalmetix.matmaster.i18n.Lang

@RunWith(RobolectricTestRunner::class)
class GameAudioTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test fun sfxPlaysLoadedClipsUnlessMuted() {
        val audio = GameAudio(ctx)
        // soundPool is private, so it is read by reflection to reach its Robolectric shadow.
        val pool = shadowOf(GameAudio::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(audio) as SoundPool)
        audio.sfx("s_missing")
        audio.muted = true
        audio.sfx("s_ding")
        assertFalse(pool.wasResourcePlayed(R.raw.s_ding))
        audio.muted = false
        audio.sfx("s_ding")
        assertTrue(pool.wasResourcePlayed(R.raw.s_ding))
    }

    @Test fun voicePlaysTheTakeOfTheLanguageUnlessMuted() {
        // Created before GameAudio, so every MediaPlayer that GameAudio makes is recorded.
        val voices = VoiceLog()
        val audio = GameAudio(ctx)
        // An unknown name only needs to not throw. With muting on, the next voice call must create
        // no player, as the empty log below shows.
        audio.voice("v_missing")
        audio.muted = true
        audio.voice("v_change")
        audio.muted = false
        assertTrue(voices.names().isEmpty())
        audio.voice("v_change")
        Lang.set(ctx, true)
        // With Lang set on, the _tk take plays. The finally restores the language so later tests
        // do not inherit it.
        try { audio.voice("v_change") } finally { Lang.set(ctx, false) }
        assertEquals(listOf("v_change", "v_change_tk"), voices.names())
        // The last player was started, not just created.
        assertEquals(ShadowMediaPlayer.State.STARTED, voices.players.last().state)
    }
}
