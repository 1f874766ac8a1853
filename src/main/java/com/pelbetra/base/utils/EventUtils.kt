/*
 * Formats event dates and times for display and maps event type, host type and attendee status
 * strings to a drawable or a localized label. Both date methods choose a path from
 * AndroidUtils.canTarget(Build.VERSION_CODES.N): one path formats with ICU skeletons, the other
 * with Joda or java.text patterns for the default locale. The keyword methods share one rule: an
 * unmatched string gives an empty string, and an unmatched event type gives -1 for the icon.
 */
package com.pelbetra.base.utils

import android.content.Context
import android.icu.text.DateIntervalFormat
import android.icu.text.SimpleDateFormat
import android.icu.util.DateInterval
import android.os.Build
import androidx.annotation.DrawableRes
import com.pelbetra.base.R
import java.text.FieldPosition
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

object EventUtils {

    /**
     * ICU skeleton used when the start date falls in another year than now: two-digit year, month,
     * day, then hour and minute in the locale's own clock style.
     */
    private const val dtFormatLong = "yyMd jm"
    /**
     * Skeleton used within the current year: abbreviated month and day with no year, so a date
     * this year reads shorter.
     */
    private const val dtFormatShort = "MMMd jm"

    /**
     * Returns one string covering both dates; only the start date's year picks the skeleton, so a
     * range running into next year still uses the short form.
     */
    fun getDateInterval(startDate: DateTime, endDate: DateTime): String {
        return if (AndroidUtils.canTarget(Build.VERSION_CODES.N)) {
            // Check year
            val currentYear = DateTime.now().year

            // Format with pattern
            val pattern: String =
                if (currentYear == startDate.year) {
                    dtFormatShort
                } else {
                    dtFormatLong
                }

            // DateIntervalFormat merges the shared fields, so a same-day range shows the date once
            // and the two times.
            val dtInterval = DateInterval(startDate.millis, endDate.millis)
            val formatter: DateIntervalFormat =
                DateIntervalFormat.getInstance(pattern, Locale.getDefault())

            val buff = StringBuffer("")
            formatter.format(dtInterval, buff, FieldPosition(0))
            buff.toString()
        } else {
            // Get date and time members
            val dateFormat = DateTimeFormat.patternForStyle("S-", Locale.getDefault())
            // The long time pattern is cut down to hours and minutes by removing ":ss" and the
            // zone letter "z".
            val timeFormat =
                DateTimeFormat.patternForStyle("-L", Locale.getDefault())
                    .replace(":ss", "").replace("z", "")

            // Split up
            val startTime: String = startDate.toString(timeFormat).trim()
            val endTime: String = endDate.toString(timeFormat).trim()
            // Dates are compared as formatted strings, so equal short-form dates count as one day
            // and give "date, start – end"; otherwise the end date is repeated before the end
            // time.
            if (startDate.toString(dateFormat) == endDate.toString(dateFormat)) {
                // Plain old date
                startDate.toString(dateFormat) + ", " + startTime + " – " + endTime
            } else {
                // Use long format
                startDate.toString(dateFormat) + ", " + startTime + " – " + endDate.toString(
                    dateFormat
                ) + ", " + endTime
            }
        }
    }

    /**
     * Formats one date and time; the ICU branch picks the skeleton by year in the same way as
     * getDateInterval, and the fallback uses the locale's SHORT date and SHORT time styles.
     */
    fun getDate(date: DateTime): String {
        return if (AndroidUtils.canTarget(Build.VERSION_CODES.N)) {
            // Check year
            val currentYear = DateTime.now().year

            // Format
            val pattern = if (currentYear == date.year) dtFormatShort else dtFormatLong
            val simpleDateFormat: android.icu.text.DateFormat =
                SimpleDateFormat.getPatternInstance(pattern, Locale.getDefault())
            simpleDateFormat.format(date.toDate())
        } else {
            // Get format
            val dateFormat: java.text.DateFormat = java.text.DateFormat.getDateTimeInstance(
                java.text.DateFormat.SHORT,
                java.text.DateFormat.SHORT,
                Locale.getDefault()
            )
            dateFormat.format(date.toDate())
        }
    }

    @DrawableRes
    fun getIconForEventType(eventType: String): Int {
        // Any type other than "online" or "meetup" yields -1, which is no drawable id, so callers
        // must check for it before using the result as a resource.
        return when (eventType) {
            "online" -> R.drawable.ic_online
            "meetup" -> R.drawable.ic_meetup
            else -> -1
        }
    }

    /**
     * Returns an empty string for unknown types, so callers can test isEmpty to hide the label.
     */
    fun getLocalizedKeywordForEventType(context: Context, eventType: String): String {
        return when (eventType) {
            "online" -> {
                context.getString(R.string.events_online)
            }
            "meetup" -> {
                context.getString(R.string.events_meetup)
            }
            else -> ""
        }
    }

    fun getLocalizedKeywordForHostType(context: Context, hostType: String): String {
        return when (hostType) {
            "guest" -> context.getString(R.string.events_guest)
            "host" -> context.getString(R.string.events_host)
            "speaker" -> context.getString(R.string.events_speaker)
            "organizer" -> context.getString(R.string.events_organizer)
            else -> ""
        }
    }

    fun getLocalizedKeywordForAttendeeStatus(
        context: Context,
        attendeeStatus: String
    ): String {
        // The "maybe" status is shown with the interested label; unmatched statuses give an empty
        // string.
        return when (attendeeStatus) {
            "not_attending" -> context.getString(R.string.events_not_attending)
            "attending" -> context.getString(R.string.events_attending)
            "maybe" -> context.getString(R.string.events_interested)
            else -> ""
        }
    }
}
