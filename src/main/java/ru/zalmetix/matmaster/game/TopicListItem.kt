/*
 * Renders a clickable card for one topic, combining the topic's own data with its stored progress
 * record. The progress list is read through a Compose State, so each composition uses the current
 * value. A click goes to TopicStartAction along with the matched progress, audio, view model and
 * navigation controller. The card shows a sprite, the title, a stats line, a weak-topic warning
 * and a trailing marker that changes for coming-soon topics.
 */
package ru.zalmetix.matmaster.game

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.viewmodel.MainViewModel

/**
 * Draws one topic card in a lazy list. Every index it is called with must lie within items.
 */
class TopicListItem(
    private val items: List<Topic>,
    private val progressList: State<List<TopicProgressEntity>>,
    private val context: Context,
    private val audio: GameAudio?,
    private val vm: MainViewModel,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Indexing throws if index is outside items, so the caller must pass indices from this
        // same list.
        val topic = items[index]
        // Stored progress for this topic, matched by the topic's enum name
        val progress = progressList.value.find { it.topicName == topic.name }
        // The whole card is the tap target, and the click handler gets the progress found above,
        // which is null when no record matches the topic.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .clickable(onClick = TopicStartAction(topic, context, progress, audio, vm, nav)),
        ) {
            Row(
                modifier = Modifier.padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // first() throws when productsFor returns an empty list, so each topic needs at
                // least one product; coming-soon topics are dimmed to 35% opacity.
                Sprite(
                    name = productsFor(topic).first(),
                    modifier = Modifier
                        .size(44.dp)
                        .alpha(if (topic.isComingSoon) 0.35f else 1f),
                )
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives this column all the width left after the sprite and spacer,
                // which pushes the trailing marker to the right edge.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(topic.title, fontWeight = FontWeight.Medium)
                    // The tasksSolved > 0 check keeps the percentage below from dividing by zero.
                    if (progress != null && progress.tasksSolved > 0) {
                        // Integer division truncates, so 2 correct out of 3 solved gives 200 / 3 =
                        // 66.
                        val pct = progress.tasksCorrect * 100 / progress.tasksSolved
                        Text(
                            L("Решено: ${progress.tasksSolved}, точность: $pct%, уровень ${progress.currentLevel}",
                                "Çözüldi: ${progress.tasksSolved}, takyklyk: $pct%, dereje ${progress.currentLevel}"),
                            fontSize = 12.sp,
                        )
                    }
                    // This warning is checked separately from the stats line, so a weak topic with
                    // no solved tasks still shows it.
                    if (progress != null && progress.isWeak) {
                        Text(
                            L("Нужно потренироваться", "Maşk etmek gerek"),
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp,
                        )
                    }
                }
                // Coming-soon topics show a grey localized label, and the others show a play arrow
                // in the default color.
                Text(
                    if (topic.isComingSoon) L("скоро", "ýakynda") else "▶",
                    color = if (topic.isComingSoon) Color.Gray else Color.Unspecified,
                )
            }
        }
    }
}
