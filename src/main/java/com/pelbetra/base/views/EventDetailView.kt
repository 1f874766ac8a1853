/*
 * Builds an event's detail section by filling one container with views created in code. The
 * section holds a date line, optional online-location and address blocks, and an attachments view.
 * `setUpView` clears the container and then calls the generators in a fixed order, which decides
 * the order shown on screen. Calling a generator directly appends to the container without
 * clearing it first. Taps on links in the online location come back through the two `url`
 * callbacks, which open the address with `UrlUtils`.
 */
package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ViewEventDetailBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.models.UrlMeta
import com.pelbetra.base.utils.AndroidUtils
import com.pelbetra.base.utils.EventUtils
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.UrlUtils

class EventDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), LinkedTextView.OnWebUrlsListener {

    /**
     * Inflated and attached to this layout on first access, which normally happens in `setUpView`.
     */
    val binding: ViewEventDetailBinding by lazy { ViewEventDetailBinding.inflate(LayoutInflater.from(context), this, true) }

    fun setUpView(event: Event) {

        // Clearing first means calling `setUpView` again on the same view replaces the rows
        // instead of duplicating them.
        binding.viewEventDetailContainer.removeAllViews()

        this.generateDate(event)

        this.generateOnlineLocation(event)

        this.generateLocation(event)

        this.generateFileAttachments(event)
    }

    /**
     * Margins are given in dp and converted to pixels. Width fills the parent and height wraps the
     * content. For example, `top = 30` gives only a top margin.
     */
    private fun generateLayoutParamsWithMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0): LinearLayout.LayoutParams {

        val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.setMargins(
                AndroidUtils.dpToPx(left),
                AndroidUtils.dpToPx(top),
                AndroidUtils.dpToPx(right),
                AndroidUtils.dpToPx(bottom)
        )

        return params
    }

    /**
     * Always adds a row, whatever dates the event holds. The text comes from
     * `EventUtils.getDateInterval`.
     */
    fun generateDate(event: Event) {

        val startDate = event.startDate
        val endDate = event.endDate

        val layoutParams = this.generateLayoutParamsWithMargins(top = 10)

        val dateTextView = TextView(context)
        dateTextView.text = EventUtils.getDateInterval(startDate, endDate)
        dateTextView.textSize = 15f
        dateTextView.setTextColor(Color.parseColor("#222426"))
        dateTextView.layoutParams = layoutParams

        binding.viewEventDetailContainer.addView(dateTextView)
    }

    fun generateOnlineLocation(event: Event) {

        // A null or empty online location skips both the title and the link view.
        if (event.onlineLocation.isNullOrEmpty()) {
            return
        }

        var layoutParams = this.generateLayoutParamsWithMargins(top = 30)

        val onlineLocationTitle = TextView(context)
        onlineLocationTitle.text = onlineLocationTitle.context.getString(R.string.view_event_detail_info_location_online_title)
        onlineLocationTitle.textSize = 15f
        onlineLocationTitle.setTypeface(onlineLocationTitle.typeface, Typeface.BOLD)
        onlineLocationTitle.setTextColor(Color.parseColor("#232527"))
        onlineLocationTitle.layoutParams = layoutParams

        // A new params object is made for the second view, so the two views do not share one
        // `LayoutParams` instance.
        layoutParams = this.generateLayoutParamsWithMargins(top = 10)

        val onlineLocation = LinkedTextView(context)
        onlineLocation.setText(event.onlineLocation)
        onlineLocation.textSize = 15f
        onlineLocation.setTextColor(Color.parseColor("#222426"))
        // Registering this view sends taps on linked text to the `url` overrides below. `link()`
        // runs after the text and listener are set.
        onlineLocation.setOnUrlListener(this)
        onlineLocation.setBoldLinks(true)
        onlineLocation.link()
        onlineLocation.layoutParams = layoutParams
        onlineLocation.requestLayout()

        binding.viewEventDetailContainer.addView(onlineLocationTitle)
        binding.viewEventDetailContainer.addView(onlineLocation)
    }

    fun generateLocation(event: Event) {

        // A null or empty address adds neither the title nor the address line.
        if (event.location.isNullOrEmpty()) {
            return
        }

        var layoutParams = this.generateLayoutParamsWithMargins(top = 30)

        val locationTitle = TextView(context)
        locationTitle.text = locationTitle.context.getString(R.string.view_event_detail_info_address_title)
        locationTitle.textSize = 15f
        locationTitle.setTypeface(locationTitle.typeface, Typeface.BOLD)
        locationTitle.setTextColor(Color.parseColor("#232527"))
        locationTitle.layoutParams = layoutParams

        layoutParams = this.generateLayoutParamsWithMargins(top = 10)

        val location = TextView(context)
        location.text = event.location
        location.textSize = 15f
        location.setTextColor(Color.parseColor("#222426"))
        location.layoutParams = layoutParams

        // The address opens a map only when the event provides coordinates. Otherwise it stays
        // plain, non-clickable text.
        event.getCoordinates()?.also { coordinates ->
            location.setOnClickListener {
                context.startActivity(IntentFactory.showMap(coordinates, event.location))
            }
        }

        binding.viewEventDetailContainer.addView(locationTitle)
        binding.viewEventDetailContainer.addView(location)
    }

    /**
     * The attachments view is added even when the sorted list is empty.
     */
    fun generateFileAttachments(event: Event) {

        val fileAttachments = event.sortedFileAttachments

        val layoutParams = this.generateLayoutParamsWithMargins(top = 30)

        val eventAttachmentsView = EventAttachmentsView(context)
        eventAttachmentsView.setUpView(fileAttachments)
        eventAttachmentsView.layoutParams = layoutParams

        binding.viewEventDetailContainer.addView(eventAttachmentsView)
    }

    /**
     * A null span is ignored. Otherwise the span's URL is opened.
     */
    override fun url(span: LinkedTextView.ClickableUrlSpan?, meta: UrlMeta?) {
        span?.also { UrlUtils.openUrl(context, it.url) }
    }

    /**
     * A null URL is ignored.
     */
    override fun url(url: String?) {
        url?.also { UrlUtils.openUrl(context, it) }
    }
}
