package com.pelbetra.base.views

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.pelbetra.base.utils.AndroidUtils

private const val PRESENT_COLOR = 0xFF4CAF50.toInt()
private const val ABSENT_COLOR = 0xFFBDBDBD.toInt()

/**
 * The dot shown on a user's icon: green with a white ring when the user is present, grey when
 * not. The dot takes the size of the view it is set on. A new drawable is made on each call, so
 * rows never share (and recolour) one instance.
 */
internal fun createPresenceDrawable(present: Boolean): Drawable =
    GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(if (present) PRESENT_COLOR else ABSENT_COLOR)
        setStroke(AndroidUtils.dpToPx(2), Color.WHITE)
    }
