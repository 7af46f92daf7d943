/*
 * Lists the answer kinds that AnswerChecker.specFor picks by reading the expected answer string.
 */
package ru.zalmetix.matmaster.domain

enum class AnswerKind { YES_NO, PRIME, COMPARE, NUMBER }
