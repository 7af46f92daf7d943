/*
 * One shop product: a sprite key plus ru and tk display names.
 */
package ru.zalmetix.matmaster.domain

data class ShopItem(val sprite: String, val ru: String, val tk: String)
