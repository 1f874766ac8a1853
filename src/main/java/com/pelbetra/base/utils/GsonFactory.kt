package com.pelbetra.base.utils

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * The one Gson of the app, shared by the DataStore and Retrofit: JSON keys are the snake_case
 * forms of the field names (rsvpAttendanceCode is rsvp_attendance_code), and Joda DateTimes are
 * ISO-8601 strings.
 */
object GsonFactory {

    fun defaultGson(): Gson {
        return GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter().nullSafe())
            .create()
    }

    /**
     * Writes a DateTime as ISO-8601 with milliseconds and its offset, for example
     * 2024-05-01T18:30:00.000+02:00. Reads any ISO-8601 date or date-time (an offset or Z is
     * honoured, and the result is in the device's zone).
     */
    class DateTimeTypeAdapter : TypeAdapter<DateTime>() {

        private val printer = ISODateTimeFormat.dateTime()
        private val parser = ISODateTimeFormat.dateTimeParser()

        override fun write(out: JsonWriter, value: DateTime) {
            out.value(printer.print(value))
        }

        override fun read(reader: JsonReader): DateTime {
            return parser.parseDateTime(reader.nextString())
        }
    }
}
