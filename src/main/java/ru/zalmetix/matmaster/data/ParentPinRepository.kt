/*
 * Stores a parent PIN as a lowercase hex SHA-256 digest in its own preferences DataStore and
 * checks entered PINs against it. setPin overwrites any stored digest. verifyPin hashes the
 * candidate the same way and compares the two strings.
 */
package ru.zalmetix.matmaster.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.security.MessageDigest
import kotlinx.coroutines.flow.first

private val Context.pinDataStore by preferencesDataStore(name = "parent_pin")

class ParentPinRepository(private val context: Context) {

    private val pinHashKey = stringPreferencesKey("pin_hash")

    private fun hash(pin: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(pin.toByteArray())
        // Each byte becomes two hex digits, so the digest string is always 64 characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    suspend fun isPinSet(): Boolean =
        context.pinDataStore.data.first()[pinHashKey] != null

    suspend fun setPin(pin: String) {
        context.pinDataStore.edit { prefs -> prefs[pinHashKey] = hash(pin) }
    }

    suspend fun verifyPin(pin: String): Boolean {
        // Without a stored digest, verification fails before any hashing.
        val stored = context.pinDataStore.data.first()[pinHashKey] ?: return false
        return stored == hash(pin)
    }
}
