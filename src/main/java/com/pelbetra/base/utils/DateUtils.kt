package com.pelbetra.base.utils

import org.joda.time.DateTime

object DateUtils {

    enum class Tense { PAST, PRESENT, FUTURE }

    /**
     * Places the span [start]..[end] against now: PAST once it has ended, FUTURE before it
     * starts, PRESENT while it runs (both ends included).
     */
    fun getTense(start: DateTime, end: DateTime): Tense {
        val now = DateTime.now()
        return when {
            end.isBefore(now) -> Tense.PAST
            start.isAfter(now) -> Tense.FUTURE
            else -> Tense.PRESENT
        }
    }
}
