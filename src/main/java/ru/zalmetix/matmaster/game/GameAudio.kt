package ru.zalmetix.matmaster.game

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import androidx.compose.runtime.staticCompositionLocalOf
import ru.zalmetix.matmaster.i18n.Lang

/**
 * Lightweight audio: short sound effects via [SoundPool] plus mum's voice clips via
 * [MediaPlayer] (only one plays at a time — starting a new one stops the current).
 */
class GameAudio(private val context: Context) {

    var muted: Boolean = false

    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        .build()

    private val sfxIds = mutableMapOf<String, Int>()
    private var voicePlayer: MediaPlayer? = null

    private fun rawId(name: String): Int =
        context.resources.getIdentifier(name, "raw", context.packageName)

    init {
        listOf(
            "s_ding", "s_boop", "s_cash", "s_pop", "s_levelup",
            "s_sparkle", "s_bell", "s_whoosh", "s_cheer", "s_coin",
        ).forEach { name ->
            val id = rawId(name)
            // getIdentifier returns 0 for a missing resource, so that name is never registered and
            // sfx() on it does nothing.
            if (id != 0) sfxIds[name] = soundPool.load(context, id, 1)
        }
    }

    /** Short sound effect (fire-and-forget). */
    fun sfx(name: String) {
        // Muting only blocks new sounds; a clip already playing keeps going.
        if (muted) return
        sfxIds[name]?.let { soundPool.play(it, 1f, 1f, 1, 0, 1f) }
    }

    /** Plays a single voice clip, using the "_tk" take when that language is active. Any previous clip is stopped. */
    fun voice(name: String) {
        if (muted) return
        // Pick the take that matches the language; nothing plays if the clip is missing.
        val id = rawId(if (Lang.tk) "${name}_tk" else name).takeIf { it != 0 } ?: return
        stopVoice()
        // create() returns null on failure, leaving no current voice.
        voicePlayer = MediaPlayer.create(context, id)?.apply {
            setOnCompletionListener {
                release()
                // A newer clip may already have replaced this player; only clear the field while
                // it still points here.
                if (voicePlayer === this) voicePlayer = null
            }
            start()
        }
    }

    /** Plays one of the clips prefix1 .. prefixN, chosen at random. */
    fun voiceOneOf(prefix: String, count: Int) {
        // count must be at least 1, because an empty range makes random() throw.
        voice("$prefix${(1..count).random()}")
    }

    fun stopVoice() {
        voicePlayer?.apply {
            // stop() can throw in some player states; release() must still run.
            runCatching { stop() }
            release()
        }
        voicePlayer = null
    }

    fun release() {
        stopVoice()
        soundPool.release()
    }

    companion object {
        /** Whether the greeting has already been played in this process. */
        var greeted: Boolean = false
    }
}

val LocalGameAudio = staticCompositionLocalOf<GameAudio?> { null }
