package com.pelbetra.base.utils

/**
 * Where a span of time lies against now. Exactly these three values: EventsFilterSheetActivity
 * maps them with an exhaustive `when`.
 */
enum class Tense {
    PAST,
    PRESENT,
    FUTURE
}
