/*
 * Holds one event as a plain model with mutable fields and derives display and logic values from
 * them on demand. The date fields feed getAttendeesDescription and isCurrent, and latitude and
 * longitude feed hasLocation and getCoordinates. The raw rsvp strings are mapped to the nested
 * enums by getRsvpCode and getRsvpStatuses. AttendeeCounts is the only part that can be written to
 * and read from a Parcel.
 */
package com.pelbetra.base.models

import android.content.Context
import android.location.Location
import android.os.Parcel
import android.os.Parcelable

import com.pelbetra.base.R
import com.pelbetra.base.utils.DateUtils
import com.pelbetra.base.utils.HumanNumbers

import java.util.Collections

import org.joda.time.DateTime

class Event : Model() {
    var name: String = ""
    var description: String = ""
    var eventType: String = ""
    var location: String? = null

    var startDateStr: String = ""
    var startDateTZ: String = ""
    /**
     * Each DateTime default is taken when the object is built, so an unset date equals the
     * creation moment rather than a fixed value.
     */
    var startDate: DateTime = DateTime.now()
    var endDateStr: String = ""
    var endDateTZ: String = ""
    var endDate: DateTime = DateTime.now()

    var hosts: List<EventHost> = listOf()
    var groupId: String? = null
    var recurringEventId: String? = null
    var ancestry: String? = null
    var ancestryDepth: Int = 0
    var attachments: List<Attachment> = listOf()
    var fileAttachments: List<FileAttachment> = listOf()
    var metadata: Map<String, Any> = emptyMap()
    var paid: Boolean = false
    var commentType: String = ""
    var attendeeCounts: AttendeeCounts = AttendeeCounts()
    var attendingUsersPreview: List<User>? = null
    var group: Group? = null
    var onlineLocation: String = ""
    var benefits: List<String> = listOf()
    var status: String = ""
    var allowRSVP: Boolean = true

    /**
     * Null means no figure is given, and getAttendeesDescription then leaves out the availability
     * part.
     */
    var attendeeAvailable: Int? = null

    var attendeeLimit: Int? = null

    var rsvpAttendanceCode: String? = null

    var rsvpAvailableStatuses: List<String>? = null

    var createdAt: DateTime = DateTime.now()
    var updatedAt: DateTime = DateTime.now()
    var latitude: String? = null
    var longitude: String? = null
    var rrule: String? = null
    var locationName: String? = null
    var locationComponents: LocationComponents? = null

    class LocationComponents {
        var city: String = ""
        var state: String = ""
        var address: String = ""
        var country: String = ""
        var locality: String = ""
        var stateCode: String = ""
        var postalCode: String = ""
        var countryCode: String = ""
        var locationDescription: String = ""
    }

    class AttendeeCounts() : Parcelable {
        var maybe: Int = 0
        var attending: Int = 0
        var notAttending: Int = 0

        constructor(maybe: Int, attending: Int, notAttending: Int) : this() {
            this.maybe = maybe
            this.attending = attending
            this.notAttending = notAttending
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(maybe)
            out.writeInt(attending)
            out.writeInt(notAttending)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AttendeeCounts> = object : Parcelable.Creator<AttendeeCounts> {
                override fun createFromParcel(parcel: Parcel): AttendeeCounts {
                    // Kotlin evaluates arguments left to right, so the three reads fill maybe,
                    // attending and notAttending in the same order writeToParcel wrote them;
                    // changing either side alone would swap the counts.
                    return AttendeeCounts(parcel.readInt(), parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<AttendeeCounts?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Returns a new sorted copy on each access, and hosts itself keeps its order.
     */
    val sortedHosts: List<EventHost>
        get() = hosts.sortedBy { it.position }

    val sortedFileAttachments: List<FileAttachment>
        get() = fileAttachments.sortedBy { it.position }

    // Sorts the attachments list in place and returns it
    val sortedAttachments: List<Attachment>
        get() {
            Collections.sort(attachments)
            return attachments
        }

    /**
     * The result is chosen in order: if allowRSVP is false, the closed message wins over any
     * counts; otherwise the collected parts are joined, or the no-RSVPs message is used when there
     * are none. Example: a future event with attendeeAvailable 5, attending 12 and maybe 0 gives
     * the available text and the attending text joined by " - ", with no interested part.
     */
    fun getAttendeesDescription(context: Context): String {
        val attendingCountStr = HumanNumbers.format(attendeeCounts.attending.toLong())
        val attendeeAvailableStr = HumanNumbers.format((attendeeAvailable ?: 0).toLong())
        val maybeCountStr = HumanNumbers.format(attendeeCounts.maybe.toLong())

        val descrAttendees = ArrayList<String>()
        val tense = DateUtils.getTense(startDate, endDate)

        when (tense) {
            // A past event always adds the attended line, even for zero, so the no-RSVPs message
            // is never chosen for it.
            DateUtils.Tense.PAST -> {
                descrAttendees.add(context.getString(R.string.event_attendees_description_attended, attendingCountStr))
            }
            DateUtils.Tense.PRESENT, DateUtils.Tense.FUTURE -> {
                // attendeeAvailable picks the plural form while the formatted string fills the
                // text; the !! below rests on this null check because a mutable property cannot be
                // smart-cast.
                if (attendeeAvailable != null) {
                    descrAttendees.add(
                        context.resources.getQuantityString(
                            R.plurals.event_attendees_description_available,
                            attendeeAvailable!!,
                            attendeeAvailableStr
                        )
                    )
                }
                if (attendeeCounts.attending > 0) {
                    descrAttendees.add(
                        context.getString(
                            R.string.event_attendees_description_attending,
                            attendingCountStr
                        )
                    )
                }
                if (attendeeCounts.maybe > 0) {
                    descrAttendees.add(
                        context.getString(R.string.event_attendees_description_interested, maybeCountStr)
                    )
                }
            }
            else -> {}
        }

        return when {
            !allowRSVP -> context.getString(R.string.event_attendees_description_rsvps_closed)
            descrAttendees.isEmpty() -> context.getString(R.string.event_attendees_description_no_rsvps)
            else -> descrAttendees.joinToString(" - ")
        }
    }

    fun getCoordinates(): Location? {
        if (!hasLocation()) {
            return null
        }
        val location = Location("")
        location.latitude = (latitude ?: "0.0").toDouble()
        location.longitude = (longitude ?: "0.0").toDouble()
        return location
    }

    fun hasLocation(): Boolean {
        return !latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()
    }

    fun isCurrent(): Boolean {
        val now = DateTime.now()
        // Both bounds are exclusive: at exactly startDate or endDate the event is not current.
        return now.isAfter(startDate) && now.isBefore(endDate)
    }

    fun getShareUrl(): String? {
        // Null when the key is missing or its value is not a String.
        return metadata["share_url"] as? String
    }

    enum class EventType(val raw: String) {
        ONLINE("online"),
        MEETUP("meetup")
    }

    enum class RsvpStatus(val raw: String) {
        ATTENDING("attending"),
        MAYBE("maybe"),
        NOT_ATTENDING("not_attending")
    }

    enum class RsvpCode(val raw: String) {
        ALLOWED("allowed"),
        CANCELED("canceled"),
        PAST("past"),
        PAID("paid"),
        ALLOW_RSVP("allow_rsvp"),
        ATTENDEE_COHORT("attendee_cohort"),
        ATTENDEE_LIMIT("attendee_limit")
    }

    fun getRsvpCode(): RsvpCode? {
        // Null both when no code is set and when the string matches no RsvpCode raw value.
        val code = rsvpAttendanceCode ?: return null
        return RsvpCode.entries.firstOrNull { it.raw == code }
    }

    fun getRsvpStatuses(): List<RsvpStatus> {
        val statuses = rsvpAvailableStatuses ?: return listOf()
        // Unlike getRsvpCode, an unknown string here makes first throw NoSuchElementException
        // instead of being dropped.
        return statuses.map { raw -> RsvpStatus.entries.first { it.raw == raw } }
    }

}
