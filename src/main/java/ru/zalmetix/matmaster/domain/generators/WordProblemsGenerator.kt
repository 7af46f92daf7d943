/*
 * Builds shop-style word problems with integer answers for the WORD_PROBLEMS topic. Template 1
 * asks what is left, template 2 asks for a distance, and any other template asks for a price. The
 * level sets the number ranges, where 1 and 2 are explicit and anything else gets the widest
 * ranges. Every random choice draws from the passed rnd, so a seeded source repeats the task. Each
 * result carries Russian and Turkmen text and a hint, with the answer as a string.
 */
package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.Lang
import ru.zalmetix.matmaster.i18n.L

/**
 * Random.nextInt excludes its upper bound, so last + 1 makes the range inclusive: 2..10 can yield
 * 10.
 */
private fun IntRange.random(rnd: Random): Int = rnd.nextInt(first, last + 1)
private fun <T> List<T>.random(rnd: Random): T = get(rnd.nextInt(size))

object WordProblemsGenerator : TaskGenerator {
    override val topic = Topic.WORD_PROBLEMS

    // These are getters rather than stored lists, so each call reads Lang.tk again and a language
    // switch applies to the next task.
    private val names get() = if (Lang.tk) listOf("Aýna", "Merdan", "Myrat", "Leýla", "Ahmet", "Gül")
        else listOf("Аня", "Саша", "Миша", "Катя", "Дима", "Оля")
    private val items get() = if (Lang.tk) listOf("alma", "depder", "galam", "süýji", "kitap")
        else listOf("яблок", "тетрадей", "карандашей", "конфет", "книг")

    override fun generate(template: Int, level: Int, rnd: Random): Task = when (template) {
        1 -> boughtAndGave(level, rnd)
        2 -> speedDistanceTime(level, rnd)
        else -> priceQuantity(level, rnd)
    }

    /** у Ани было A предм., она отдала B. Сколько осталось? */
    private fun boughtAndGave(level: Int, rnd: Random): Task {
        // Level 1 caps the starting count at 30, level 2 at 100 and any other level at 500.
        val maxA = when (level) { 1 -> 30; 2 -> 100; else -> 500 }
        val name = names.random(rnd)
        val item = items.random(rnd)
        // The lower bound of 10 keeps 1 until had non-empty. gave then falls in 1..had-1, so the
        // answer is at least 1.
        val had = (10..maxA).random(rnd)
        val gave = (1 until had).random(rnd)
        val ans = had - gave
        return Task(topic, 1, level, L(
            "У $name было $had $item. Она отдала $gave $item. Сколько $item у неё осталось?",
            "$name-nyň $had sany $item bardy. Ol $gave sanysyny berdi. Näçe $item galdy?"
        ), ans.toString(), null,
            L("Из общего количества вычти то, что отдали.",
              "Umumy sandan berilenini aýyr."))
    }

    /** путь = скорость × время */
    private fun speedDistanceTime(level: Int, rnd: Random): Task {
        // For example, v = 60 and t = 3 give an answer of 180.
        val v = when (level) { 1 -> (2..10); 2 -> (20..80); else -> (40..120) }.random(rnd)
        val t = when (level) { 1 -> (1..5); 2 -> (2..8); else -> (1..10) }.random(rnd)
        val ans = v * t
        return Task(topic, 2, level, L(
            "Автомобиль ехал со скоростью $v км/ч в течение $t ч. Какое расстояние он проехал?",
            "Awtoulag sagatda $v km tizlik bilen $t sagat ýöredi. Ol näçe km ýol geçdi?"
        ), ans.toString(), null,
            L("Расстояние = скорость × время.", "Ýol = tizlik × wagt."))
    }

    /** цена × количество */
    private fun priceQuantity(level: Int, rnd: Random): Task {
        // For example, price 12 and count 7 give 84. Count starts at 2, so the question always
        // asks about more than one item.
        val price = when (level) { 1 -> (5..20); 2 -> (10..100); else -> (10..300) }.random(rnd)
        val count = when (level) { 1 -> (2..10); 2 -> (2..20); else -> (2..50) }.random(rnd)
        val ans = price * count
        val item = items.random(rnd)
        // The template is recorded as 3 even when generate reached this method through its else
        // branch with some other number.
        return Task(topic, 3, level, L(
            "Один из $item стоит $price руб. Сколько будут стоить $count таких $item?",
            "Bir sany $item $price manat. $count sany şeýle $item näçe manat bolýar?"
        ), ans.toString(), null,
            L("Общая стоимость = цена одного × количество.",
              "Jemi baha = birinjiniň bahasy × sany."))
    }
}
