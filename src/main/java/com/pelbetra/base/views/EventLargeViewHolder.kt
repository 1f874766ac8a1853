/*
 * Binds one Event into a large card layout inside a RecyclerView and wires its click handling.
 * Assigning event fills the cover image, type icon, info line, title, host line, attendee text and
 * shadow. Assigning listener attaches the card and menu click handlers, which receive this holder.
 * Holders are built by inflate from a parent ViewGroup.
 */
package com.pelbetra.base.views

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.text.Html
import android.text.Spanned
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelbetra.base.R
import com.pelbetra.base.adapters.EventsAdapter
import com.pelbetra.base.databinding.ViewHolderEventLargeBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.utils.EventUtils
import kotlin.properties.Delegates

class EventLargeViewHolder(
    val binding: ViewHolderEventLargeBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built on first use, then reused for every event this holder binds.
     */
    val gradient: GradientDrawable by lazy { createGradient() }

    /**
     * Assigning null returns at once and leaves every view showing the previous event, so only a
     * non-null event rebinds the card.
     */
    var event: Event? by Delegates.observable(null) { _, _, new ->
        new ?: return@observable
        val context = binding.root.context

        // attachment
        // An event may have no attachments or no hosts; a card without a cover image is cleared,
        // so a recycled holder does not keep the previous event's image.
        val attachment = new.sortedAttachments.firstOrNull()
        val host = new.sortedHosts.firstOrNull()
        // The first sorted attachment decides the cover: an image loads its standard resolution
        // and a video loads its thumbnail. Any other type, or no attachment, falls to the clear
        // branch.
        if (attachment?.isImage == true) {
            Glide.with(context)
                .load(attachment.attachment.standardResolution)
                .into(binding.viewHolderEventLargeImage)
        } else if (attachment?.isVideo == true) {
            Glide.with(context)
                .load(attachment.attachment.thumbnail)
                .into(binding.viewHolderEventLargeImage)
        } else {
            Glide.with(context).clear(binding.viewHolderEventLargeImage)
        }

        // event type
        val eventIcon = EventUtils.getIconForEventType(new.eventType)
        Glide.with(context)
            .load(eventIcon)
            .into(binding.viewHolderEventLargeIcon)

        // info
        binding.viewHolderEventLargeInfo.text = context.getString(
            R.string.view_holder_event_large_info,
            EventUtils.getLocalizedKeywordForEventType(context, new.eventType),
            EventUtils.getDate(new.startDate),
        )

        // title
        binding.viewHolderEventLargeName.text = new.name

        // host
        val hostText = if (host == null) "" else context.getString(
            R.string.view_holder_event_large_metadata,
            EventUtils.getLocalizedKeywordForHostType(context, host.hostType),
            host.getName(),
        )
        // The host string is a formatted resource run through Html.fromHtml so that markup in it
        // becomes styled text. With no host it is empty, and the host line shows nothing.
        val fromHtml: Spanned? = Html.fromHtml(hostText)
        Glide.with(context)
            .load(host?.getIcon())
            .into(binding.viewHolderEventLargeHostImage)
        binding.viewHolderEventLargeHost.text = fromHtml

        // attendees
        binding.viewHolderEventLargeAttendees.text = new.getAttendeesDescription(context)

        // shadow
        binding.viewHolderEventLargeShadow.background = gradient
    }

    /**
     * Each assignment replaces both handlers with new ones that hold this holder and the new
     * listener. Assigning null still installs handlers, which then wrap a null listener.
     */
    var listener: EventsAdapter.Listener? by Delegates.observable(null) { _, _, new ->
        binding.root
            .setOnClickListener(EventClickListener(this, new))
        binding.viewHolderEventLargeMenu
            .setOnClickListener(MenuClickListener(this, new))
    }

    companion object {
        fun inflate(parent: ViewGroup): EventLargeViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches item views itself. Attaching
            // here would give the view a parent before RecyclerView adds it.
            val binding = ViewHolderEventLargeBinding.inflate(
                inflater, parent, false
            )
            return EventLargeViewHolder(binding)
        }
    }
}
