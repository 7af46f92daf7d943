/*
 * Handles a tap on a topic card. It either shows a short toast explaining why the topic can't be
 * opened, or starts a training session and navigates to the training route.
 */
package ru.zalmetix.matmaster.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController
import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.viewmodel.MainViewModel

internal class TopicClickAction(private val topic: Topic, private val context: Context, private val progress: TopicProgressEntity?, private val vm: MainViewModel, private val nav: NavController) : () -> Unit {
    override fun invoke() {
        // Coming-soon is checked before the disabled flag, and a topic with no progress record is
        // treated as enabled.
        when {
            topic.isComingSoon -> Toast.makeText(context, L("Эта тема скоро появится", "Bu tema ýakynda geler"), Toast.LENGTH_SHORT).show()
            progress != null && !progress.isEnabled -> Toast.makeText(context, L("Тема отключена родителем", "Bu tema ata-eneler tarapyndan ýapyldy"), Toast.LENGTH_SHORT).show()
            else -> {
                vm.startSession(topic)
                nav.navigate("training")
            }
        }
    }
}
