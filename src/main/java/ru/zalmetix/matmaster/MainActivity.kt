/*
 * Sets up the app's only activity. It loads shared language, content and shop data, opens the
 * database and two repositories, and hands them to one MainViewModel through a custom factory. The
 * Compose tree then gives every screen the same GameAudio player through a composition local.
 * Screens are routed by string names starting at "home", and each one receives the same view model
 * and nav controller, so state set on one screen is seen by the others.
 */
package ru.zalmetix.matmaster

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import ru.zalmetix.matmaster.data.DailyStatsRepository
import ru.zalmetix.matmaster.data.ParentPinRepository
import ru.zalmetix.matmaster.data.local.AppDatabase
import ru.zalmetix.matmaster.domain.GameContent
import ru.zalmetix.matmaster.game.GameAudio
import ru.zalmetix.matmaster.game.LocalGameAudio
import ru.zalmetix.matmaster.game.ShopHomeScreen
import ru.zalmetix.matmaster.game.ShopOrderScreen
import ru.zalmetix.matmaster.game.ShopStage
import ru.zalmetix.matmaster.game.TopicsScreen
import ru.zalmetix.matmaster.i18n.Lang
import ru.zalmetix.matmaster.ui.screens.DiagnosticScreen
import ru.zalmetix.matmaster.ui.screens.MistakeJournalScreen
import ru.zalmetix.matmaster.ui.screens.ParentScreen
import ru.zalmetix.matmaster.ui.screens.PinEntryScreen
import ru.zalmetix.matmaster.ui.screens.ProfileCreationScreen
import ru.zalmetix.matmaster.ui.screens.SessionSummaryScreen
import ru.zalmetix.matmaster.ui.screens.TrainingScreen
import ru.zalmetix.matmaster.ui.theme.MatMasterTheme
import ru.zalmetix.matmaster.viewmodel.MainViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three init calls run before setContent, so the language, game content and shop
        // stage data are ready before any screen is composed.
        Lang.init(applicationContext)
        GameContent.load(applicationContext)
        ShopStage.init(applicationContext)
        val db = AppDatabase.getInstance(applicationContext)
        val pinRepo = ParentPinRepository(applicationContext)
        val dailyRepo = DailyStatsRepository(applicationContext)
        // The factory ignores modelClass and always builds a MainViewModel with the same database
        // and repositories. It is used only by the single viewModel call below, so the unchecked
        // cast matches what is requested there.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                return MainViewModel(db, pinRepo, dailyRepo) as T
            }
        }
        setContent {
            MatMasterTheme {
                val navController = rememberNavController()
                // Because this is called outside NavHost, the view model belongs to the activity
                // and not to a destination. It survives configuration changes and is one shared
                // instance for all routes.
                val vm: MainViewModel = viewModel(factory = factory)
                // Общий аудио-проигрыватель на уровне приложения,
                // освобождается при уходе из композиции.
                val audio = remember { GameAudio(applicationContext) }
                // With the Unit key the effect is set up once. When the activity is recreated, for
                // example on rotation, the old player is released and remember builds a new one.
                DisposableEffect(Unit) { onDispose { audio.release() } }
                CompositionLocalProvider(LocalGameAudio provides audio) {
                    // The back stack starts at home, not at profile_create. Other screens are
                    // reached by navigating with these route strings.
                    NavHost(navController, startDestination = "home") {
                        composable("profile_create") { ProfileCreationScreen(vm, navController) }
                        composable("home") { ShopHomeScreen(vm, navController) }
                        composable("shop") { ShopOrderScreen(vm, navController) }
                        composable("topics") { TopicsScreen(vm, navController) }
                        composable("diagnostic") { DiagnosticScreen(vm, navController) }
                        composable("training") { TrainingScreen(vm, navController) }
                        composable("summary") { SessionSummaryScreen(vm, navController) }
                        composable("mistakes") { MistakeJournalScreen(vm, navController) }
                        composable("pin_entry") { PinEntryScreen(vm, navController) }
                        composable("parent") { ParentScreen(vm, navController) }
                    }
                }
            }
        }
    }
}
