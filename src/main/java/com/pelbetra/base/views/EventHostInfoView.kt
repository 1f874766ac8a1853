/*
 * Fills a host card from an EventHost: a localized role keyword, the name, an expandable biography
 * and an avatar loaded by Glide. When the host has a linked user, tapping either the avatar or the
 * name starts the activity that IntentFactory.user builds for that user's id.
 */
package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.pelbetra.base.databinding.ViewEventHostInfoBinding
import com.pelbetra.base.models.EventHost
import com.pelbetra.base.utils.EventUtils
import com.pelbetra.base.utils.IntentFactory

class EventHostInfoView : RelativeLayout {
    val binding by lazy { ViewEventHostInfoBinding.inflate(LayoutInflater.from(context), this, true) }

    fun setUpView(eventHost: EventHost) {
        binding.viewEventHostRole.text = EventUtils.getLocalizedKeywordForHostType(context, eventHost.hostType)
        binding.viewEventHostName.text = eventHost.getName()
        binding.viewEventHostExpandableBio.setUpView(eventHost.getBiography())
        Glide.with(context).load(eventHost.getIcon()).into(binding.viewEventHostUserAvatar)
        // Hosts without a user get no click listeners, so listeners set by an earlier call for
        // another host stay attached.
        eventHost.user?.let { user ->
            val onClick = View.OnClickListener {
                context.startActivity(IntentFactory.user(context, user.id))
            }
            binding.viewEventHostUserAvatar.setOnClickListener(onClick)
            binding.viewEventHostName.setOnClickListener(onClick)
        }

    }

    /**
     * Generates the overloaded constructors that XML inflation and Java callers need.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
}
