package com.pelbetra.base.utils

object HumanNumbers {

    private val UNITS = listOf(
        1_000_000_000_000L to "T",
        1_000_000_000L to "B",
        1_000_000L to "M",
        1_000L to "K"
    )

    /**
     * A short count: 999, 1.2K, 12K, 3.4M, 1B. One decimal at most, rounded down so that a
     * number never shows as more than it is (1,299 is 1.2K), no decimal from 100 up
     * (999,999 is 999K), and no ".0".
     */
    fun format(number: Long): String {
        val (unit, suffix) = UNITS.firstOrNull { number >= it.first } ?: return number.toString()
        val tenths = number / (unit / 10)
        val whole = tenths / 10
        val decimal = tenths % 10
        return if (decimal == 0L || whole >= 100) {
            "$whole$suffix"
        } else {
            "$whole.$decimal$suffix"
        }
    }
}
