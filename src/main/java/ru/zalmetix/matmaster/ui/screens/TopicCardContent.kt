/*
 * Draws the inside of a topic card as a row. The left side holds the title and optional progress
 * lines and takes the spare width; the right side holds a status mark. Progress lines need a
 * progress record, and the stats line also needs at least one solved task.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

@Composable
internal fun ColumnScope.TopicCardContent(topic: Topic, progress: TopicProgressEntity?) {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(topic.title)
            if (progress != null && progress.tasksSolved > 0) {
                // Integer percentage, truncated: 7 correct of 9 solved gives 700 / 9 = 77. The
                // tasksSolved > 0 check above keeps this from dividing by zero.
                val acc = (progress.tasksCorrect * 100) / progress.tasksSolved
                Text(
                    L("Решено: ${progress.tasksSolved}, точность: ${acc}%, уровень ${progress.currentLevel}", "Çözüldi: ${progress.tasksSolved}, takyklyk: ${acc}%, dereje ${progress.currentLevel}")
                )
            }
            if (progress?.isWeak == true) {
                Text(
                    L("Нужно потренироваться", "Maşk etmek gerek"),
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
        // Coming-soon topics show a gray label instead of the play arrow.
        if (topic.isComingSoon) {
            Text(L("скоро", "ýakynda"), color = Color.Gray)
        } else {
            Text("▶")
        }
    }
}
