package com.pelbetra.base.utils

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtils {

    private const val DARKEN_FACTOR = 0.8f

    /**
     * Luminance above which a background takes black text.
     */
    private const val LIGHT_BACKGROUND_LUMINANCE = 0.5

    /**
     * [color] with its brightness (HSV value) lowered to 80%, alpha kept.
     */
    @ColorInt
    fun darkenColor(@ColorInt color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= DARKEN_FACTOR
        return Color.HSVToColor(Color.alpha(color), hsv)
    }

    /**
     * Black on light backgrounds, white on dark ones, by the relative luminance of [color].
     */
    @ColorInt
    fun getTextColorForBackground(@ColorInt color: Int): Int {
        val luminance = androidx.core.graphics.ColorUtils.calculateLuminance(color)
        return if (luminance > LIGHT_BACKGROUND_LUMINANCE) Color.BLACK else Color.WHITE
    }
}
