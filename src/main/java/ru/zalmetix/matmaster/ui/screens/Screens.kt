/*
 * Compose screens for a children's maths trainer: profile creation, home, diagnostic intro,
 * training, session summary, mistake journal, PIN entry and the parent section. Each screen reads
 * shared state from MainViewModel flows through collectAsState and moves between string routes on
 * the NavController. The home screen waits for profileLoaded before it checks for a profile, and
 * sends the user to profile creation when there is none. Training is entered after
 * vm.startSession(). Finishing goes through vm.endSession, whose callback leads to the summary
 * screen, which then returns home.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.zalmetix.matmaster.domain.SHOP_PASS
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.game.LocalGameAudio
import ru.zalmetix.matmaster.game.Sprite
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.i18n.Lang
import ru.zalmetix.matmaster.ui.components.BigButton
import ru.zalmetix.matmaster.viewmodel.MainViewModel

// ---------------------------------------------------------------------------
// Экран создания профиля (первый запуск)
// ---------------------------------------------------------------------------
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileCreationScreen(vm: MainViewModel, nav: NavController) {
    // Both values are held with remember, so they survive recomposition but reset whenever this
    // screen leaves composition.
    var name by remember { mutableStateOf("") }
    var avatarId by remember { mutableStateOf(0) }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(L("Как тебя зовут?", "Adyň näme?"), style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text(L("Имя ребёнка", "Çagany\u0148 ady")) })
        Spacer(Modifier.height(16.dp))
        Text(L("Выбери аватар", "Awatar saýla"), style = MaterialTheme.typography.labelLarge)
        Row(horizontalArrangement = Arrangement.Start) {
            (0..4).forEach { id ->
                FilterChip(selected = avatarId == id, onClick = { avatarId = id }, label = { Text("№${id + 1}") })
                Spacer(Modifier.width(8.dp))
            }
        }
        Spacer(Modifier.height(24.dp))
        BigButton(L("Начать!", "Başla!"), onClick = {
            if (name.isNotBlank()) {
                // Navigation sits inside the callback given to createProfile, so it happens only
                // when the view model invokes that callback, not straight after the click.
                vm.createProfile(name, avatarId) {
                    // экран создания профиля убираем из стека
                    nav.navigate("home", ProfileCreationNavigation)
                }
            }
        })
    }
}

// ---------------------------------------------------------------------------
// Главный экран ребёнка
// ---------------------------------------------------------------------------
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(vm: MainViewModel, nav: NavController) {
    // Any change in these three flows recomposes the whole screen.
    val profile by vm.profile.collectAsState()
    val profileLoaded by vm.profileLoaded.collectAsState()
    val progress by vm.topicProgressList.collectAsState()
    val context = LocalContext.current

    // Loading is checked before the null profile, so a profile that is still loading is not
    // mistaken for a missing one and does not trigger the redirect.
    if (!profileLoaded) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    if (profile == null) {
        // Wrapping the call in LaunchedEffect(Unit) makes the navigation run once when this branch
        // enters composition, not on every recomposition.
        LaunchedEffect(Unit) { nav.navigate("profile_create") }
        return
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // profile?. is still needed after the null check because Kotlin cannot smart-cast a
        // delegated property. Stars and streak fall back to 0 if the profile is null.
        Text(L("Привет, ${profile?.name}!", "Salam, ${profile?.name}!"), style = MaterialTheme.typography.titleLarge)
        Text(
            L(
                "⭐ ${profile?.totalStars ?: 0}   🔥 серия: ${profile?.streakDays ?: 0} дн.",
                "⭐ ${profile?.totalStars ?: 0}   🔥 yzygiderli: ${profile?.streakDays ?: 0} gün"
            )
        )
        Spacer(Modifier.height(16.dp))
        // startSession is called before the route change, so the session has been started by the
        // time the training route is shown.
        BigButton(L("Тренироваться", "Maşk etmek"), onClick = {
            vm.startSession()
            nav.navigate("training")
        })
        Spacer(Modifier.height(8.dp))
        BigButton(L("Дневник ошибок", "Ýalňyşlar depderi"), onClick = { nav.navigate("mistakes") })
        Spacer(Modifier.height(8.dp))
        BigButton(L("Для родителей", "Ata-eneler üçin"), onClick = { nav.navigate("pin_entry") })

        Spacer(Modifier.height(16.dp))
        Text(L("Темы", "Temalar"), style = MaterialTheme.typography.labelLarge)
        LazyColumn {
            // The shop topic is left out of this list. A topic with no progress entry shows no
            // stats line.
            items(Topic.values().filter { it != Topic.SHOP }) { t ->
                val tp = progress.find { it.topicName == t.name }
                ElevatedCard(
                    onClick = TopicClickAction(t, context, tp, vm, nav),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
                ) {
                    TopicCardContent(t, tp)
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Входная диагностика: пояснение и переход к тренировке
// ---------------------------------------------------------------------------
@Composable
fun DiagnosticScreen(vm: MainViewModel, nav: NavController) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(L("Входная диагностика (12 заданий)", "Başlangyç barlag (12 sany ýumuş)"), style = MaterialTheme.typography.titleLarge)
        Text(L("Проходится аналогично тренировке, после — слабые темы отмечаются автоматически.",
            "Maşk ýaly geçilýär, soňra gowşak temalar awtomatik bellenýär."))
        // This button only navigates to the training route; it makes no view-model call first.
        BigButton(L("К тренировке", "Maşga geç"),
            onClick = { nav.navigate("training") })
    }
}

// ---------------------------------------------------------------------------
// Экран тренировки
// ---------------------------------------------------------------------------
@Composable
fun TrainingScreen(vm: MainViewModel, nav: NavController) {
    val task by vm.currentTask.collectAsState()
    // The MutableState holders are kept alongside the by-delegates so TrainingFeedbackHandler can
    // be given the same state objects that this screen reads and writes.
    val answerState = remember { mutableStateOf("") }
    var answer by answerState
    val feedbackState = remember { mutableStateOf("") }
    var feedback by feedbackState

    // Which list is used depends on Lang.tk. The list is rebuilt on every recomposition.
    val encouragements = if (Lang.tk) listOf(
        "Ajaýyp!", "Aferin!", "Şeýdip dowam et!", "Gaty gowy!", "Beräkmi, bol!"
    ) else listOf("Отлично!", "Ты молодец!", "Продолжай в том же духе!", "Умница!", "Так держать!")

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // task!! is used below because the delegated property cannot be smart-cast. Each read
        // happens inside this null check.
        if (task == null) {
            Text(L("Загрузка задания...", "Ýumuş ýüklenýär..."))
        } else {
            Text(task!!.topic.title, style = MaterialTheme.typography.labelLarge)
            Spacer(Modifier.height(8.dp))
            Text(task!!.question, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(16.dp))

            OutlinedTextField(
                value = answer,
                onValueChange = { answer = it },
                label = { Text(L("Твой ответ", "Jogabyň")) }
            )

            Spacer(Modifier.height(16.dp))
            BigButton(L("Проверить", "Barla")) {
                // A right answer gets an encouragement, a wrong one the task's explanation; the
                // answer field is cleared after either.
                vm.submitAnswer(answer, TrainingFeedbackHandler(encouragements, feedbackState, answerState))
            }
            if (feedback.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                Text(feedback)
            }

            Spacer(Modifier.height(12.dp))
            BigButton(L("Следующее задание", "Indiki ýumuş")) {
                // The old verdict is cleared before the next task is requested so it does not
                // appear under the new question. The answer field is not cleared here.
                feedback = ""
                vm.generateNextTask()
            }
            Spacer(Modifier.height(12.dp))
            TextButton(onClick = {
                vm.endSession(onFinished = SummaryNavigation(nav))
            }) {
                Text(L("Завершить", "Tamamla"))
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Экран завершения тренировки: сколько заданий и верно, процент, звёзды, ободрения
// ---------------------------------------------------------------------------
@Composable
fun SessionSummaryScreen(vm: MainViewModel, nav: NavController) {
    val summary by vm.summary.collectAsState()
    val audio = LocalGameAudio.current

    // Радость, затем «до свидания!»
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so this sequence runs once per entry into composition. If
        // audio is null, both calls are skipped, but the 600 ms delay still runs.
        audio?.sfx("s_cheer")
        delay(600)
        audio?.voiceOneOf("v_bye", 2)
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Sprite("c_robot_happy", Modifier.size(200.dp))
        Text(L("Итоги сессии", "Maşgyň netijeleri"),
            style = MaterialTheme.typography.titleLarge)
        // Until a summary arrives, only the sprite, the heading, the closing text and the home
        // button are shown.
        if (summary != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                L(
                    "⭐ Заработано звёзд: ${summary!!.stars}",
                    "⭐ Gazanylan ýyldyz: ${summary!!.stars}"
                )
            )
            Text(L(
                "Решено заданий: ${summary!!.total}, верно: ${summary!!.correct} (${(summary!!.accuracy * 100).toInt()}%)",
                "Çözülen ýumuş: ${summary!!.total}, dogry: ${summary!!.correct} (${(100.0 * summary!!.accuracy).toInt()}%)"
            ))
            if (summary!!.goalReached) {
                Text(L("🎯 Цель дня выполнена! +2 бонусные звезды",
                    "🎯 Günüň maksady üstine ýetdi! +2 bonus ýyldyz"))
            }
            // Результат этапа магазина — по первой попытке каждого задания этапа
            if (summary!!.shopStage > 0) {
                Spacer(Modifier.height(6.dp))
                Text(L(
                    "Этап ${summary!!.shopStage}: с первой попытки верно " +
                        "${summary!!.stageCorrect} из ${summary!!.stageOrders}",
                    "Tapgyr ${summary!!.shopStage}: ilkinji synanyşykda dogry " +
                        "${summary!!.stageCorrect} / ${summary!!.stageOrders}"
                ))
                // A passed stage below 3 says the next stage is unlocked. Passing stage 3 gives
                // the master message instead. A failed stage quotes SHOP_PASS against stageOrders.
                Text(if (summary!!.stagePassed)
                    L(
                        "🏆 Этап пройден!" + (if (summary!!.shopStage < 3)
                            " Открыт следующий этап." else " Ты мастер магазина!"),
                        "🏆 Tapgyr geçildi!" + (if (summary!!.shopStage < 3)
                            " Indiki tapgyr açyldy." else " Sen dükanyň ussady!")
                    )
                else
                    L(
                        "Нужно $SHOP_PASS из ${summary!!.stageOrders}. " +
                            "Попробуем этот этап ещё раз!",
                        "$SHOP_PASS / ${summary!!.stageOrders} gerek. " +
                            "Bu tapgyry ýene bir gezek synanyşalyň!"
                    ),
                    fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(L(
            "Отличная работа! Продолжай тренироваться каждый день.",
            "Ajaýyp iş! Her gün maşk etmegi dowam et."
        ))
        Spacer(Modifier.height(16.dp))
        BigButton(L("На главный экран", "Esasy ekrana")) {
            // SessionSummaryNavigation supplies the navigation options for this return to home.
            nav.navigate("home", SessionSummaryNavigation)
        }
    }
}

// ---------------------------------------------------------------------------
// Дневник ошибок
// ---------------------------------------------------------------------------
@Composable
fun MistakeJournalScreen(vm: MainViewModel, nav: NavController) {
    val mistakes by vm.mistakes.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(L("Дневник ошибок", "Ýalňyşlar depderi"), style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        // An empty list shows only the message; the back button is shown in both cases.
        if (mistakes.isEmpty()) {
            Text(L("Пока ошибок нет. Отлично!", "Entek ýalňyş ýok. Ajaýyp!"))
        } else {
            // weight(1f) lets the list take only the height left in the Column, so the back button
            // below stays on screen however long the list is.
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(mistakes) { m ->
                    ElevatedCard(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                        Column(Modifier.padding(12.dp)) {
                            Text(m.topicName)
                            Text(m.question)
                            Text(L("Ответ: ${m.correctAnswer}", "Jogap: ${m.correctAnswer}"))
                            // createdDay is shown as stored, with no formatting.
                            Text(m.createdDay, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        BigButton(L("Назад", "Yza")) { nav.popBackStack() }
    }
}

// ---------------------------------------------------------------------------
// PIN-защита
// ---------------------------------------------------------------------------
@Composable
fun PinEntryScreen(vm: MainViewModel, nav: NavController) {
    val pinState = remember { mutableStateOf("") }
    var pin by pinState
    // pinSet is null until isPinSet returns. The hint and the confirm action treat null the same
    // as false, so the "set a PIN" text shows until the answer arrives.
    var pinSet by remember { mutableStateOf<Boolean?>(null) }
    val errorState = remember { mutableStateOf(false) }
    var error by errorState
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        // Read once when the screen enters composition, not again on recomposition.
        pinSet = vm.isPinSet()
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val hint = if (pinSet == true)
            L("Введите PIN родителя", "Ata-eneniň PIN-ini giriziň")
        else
            L("Установите PIN (4 цифры)", "PIN goýuň (4 sifr)")
        Text(hint, style = MaterialTheme.typography.titleLarge)

        OutlinedTextField(
            value = pin,
            onValueChange = { if (it.length <= 4) pin = it.filter { c -> c.isDigit() } },
            label = { Text("PIN") }
        )
        // The error flag is written only through errorState inside PinEntryAction; nothing on this
        // screen resets it.
        if (error) Text(L("Неверный PIN", "Nädogry PIN"), color = MaterialTheme.colorScheme.error)

        Spacer(Modifier.height(16.dp))
        BigButton(L("Подтвердить", "Tassykla")) {
            // A fresh state holding whether a PIN was known to be set at click time is built for
            // each click, together with the shared pin and error states. The action runs in the
            // rememberCoroutineScope scope, so it is cancelled if this screen leaves composition.
            scope.launch { PinEntryAction(vm, nav, mutableStateOf(pinSet == true), pinState, errorState)() }
        }
    }
}

// ---------------------------------------------------------------------------
// Экран «Для родителей»
// ---------------------------------------------------------------------------
@Composable
fun ParentScreen(vm: MainViewModel, nav: NavController) {
    val progress by vm.topicProgressList.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(L("Раздел для родителей", "Ata-eneler üçin bölüm"), style = MaterialTheme.typography.titleLarge)

        LazyColumn {
            // Items are created by count. For each index, ParentScreenItem is built from the whole
            // progress list and the view model, then invoked with the item scope and that index.
            items(progress.size) { ParentScreenItem(progress, vm)(this, it) }
        }

        BigButton(L("Назад", "Yza")) { nav.popBackStack() }
    }
}
