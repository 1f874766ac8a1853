package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.pelbetra.base.utils.AndroidUtils

/**
 * A row of page marks under a pager, one per page; the current page's mark is selected and fully
 * opaque, the others are faded. CarouselMediaView moves it with [setCurrentPage].
 */
class ViewPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var currentPage = 0

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Replaces the marks with [count] marks drawn with [drawableRes] (a selector with
     * state_selected may style the current one). [spacing] is the gap between marks in pixels; a
     * negative value (EventActivity passes -1) takes the default of 6dp. The first page starts
     * selected.
     */
    fun setUpIndicator(count: Int, spacing: Int, @DrawableRes drawableRes: Int) {
        removeAllViews()
        currentPage = 0

        val gap = if (spacing >= 0) spacing else AndroidUtils.dpToPx(DEFAULT_SPACING_DP)

        for (index in 0 until count) {
            val drawable = ContextCompat.getDrawable(context, drawableRes)
            // A drawable without its own size (a plain shape) gets the default mark size.
            val width = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: AndroidUtils.dpToPx(DEFAULT_WIDTH_DP)
            val height = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: AndroidUtils.dpToPx(DEFAULT_HEIGHT_DP)

            val mark = View(context)
            mark.background = drawable
            val params = LinearLayout.LayoutParams(width, height)
            if (index != 0) {
                params.marginStart = gap
                params.leftMargin = gap
            }
            mark.layoutParams = params
            addView(mark)
        }

        render()
    }

    /**
     * Selects the mark of [position]; a position outside the marks leaves none selected.
     */
    fun setCurrentPage(position: Int) {
        currentPage = position
        render()
    }

    private fun render() {
        for (index in 0 until childCount) {
            val mark = getChildAt(index)
            val selected = index == currentPage
            mark.isSelected = selected
            mark.alpha = if (selected) 1f else UNSELECTED_ALPHA
        }
    }

    companion object {
        private const val DEFAULT_SPACING_DP = 6
        private const val DEFAULT_WIDTH_DP = 16
        private const val DEFAULT_HEIGHT_DP = 3
        private const val UNSELECTED_ALPHA = 0.4f
    }
}
