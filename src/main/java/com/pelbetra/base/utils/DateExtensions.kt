package com.pelbetra.base.utils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.ocpsoft.prettytime.PrettyTime

/**
 * A relative time such as "3 minutes ago". Callers that format many dates pass their own
 * [prettyTime] so that one instance is reused.
 */
fun DateTime.toRelative(prettyTime: PrettyTime = PrettyTime()): String {
    return prettyTime.format(toDate())
}

/**
 * A short time for chat rows: only the time for today, the date and time for any other day,
 * both in the default locale's short style and the device's time zone.
 */
fun DateTime.toShort(): String {
    val local = withZone(DateTimeZone.getDefault()).toLocalDateTime()
    return if (local.toLocalDate() == LocalDate.now()) {
        DateTimeFormat.shortTime().print(local)
    } else {
        DateTimeFormat.shortDateTime().print(local)
    }
}
