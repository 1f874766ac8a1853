package com.pelbetra.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object BitmapUtils {

    /**
     * Size used for drawables without an intrinsic size, such as plain shapes and colours.
     */
    private const val DEFAULT_SIZE_DP = 48

    /**
     * The drawable [drawableRes] drawn into a bitmap (a bitmap drawable's own bitmap as is), or
     * null when the drawable cannot be loaded.
     */
    fun getBitmap(context: Context, @DrawableRes drawableRes: Int): Bitmap? {
        val drawable = try {
            AppCompatResources.getDrawable(context, drawableRes)
        } catch (e: Exception) {
            null
        } ?: return null

        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: AndroidUtils.dpToPx(DEFAULT_SIZE_DP)
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: AndroidUtils.dpToPx(DEFAULT_SIZE_DP)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
