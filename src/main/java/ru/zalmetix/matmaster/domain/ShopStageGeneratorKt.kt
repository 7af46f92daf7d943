/*
 * Exposes the current content's shop order count and pass threshold as top-level properties.
 */
@file:JvmName("ShopStageGeneratorKt")

package ru.zalmetix.matmaster.domain

// Число заказов на этап магазина (делятся на 3 блока сложности) и сколько
// правильных ответов нужно, чтобы пройти этап; берутся из текущего контента.
val SHOP_ORDERS get() = GameContent.current.ordersPerStage
val SHOP_PASS get() = GameContent.current.passCorrect
