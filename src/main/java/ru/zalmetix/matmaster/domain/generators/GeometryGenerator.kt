/*
 * Builds geometry word problems on rectangles and squares, each returned as a Task holding prompt
 * and explanation texts in two languages plus the answer as a string. generate dispatches on the
 * template number to one of three private builders. Each builder draws its side lengths from a cap
 * that grows with the level and computes the answer with integer arithmetic. The same Random is
 * threaded through every draw, so a seeded generator reproduces the same task.
 */
package ru.zalmetix.matmaster.domain.generators

import kotlin.random.Random

import ru.zalmetix.matmaster.domain.Task
import ru.zalmetix.matmaster.domain.Topic
import ru.zalmetix.matmaster.i18n.L

object GeometryGenerator : TaskGenerator {
    override val topic = Topic.GEOMETRY

    /**
     * Any template other than 1 or 2 falls through to the square builder, and each builder treats
     * any level above 2 like level 3.
     */
    override fun generate(template: Int, level: Int, rnd: Random): Task = when (template) {
        1 -> rectanglePerimeter(level, rnd)
        2 -> rectangleArea(level, rnd)
        else -> squarePerimeterAndArea(level, rnd)
    }

    private fun rectanglePerimeter(level: Int, rnd: Random): Task {
        // Sides lie in 2..maxSide; at the top cap of 200 the perimeter reaches at most 2 × (200 +
        // 200) = 800.
        val maxSide = when (level) { 1 -> 20; 2 -> 50; else -> 200 }
        val a = (2..maxSide).random(rnd)
        val b = (2..maxSide).random(rnd)
        val answer = 2 * (a + b)
        return Task(
            topic, 1, level,
            L(
                "Найди периметр прямоугольника со сторонами $a см и $b см",
                "Gapdallary $a sm we $b sm bolan gönübürçlugyň perimetrini tap",
            ),
            answer.toString(),
            explanation = L(
                "Периметр прямоугольника = 2 × (сторона1 + сторона2).",
                "Gönübürçlugyň perimetri = 2 × (gapdal1 + gapdal2).",
            ),
        )
    }

    private fun rectangleArea(level: Int, rnd: Random): Task {
        val maxSide = when (level) { 1 -> 20; 2 -> 50; else -> 200 }
        val a = (2..maxSide).random(rnd)
        val b = (2..maxSide).random(rnd)
        // With sides up to 200 the area stays at or below 40 000, well inside Int.
        val answer = a * b
        return Task(
            topic, 2, level,
            L(
                "Найди площадь прямоугольника со сторонами $a см и $b см",
                "Gapdallary $a sm we $b sm bolan gönübürçlugyň meýdanyny tap",
            ),
            answer.toString(),
            explanation = L(
                "Площадь прямоугольника = сторона1 × сторона2.",
                "Gönübürçlugyň meýdany = gapdal1 × gapdal2.",
            ),
        )
    }

    private fun squarePerimeterAndArea(level: Int, rnd: Random): Task {
        val maxSide = when (level) { 1 -> 15; 2 -> 40; else -> 100 }
        val side = (2..maxSide).random(rnd)
        // A coin flip decides which quantity is asked; both variants keep template number 3 and
        // share one explanation, e.g. side 7 gives answer 28 or 49.
        val askPerimeter = rnd.nextBoolean()
        return if (askPerimeter) {
            Task(
                topic, 3, level,
                L(
                    "Найди периметр квадрата со стороной $side см",
                    "Gapdaly $side sm bolan kwadratyň perimetrini tap",
                ),
                (4 * side).toString(),
                explanation = L(
                    "Периметр квадрата = 4 × сторона. Площадь квадрата = сторона × сторона.",
                    "Kwadratyň perimetri = 4 × gapdal. Kwadratyň meýdany = gapdal × gapdal.",
                ),
            )
        } else {
            Task(
                topic, 3, level,
                L(
                    "Найди площадь квадрата со стороной $side см",
                    "Gapdaly $side sm bolan kwadratyň meýdanyny tap",
                ),
                (side * side).toString(),
                explanation = L(
                    "Периметр квадрата = 4 × сторона. Площадь квадрата = сторона × сторона.",
                    "Kwadratyň perimetri = 4 × gapdal. Kwadratyň meýdany = gapdal × gapdal.",
                ),
            )
        }
    }
}

// Picks a value from the range, both bounds included.
private fun IntRange.random(rnd: Random): Int = rnd.nextInt(first, last + 1)
