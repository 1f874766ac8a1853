package com.pelbetra.base.views.roundedimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An AppCompatImageView whose content (image and background alike) is clipped to a circle fitted
 * in the view's bounds, for user icons.
 */
class AppCompatRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val bounds = RectF()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // Half the shorter side: a circle for a square view, a pill for an oblong one.
        val radius = minOf(w, h) / 2f
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        // Before the first layout the path is empty, and clipping to it would hide everything.
        if (clipPath.isEmpty) {
            super.draw(canvas)
            return
        }
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(count)
    }
}
