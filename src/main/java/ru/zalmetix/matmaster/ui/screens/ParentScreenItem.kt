/*
 * Draws one row of a lazy list of topic progress: the entry at the index is matched to its Topic,
 * shown with its title, solved count and accuracy, and paired with a switch handled through the
 * view model. The list and view model are fixed at construction, so one instance serves every
 * index.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.viewmodel.MainViewModel

class ParentScreenItem(private val items: List<TopicProgressEntity>, private val vm: MainViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, or this lookup throws.
        val progress = items[index]
        // A stored topicName that no longer matches a Topic gets no row.
        val topic = runCatching { Topic.valueOf(progress.topicName) }.getOrNull() ?: return
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(topic.title)
                // Accuracy is a truncated integer percent: 7 correct of 9 solved gives 700 / 9 =
                // 77. With nothing solved it shows 0 instead of dividing by zero.
                Text(
                    L(
                        "Решено: ${progress.tasksSolved}, точность: ${
                            if (progress.tasksSolved > 0) (100 * progress.tasksCorrect / progress.tasksSolved) else 0
                        }%",
                        "Çözüldi: ${progress.tasksSolved}, takyklyk: ${
                            if (progress.tasksSolved > 0) (100 * progress.tasksCorrect / progress.tasksSolved) else 0
                        }%"
                    )
                )
            }
            // The checked state is read from the stored row, and changes go to a
            // ParentScreenSwitch bound to this topic.
            Switch(checked = progress.isEnabled, onCheckedChange = ParentScreenSwitch(vm, topic))
        }
    }
}
