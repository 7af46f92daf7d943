/*
 * Runs a PIN submit: with a PIN set, a match opens parent and a mismatch sets error; otherwise a
 * new PIN is stored, then parent opens.
 */
package ru.zalmetix.matmaster.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import ru.zalmetix.matmaster.viewmodel.MainViewModel

class PinEntryAction(private val vm: MainViewModel, private val nav: NavController, private val isSet: MutableState<Boolean>, private val pin: MutableState<String>, private val error: MutableState<Boolean>) {

    suspend operator fun invoke() {
        if (isSet.value) {
            if (vm.verifyPin(pin.value)) nav.navigate("parent") else error.value = true
        } else {
            // Other lengths do nothing and set no error.
            if (pin.value.length == 4) { vm.setPin(pin.value); nav.navigate("parent") }
        }
    }
}
