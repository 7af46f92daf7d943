package ru.zalmetix.matmaster.ui.screens

import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.viewmodel.MainViewModel

/**
 * The parent's switch for one topic: the new checked state is stored as the topic's isEnabled.
 */
internal class ParentScreenSwitch(private val vm: MainViewModel, private val topic: Topic) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        vm.setTopicEnabled(topic, enabled)
    }
}
