/*
 * Builds one shop arithmetic task. It picks a difficulty block from the order number and draws
 * random items with quantities and prices from that block's ranges. Stages 1–2 ask for the
 * purchase total, and stage 3 asks for change from the next larger note.
 */
package ru.zalmetix.matmaster.domain

import kotlin.random.Random
import ru.zalmetix.matmaster.i18n.L

object ShopStageGenerator {

    /**
     * One purchase row whose sum is quantity times unit price, so 3 at 12 gives 36.
     */
    private class Line(val item: ShopItem, val qty: Int, val price: Int, val cur: Currency) {
        val sum get() = qty * price
        val name get() = L(item.ru, item.tk)
        fun text() = L("$name: $qty шт. по $price ${cur.ru}", "$name: $price ${cur.tkFrom} $qty sany")
        fun calc() = "$qty × $price = $sum"
    }

    fun generate(stage: Int, orderNo: Int, rnd: Random = Random.Default, content: GameContent = GameContent.current): Task {
        val topic = Topic.SHOP
        val st = stage.coerceIn(1, 3)
        val total0 = content.ordersPerStage.coerceAtLeast(3)
        // Splits the stage's orders into three equal blocks: with 9 orders, orders 1–3 give 0, 4–6
        // give 1 and 7–9 give 2. The floor of 3 on total0 keeps the divisor non-zero.
        val sub = (((orderNo - 1) * 3) / total0).coerceIn(0, 2)        // 0..2 — номер блока этапа
        val level = content.stages[st - 1][sub]
        val cur = content.currency

        // строки покупки: нужное число товаров (1/2/3 по этапу)
        val picked = content.items.shuffled(rnd).take(st)
        // nextInt excludes its upper bound, hence max + 1, and it throws unless max ≥ min.
        val lines = picked.map { Line(it, rnd.nextInt(level.qty.min, level.qty.max + 1),
            rnd.nextInt(level.price.min, level.price.max + 1), cur) }
        val total = lines.sumOf { it.sum }
        val body = lines.joinToString("\n") { it.text() }
        val calcs = lines.joinToString("; ") { it.calc() }
        val sprites = picked.map { it.sprite }
        val sumChain = lines.joinToString(" + ") { it.sum.toString() }

        // этап 1–2: посчитать итог покупки
        if (st < 3) {
            val q = body + "\n" + L("Сколько всего заплатить?",
                "Jemi näçe ${cur.tk} tölemeli?")
            val expl = if (st == 1) calcs
                else L("$calcs. Сложи: $sumChain = $total", "$calcs. Goş: $sumChain = $total")
            return Task(topic, st, sub + 1, q, total.toString(), explanation = expl, sprites = sprites)
        }

        // этап 3: дали бумажку побольше — сколько сдача
        val pay = listOf(10, 20, 50, 100, 200, 500).first { it > total }
        val q = body + "\n" + L("Покупатель даёт $pay ${cur.ru}. Сколько сдачи?",
            "Müşderi $pay ${cur.tk} berdi. Gaýtargy näçe?")
        val expl = L("$calcs. Всего: $sumChain = $total. Сдача: $pay − $total = ${pay - total}",
            "$calcs. Jemi: $sumChain = $total. Gaýtargy: $pay − $total = ${pay - total}")
        return Task(topic, st, sub + 1, q, (pay - total).toString(), explanation = expl, sprites = sprites)
    }
}
