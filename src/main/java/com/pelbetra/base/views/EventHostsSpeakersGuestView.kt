package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.pelbetra.base.databinding.ViewEventHostsSpeakersGuestsBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.utils.AndroidUtils

/**
 * The hosts, speakers and guests of an event, in their position order, one [EventHostInfoView]
 * each (role, name, avatar and bio; a tap on a host with a user opens the profile).
 */
class EventHostsSpeakersGuestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val binding: ViewEventHostsSpeakersGuestsBinding by lazy {
        ViewEventHostsSpeakersGuestsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Rebuilds the rows on every call, since EventActivity calls it again for each model. An event
     * without hosts hides the section.
     */
    fun setUpView(event: Event) {
        val container = binding.viewEventHostsSpeakersGuestsContainer
        container.removeAllViews()

        val hosts = event.sortedHosts
        visibility = if (hosts.isEmpty()) View.GONE else View.VISIBLE

        hosts.forEachIndexed { index, host ->
            val hostView = EventHostInfoView(context)
            hostView.setUpView(host)

            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The first row sits flush under the title; later rows are spaced 20dp apart.
            if (index != 0) {
                params.topMargin = AndroidUtils.dpToPx(HOST_SPACING_DP)
            }
            hostView.layoutParams = params

            container.addView(hostView)
        }
    }

    companion object {
        private const val HOST_SPACING_DP = 20
    }
}
