/*
 * Runs a math practice session and keeps its results in the database, in one of two modes. In
 * normal mode the adaptive engine picks tasks from the enabled topics and records topic progress.
 * In shop mode (stage 1..3) ShopStageGenerator builds numbered orders, and only first-try correct
 * answers count toward passing. Database-backed state flows (profile, unresolved mistakes, topic
 * progress) sit beside in-memory session counters. A caller starts with startSession or
 * startShopStage, sends each answer through submitAnswerFull, calls generateNextTask for the next
 * one, and finishes with endSession, which publishes a SessionSummary.
 */
package ru.zalmetix.matmaster.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.zalmetix.matmaster.data.DailyStatsRepository
import ru.zalmetix.matmaster.data.ParentPinRepository
import ru.zalmetix.matmaster.data.local.AppDatabase
import ru.zalmetix.matmaster.data.local.MistakeEntity
import ru.zalmetix.matmaster.data.local.ProfileEntity
import ru.zalmetix.matmaster.data.local.TopicProgressEntity
import ru.zalmetix.matmaster.domain.AdaptiveEngine
import ru.zalmetix.matmaster.domain.AnswerChecker
import ru.zalmetix.matmaster.domain.SHOP_ORDERS
import ru.zalmetix.matmaster.domain.SHOP_PASS
import ru.zalmetix.matmaster.domain.ShopStageGenerator
import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.game.ShopStage

class MainViewModel(
    private val db: AppDatabase,
    private val pinRepo: ParentPinRepository,
    private val dailyStatsRepo: DailyStatsRepository,
) : ViewModel() {

    /**
     * Holds per-topic levels in memory only; init restores them from stored progress, and each
     * normal-mode answer updates them through recordAnswer.
     */
    private val adaptiveEngine = AdaptiveEngine()

    /** true once the initial profile DB query completes (may be null → no profile yet) */
    private val _profileLoaded = MutableStateFlow(false)
    val profileLoaded: StateFlow<Boolean> = _profileLoaded

    /**
     * Shared eagerly, so the DAO flow is collected from construction; the first emission, even a
     * null row, flips profileLoaded to true.
     */
    val profile: StateFlow<ProfileEntity?> =
        db.profileDao().observe()
            .onEach { _profileLoaded.value = true }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * Unresolved mistakes, shared eagerly with an empty list until the first database emission.
     */
    val mistakes: StateFlow<List<MistakeEntity>> = db.mistakeDao().observeUnresolved().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Result of one session; the shop fields keep their zero/false defaults unless a shop stage
     * was completed.
     */
    data class SessionSummary(
        val stars: Int,
        val accuracy: Double,
        val goalReached: Boolean,
        val total: Int,
        val correct: Int,
        val shopStage: Int = 0,
        val stagePassed: Boolean = false,
        val stageCorrect: Int = 0,
        val stageOrders: Int = 0,
    )

    /**
     * Stays null until endSession publishes the first summary; later sessions overwrite it.
     */
    private val _summary = MutableStateFlow<SessionSummary?>(null)
    val summary: StateFlow<SessionSummary?> = _summary

    val topicProgressList: StateFlow<List<TopicProgressEntity>> =
        db.topicProgressDao().observeAll()
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _currentTask = MutableStateFlow<Task?>(null)
    val currentTask: StateFlow<Task?> = _currentTask

    /**
     * Count of consecutive correct answers; it is reset to 0 by a new session and by any wrong
     * answer.
     */
    private val _combo = MutableStateFlow(0)
    val combo: StateFlow<Int> = _combo

    /**
     * Session counters are reset by startSessionInternal and read by endSession to build the
     * summary.
     */
    private var sessionStars = 0
    private var sessionCorrect = 0
    private var sessionTotal = 0
    /**
     * When set, normal mode draws every task from this single topic instead of the enabled set.
     */
    private var forcedTopic: Topic? = null
    private var sessionStartMillis: Long = 0L

    // ── Магазин знаний: ступени 1..3. Ступень пройдена, если с первой
    //     попытки верно решено не меньше SHOP_PASS заказов.
    private var shopStage = 0              // 0 = обычный режим; 1..3 = ступень
    /**
     * Incremented before each order is generated, so the first order of a stage is number 1.
     */
    private var shopOrderNo = 0           // номер текущего заказа
    private var shopCorrectFirst = 0      // заказы, решённые верно с первой попытки
    /**
     * Reset to 0 for every new order, so only the first submission on an order can count toward
     * shopCorrectFirst.
     */
    private var shopAttempts = 0          // попытки в ТЕКУЩЕМ заказе

    init {
        viewModelScope.launch {
            db.topicProgressDao().getAllOnce().forEach {
                // Stored rows whose topicName no longer matches a Topic constant are skipped
                // rather than failing the restore.
                val t = runCatching { Topic.valueOf(it.topicName) }.getOrNull() ?: return@forEach
                adaptiveEngine.restoreLevel(t, it.currentLevel)
            }
        }
    }

    /** Заказов в текущем заходе: SHOP_ORDERS в магазине, иначе 10. */
    val ordersTotal: Int
        get() = if (shopStage > 0) SHOP_ORDERS else 10

    /** onSaved runs once [profile] holds the saved row, so a screen opened from it sees the profile. */
    fun createProfile(name: String, avatarId: Int, onSaved: () -> Unit = {}) {
        viewModelScope.launch {
            // Reading the existing row first lets an update keep stars, streak and task counts,
            // changing only name and avatar.
            val existing = db.profileDao().get()
            // keep totalStars/streak/etc when updating profile
            if (existing == null) {
                db.profileDao().upsert(ProfileEntity(name = name, avatarId = avatarId))
            } else {
                db.profileDao().upsert(
                    existing.copy(
                        name = name,
                        avatarId = avatarId,
                    )
                )
            }
            // Creates a progress row only for available topics that lack one, so repeated calls
            // never reset existing progress.
            Topic.values().filter { !it.isComingSoon }.forEach { t ->
                if (db.topicProgressDao().get(t.name) == null) {
                    db.topicProgressDao().upsert(TopicProgressEntity(t.name))
                }
            }
            // Suspends until the eagerly shared profile flow emits a non-null row, so onSaved runs
            // only after the new profile is observable.
            profile.first { it != null }
            onSaved()
        }
    }

    /** Запуск ступени магазина (1..3). */
    fun startShopStage(stage: Int) {
        // Out-of-range stages are clamped, e.g. 0 becomes 1 and 5 becomes 3.
        shopStage = stage.coerceIn(1, 3)
        shopOrderNo = 0
        shopCorrectFirst = 0
        // The null topic matters only for the forcedTopic field, because generateNextTask returns
        // early while shopStage is above 0.
        startSessionInternal(null)
    }

    fun startSession(topic: Topic? = null) {
        // Clearing shopStage first sends generateNextTask and submitAnswerFull down the
        // normal-mode path.
        shopStage = 0
        startSessionInternal(topic)
    }

    private fun startSessionInternal(topic: Topic?) {
        forcedTopic = topic
        _combo.value = 0
        sessionStartMillis = System.currentTimeMillis()
        sessionStars = 0
        sessionCorrect = 0
        sessionTotal = 0
        // Produces the first task; in normal mode it appears in currentTask only after the
        // launched coroutine finishes.
        generateNextTask()
    }

    private fun availableTopics(): List<Topic> = Topic.values().filter { !it.isComingSoon }

    fun generateNextTask() {
        // Shop mode fills currentTask synchronously and never reads the database or the adaptive
        // engine.
        if (shopStage > 0) {
            // режим магазина: задание генерирует ступень
            shopOrderNo++; shopAttempts = 0
            _currentTask.value = ShopStageGenerator.generate(shopStage, shopOrderNo)
            return
        }
        // Normal mode reads topic progress twice: once for weak topics fed to the engine, and once
        // for the enabled topics to draw from.
        viewModelScope.launch {
            // обновляем адаптивный движок с текущими слабыми темами ПЕРЕД генерацией
            val weak = db.topicProgressDao().getAllOnce()
                .filter { it.isWeak && it.isEnabled }
                .mapNotNull { runCatching { Topic.valueOf(it.topicName) }.getOrNull() }
                .toSet()
            adaptiveEngine.setWeakTopics(weak)

            // If no stored topic is enabled, it falls back to all topics not marked coming soon,
            // so the engine never gets an empty list.
            val enabledTopics = db.topicProgressDao().getAllOnce()
                .filter { it.isEnabled }
                .mapNotNull { runCatching { Topic.valueOf(it.topicName) }.getOrNull() }
                .ifEmpty { availableTopics() }
            val forced = forcedTopic
            _currentTask.value = when {
                forced != null -> adaptiveEngine.nextTask(listOf(forced))
                else -> adaptiveEngine.nextTask(enabledTopics)
            }
        }
    }

    fun submitAnswer(userAnswer: String, onResult: (Boolean, String) -> Unit) {
        // Forwards to submitAnswerFull and drops the stars and combo values.
        submitAnswerFull(userAnswer) { ok, hint, _, _ -> onResult(ok, hint) }
    }

    /**
     * Проверка ответа с адаптивной сложностью и бонусом за серию.
     *  - За каждый верный ответ дается минимум 1 звезда.
     *  - Серия (combo) растет при подряд верных; каждые 3 верных дают +1 бонус.
     *  - Серия сбрасывается при ошибке.
     * Передаёт в onResult (correct, explanation, starsEarned, comboLevel).
     */
    fun submitAnswerFull(
        userAnswer: String,
        onResult: (Boolean, String, Int, Int) -> Unit,
    ) {
        // With no current task the answer is ignored and onResult is never called.
        val task = _currentTask.value ?: return
        val correct = AnswerChecker.matches(userAnswer, task.answer)
        var starsEarned = 0
        sessionTotal++
        _combo.value = if (correct) _combo.value + 1 else 0
        if (correct) {
            // Every third correct answer in a row earns a bonus star: the 1st and 2nd give 1 star,
            // the 3rd gives 2, then 1, 1, 2 again at the 6th.
            if (_combo.value >= 3 && _combo.value % 3 == 0) starsEarned += 1 // бонус комбо
            starsEarned += 1
        }
        if (shopStage > 0) { // испытание магазина: первая попытка, верно → +1
            // Counted synchronously before the coroutine, so a later retry on the same order
            // cannot add to shopCorrectFirst.
            if (shopAttempts == 0 && correct) shopCorrectFirst++
            shopAttempts++
        }
        viewModelScope.launch {
            // Topic progress and adaptive levels change only in normal mode; shop answers still
            // add stars, mistakes and profile totals.
            if (shopStage == 0) {
                adaptiveEngine.recordAnswer(task.topic, correct)
                val progress = db.topicProgressDao().get(task.topic.name)
                    ?: TopicProgressEntity(task.topic.name)
                val solved = progress.tasksSolved + 1
                val correctTotal = progress.tasksCorrect + if (correct) 1 else 0
                // Lifetime accuracy per topic: with 5 solved and 3 correct, a wrong answer gives
                // 3/6 = 0.5, which is below 0.6, so the topic becomes weak.
                val accuracy = correctTotal.toDouble() / solved
                db.topicProgressDao().upsert(
                    progress.copy(
                        tasksSolved = solved,
                        tasksCorrect = correctTotal,
                        isWeak = accuracy < 0.6,
                        currentLevel = adaptiveEngine.levelFor(task.topic),
                    )
                )
            }
            if (correct) {
                sessionStars += starsEarned
                sessionCorrect++
            } else {
                // Each wrong answer adds one mistake row stamped with today's date, including
                // repeated wrong answers on the same task.
                db.mistakeDao().insert(
                    MistakeEntity(
                        topicName = task.topic.name,
                        question = task.question,
                        correctAnswer = task.answer,
                        explanation = task.explanation,
                        createdDay = todayString(),
                    )
                )
            }
            // обновляем профиль: звёзды и общий счёт задач
            db.profileDao().get()?.let { p ->
                val newTotal = p.totalTasksDone + 1
                // Profile stars grow per answer, while the session summary adds the goal bonus
                // only at endSession.
                db.profileDao().upsert(
                    p.copy(
                        totalStars = p.totalStars + starsEarned,
                        totalTasksDone = newTotal,
                    )
                )
            }
            // Called after the database writes, with the combo value read at that moment.
            onResult(correct, task.explanation, starsEarned, _combo.value)
        }
    }

    fun endSession(completed: Boolean = false, onFinished: (stars: Int, accuracy: Double, goalReached: Boolean) -> Unit) {
        // Whole seconds since the session started; the division truncates, so 59.9 s counts as 59.
        val elapsed = ((System.currentTimeMillis() - sessionStartMillis) / 1000).toInt()
        viewModelScope.launch {
            // Only the second component is used: whether today's goal was reached after adding
            // this session's time.
            val (_, goalReached) = dailyStatsRepo.addSessionSeconds(elapsed)
            val bonusStars = if (goalReached) 2 else 0

            db.profileDao().get()?.let { p ->
                val today = todayString()
                // streak continues if:
                //  - last active was yesterday → +1
                //  - last active was earlier by >1 day → reset to 1
                //  - last active is today → keep as-is
                val newStreak = when {
                    // The streak and last active day change only when goalReached is true. If the
                    // last active day was yesterday with a streak of 4, reaching the goal makes it
                    // 5; a missed day resets it to 1.
                    p.lastActiveDay == today -> p.streakDays
                    isYesterday(p.lastActiveDay) -> p.streakDays + 1
                    else -> 1
                }
                db.profileDao().upsert(
                    p.copy(
                        totalStars = p.totalStars + bonusStars,
                        streakDays = if (goalReached) newStreak else p.streakDays,
                        lastActiveDay = if (goalReached) today else p.lastActiveDay,
                    )
                )
            }

            // An empty session reports 0.0 accuracy rather than dividing by zero.
            val overall = if (sessionTotal > 0) sessionCorrect.toDouble() / sessionTotal else 0.0
            // A shop stage is judged only when the caller passes completed = true; otherwise the
            // summary reports shopStage 0.
            val stageDone = shopStage > 0 && completed
            val stagePassed = stageDone && shopCorrectFirst >= SHOP_PASS
            if (stageDone) ShopStage.record(shopStage, stagePassed)
            // The summary stars are the session's answer stars plus the goal bonus (2 or 0).
            _summary.value = SessionSummary(
                sessionStars + bonusStars, overall, goalReached,
                total = sessionTotal, correct = sessionCorrect,
                shopStage = if (stageDone) shopStage else 0,
                stagePassed = stagePassed, stageCorrect = shopCorrectFirst,
                stageOrders = SHOP_ORDERS,
            )
            onFinished(sessionStars + bonusStars, overall, goalReached)
        }
    }

    private fun todayString(): String {
        // A new formatter per call in the device's default time zone; the yyyy-MM-dd strings are
        // compared as plain text for day matching.
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return fmt.format(Date())
    }

    private fun isYesterday(day: String?): Boolean {
        if (day == null) return false
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = Calendar.getInstance()
        // Steps back one calendar day, which also rolls over month and year boundaries, then
        // compares the formatted string.
        cal.add(Calendar.DAY_OF_YEAR, -1)
        return fmt.format(cal.time) == day
    }

    fun setTopicEnabled(topic: Topic, enabled: Boolean) {
        viewModelScope.launch {
            // Creates the row if missing, so a topic can be enabled or disabled before any task in
            // it has been solved.
            val progress = db.topicProgressDao().get(topic.name) ?: TopicProgressEntity(topic.name)
            db.topicProgressDao().upsert(progress.copy(isEnabled = enabled))
        }
    }

    // ── PIN ──
    suspend fun verifyPin(pin: String): Boolean = pinRepo.verifyPin(pin)
    /**
     * Delegates to the PIN repository; callers must call it from a coroutine.
     */
    suspend fun setPin(pin: String) {
        pinRepo.setPin(pin)
    }
    suspend fun isPinSet(): Boolean = pinRepo.isPinSet()

}
