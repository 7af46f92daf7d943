/*
 * Lists the game's math topics, each with Russian and Turkmen titles and a flag marking unfinished
 * ones as coming soon.
 */
package ru.zalmetix.matmaster.domain

import ru.zalmetix.matmaster.i18n.L

// Ключ темы (стабильный id). Локализованный заголовок — через [title].
// Темы с isComingSoon помечены как «скоро в игре».
enum class Topic(val ruTitle: String, val tkTitle: String, val isComingSoon: Boolean = false) {
    NATURAL_NUMBERS("Натуральные числа и действия", "Natural sanlar we amallar"),
    DIVISIBILITY("Делимость", "Bölünijilik"),
    FRACTIONS("Обыкновенные дроби", "Ýönekeý droblar"),
    DECIMALS("Десятичные дроби", "Onluk droblar"),
    PERCENTAGES("Проценты", "Göterimler"),
    GEOMETRY("Периметр и площадь", "Perimetr we meýdan"),
    WORD_PROBLEMS("Текстовые задачи", "Tekst meseleler"),
    /**
     * From here on, entries set isComingSoon, while the seven above keep the default false.
     */
    POWERS("Степень числа", "Sanyň derejesi", isComingSoon = true),
    MIXED_NUMBERS("Смешанные числа", "Garyşyk sanlar", isComingSoon = true),
    UNITS("Единицы измерения", "Ölçeg birlikleri", isComingSoon = true),
    ANGLES("Углы", "Burçlar", isComingSoon = true),
    TRIANGLES("Треугольники", "Üçburçluklar", isComingSoon = true),
    VOLUME("Объём", "Göwrüm", isComingSoon = true),
    STATISTICS("Статистика", "Statistika", isComingSoon = true),
    /**
     * SHOP is still flagged coming soon, although ShopStageGenerator already builds its tasks.
     */
    SHOP("Цены и сдача", "Bahalar we gaýtargy", isComingSoon = true),
    ;

    /**
     * Recomputed on every read by passing both titles to L.
     */
    val title: String get() = L(ruTitle, tkTitle)
}
