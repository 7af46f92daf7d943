/*
 * Checks how AnswerChecker picks an input kind from the expected answer, and how matches compares
 * typed input with it. Spaces and case are ignored, and decimals compare by value. Fractions must
 * match exactly as written, and empty input never passes.
 */
package ru.zalmetix.matmaster.domain

import org.junit.Assert.*
import org.junit.Test
import ru.zalmetix.matmaster.domain.AnswerChecker.matches
import ru.zalmetix.matmaster.domain.AnswerChecker.specFor

class AnswerCheckerTest {
    @Test
    fun specKindFollowsExpectedAnswer() {
        for (e in listOf(">", "<", "=")) assertEquals(AnswerSpec(AnswerKind.COMPARE), specFor(e))
        for (e in listOf("да", " Нет ")) assertEquals(AnswerSpec(AnswerKind.YES_NO), specFor(e))
        for (e in listOf("простое", "составное")) assertEquals(AnswerSpec(AnswerKind.PRIME), specFor(e))
        // A slash in the expected answer allows the slash key. A point or a comma allows the comma
        // key. A plain integer allows neither.
        assertEquals(AnswerSpec(AnswerKind.NUMBER, allowSlash = true), specFor("3/4"))
        assertEquals(AnswerSpec(AnswerKind.NUMBER, allowComma = true), specFor("0.75"))
        assertEquals(AnswerSpec(AnswerKind.NUMBER, allowComma = true), specFor("5,3"))
        assertEquals(AnswerSpec(AnswerKind.NUMBER), specFor("42"))
    }

    @Test
    fun matchesNormalisedOrNumericallyEqualInput() {
        assertTrue(matches("42", "42"))
        assertTrue(matches(" 4 2 ", "42"))
        assertTrue(matches("ДА", "да"))
        assertTrue(matches("0,75", "0.75"))
        assertTrue(matches("1.50", "1.5"))
        // Comma and point are interchangeable. Trailing zeros do not count, and a missing leading
        // zero is accepted: ,75 equals 0.75.
        assertTrue(matches(",75", "0.75"))
        assertFalse(matches("43", "42"))
        assertFalse(matches("нет", "да"))
    }

    @Test
    fun fractionsMatchOnlyAsExactStrings() {
        assertTrue(matches(" 1/2", "1/2"))
        // 2/4 has the same value as 1/2 but is not written the same, so it fails. So does 0.5.
        assertFalse(matches("2/4", "1/2"))
        assertFalse(matches("0.5", "1/2"))
    }

    @Test
    fun emptyInputNeverMatches() {
        // Even an empty expected answer is not matched by empty or blank input.
        assertFalse(matches("", ""))
        assertFalse(matches("  ", " "))
        assertFalse(matches("", "0"))
    }
}
