package ru.zalmetix.matmaster.game

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.ui.components.BigButton
import ru.zalmetix.matmaster.viewmodel.MainViewModel

// ---------------------------------------------------------------------------
// Темы: практика любой темы в магазине
// ---------------------------------------------------------------------------
@Composable
fun TopicsScreen(vm: MainViewModel, nav: NavController) {
    val progressState = vm.topicProgressList.collectAsState()
    val context = LocalContext.current
    val audio = LocalGameAudio.current
    // The shop topic is left out, as in HomeScreen.
    val list = Topic.values().filter { it != Topic.SHOP }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(L("Темы", "Temalar"), style = MaterialTheme.typography.titleLarge)
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(list.size) { TopicListItem(list, progressState, context, audio, vm, nav)(this, it) }
        }
        BigButton(L("Назад", "Yza")) { nav.popBackStack() }
    }
}
