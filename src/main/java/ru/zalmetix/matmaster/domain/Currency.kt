package ru.zalmetix.matmaster.domain

/** Валюта: русское название и формы tk, tkFrom. */
data class Currency(val ru: String, val tk: String, val tkFrom: String)
