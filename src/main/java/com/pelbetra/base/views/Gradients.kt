package com.pelbetra.base.views

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * The shadow laid over the bottom of an event card's image so that the white text on it stays
 * readable: clear at the top, darkening to black at 70% alpha at the bottom. Each call returns a
 * new drawable.
 */
fun createGradient(): GradientDrawable {
    return GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.TRANSPARENT, Color.argb(64, 0, 0, 0), Color.argb(178, 0, 0, 0))
    ).apply {
        cornerRadius = 0f
    }
}
