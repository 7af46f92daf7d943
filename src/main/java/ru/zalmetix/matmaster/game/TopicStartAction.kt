/*
 * Click action for a topic tile. It shows a short toast if the topic is coming soon or disabled in
 * its progress record. Otherwise it plays a pop, starts a session and opens the shop.
 */
package ru.zalmetix.matmaster.game

import android.content.Context
import android.widget.Toast

import androidx.navigation.NavController

import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.viewmodel.MainViewModel

internal class TopicStartAction(
    private val topic: Topic,
    private val context: Context,
    private val progress: TopicProgressEntity?,
    private val audio: GameAudio?,
    private val vm: MainViewModel,
    private val nav: NavController
) : () -> Unit {

    override fun invoke() {
        when {
            topic.isComingSoon -> Toast.makeText(
                context,
                L("Эта тема скоро появится", "Bu tema ýakynda geler"),
                Toast.LENGTH_SHORT
            ).show()
            // Null progress counts as enabled, and coming-soon is checked first, so it takes
            // precedence over a disabled flag.
            progress != null && !progress.isEnabled -> Toast.makeText(
                context,
                L("Тема отключена родителем", "Bu tema ata-eneler tarapyndan ýapyldy"),
                Toast.LENGTH_SHORT
            ).show()
            else -> {
                audio?.sfx("s_pop")
                // The session is started before navigating so the shop screen opens with it
                // already in place.
                vm.startSession(topic)
                nav.navigate("shop")
            }
        }
    }
}
