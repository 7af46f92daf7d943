package ru.zalmetix.matmaster.domain

// один блок сложности этапа магазина: размер покупки и цена
data class SubLevel(val qty: IntRng, val price: IntRng)
