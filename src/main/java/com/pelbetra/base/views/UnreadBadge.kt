package com.pelbetra.base.views

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.pelbetra.base.utils.AndroidUtils

/** Counts above this show as "99+". */
private const val MAX_SHOWN_COUNT = 99

/**
 * Shows an unread count on [badge] (hidden at 0) and makes [title] bold while there is something
 * unread. Shared by the conversation rows and the launcher's badge.
 */
internal fun showUnreadCount(badge: TextView, title: TextView, count: Int) {
    badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    badge.text = if (count > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else count.toString()
    title.setTypeface(null, if (count > 0) Typeface.BOLD else Typeface.NORMAL)
}

/** A rounded background in [color] for the unread count. */
internal fun unreadBadgeBackground(color: Int) = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = AndroidUtils.dpToPx(10).toFloat()
    setColor(color)
}
