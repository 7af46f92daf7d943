package ru.zalmetix.matmaster.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.zalmetix.matmaster.i18n.L
import ru.zalmetix.matmaster.i18n.Lang
import ru.zalmetix.matmaster.ui.components.BigButton
import ru.zalmetix.matmaster.viewmodel.MainViewModel

// ---------------------------------------------------------------------------
// Главный экран: базар уровня игрока, комнаты магазина и все разделы
// ---------------------------------------------------------------------------
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShopHomeScreen(vm: MainViewModel, nav: NavController) {
    val profile by vm.profile.collectAsState()
    val profileLoaded by vm.profileLoaded.collectAsState()
    val context = LocalContext.current
    val audio = LocalGameAudio.current
    var soundOn by remember { mutableStateOf(audio?.muted != true) }

    // As in HomeScreen: before loading, profile is null too, so the loaded flag comes first.
    if (!profileLoaded) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    if (profile == null) {
        LaunchedEffect(Unit) { nav.navigate("profile_create") }
        return
    }
    // Приветствие звучит один раз за процесс
    LaunchedEffect(Unit) {
        if (!GameAudio.greeted) {
            GameAudio.greeted = true
            audio?.voice("v_greet")
        }
    }

    val stars = profile?.totalStars ?: 0
    Box(Modifier.fillMaxSize()) {
        Sprite(backgroundFor(stars), Modifier.fillMaxSize(), ContentScale.Crop)
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(L("Привет, ${profile?.name}!", "Salam, ${profile?.name}!"), style = MaterialTheme.typography.titleLarge)
            Text(
                L(
                    "⭐ $stars   🔥 серия: ${profile?.streakDays ?: 0} дн.",
                    "⭐ $stars   🔥 yzygiderli: ${profile?.streakDays ?: 0} gün"
                )
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = !Lang.tk, onClick = { Lang.set(context, false) }, label = { Text("RU") })
                FilterChip(selected = Lang.tk, onClick = { Lang.set(context, true) }, label = { Text("TK") })
                Text(L("Звук", "Ses"))
                Switch(checked = soundOn, onCheckedChange = {
                    soundOn = it
                    audio?.muted = !it
                })
            }
            Text(L("Комнаты магазина", "Dükanyň otaglary"), style = MaterialTheme.typography.labelLarge)
            // Rooms above ShopStage.unlocked stay locked until the room before them is passed.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                (1..3).forEach { room ->
                    val open = room <= ShopStage.unlocked
                    FilterChip(
                        selected = ShopStage.selected == room,
                        onClick = { ShopStage.selected = room },
                        enabled = open,
                        label = { Text(if (open) L("Комната $room", "Otag $room") else "🔒 $room") }
                    )
                }
            }
            BigButton(L("В магазин!", "Dükana!")) {
                vm.startShopStage(ShopStage.selected)
                nav.navigate("shop")
            }
            Spacer(Modifier.height(8.dp))
            BigButton(L("Темы", "Temalar")) { nav.navigate("topics") }
            // The diagnostic leads on to training, which needs a started session.
            BigButton(L("Диагностика", "Barlag")) {
                vm.startSession()
                nav.navigate("diagnostic")
            }
            BigButton(L("Дневник ошибок", "Ýalňyşlar depderi")) { nav.navigate("mistakes") }
            BigButton(L("Для родителей", "Ata-eneler üçin")) { nav.navigate("pin_entry") }
        }
    }
}
