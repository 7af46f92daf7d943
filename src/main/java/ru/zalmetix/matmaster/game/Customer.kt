package ru.zalmetix.matmaster.game

/** A character in the shop, with an id and a voice. */
data class Customer(val id: String, val voice: String)
