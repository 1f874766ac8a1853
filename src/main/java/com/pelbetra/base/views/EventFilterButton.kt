/*
 * A rounded filter chip whose title and optional close icon come from XML attributes, and whose
 * fill switches between accentColor and a grey divider color through the active property. Setting
 * active or text updates the bound views at once through observable delegates. accentColor is read
 * only when active changes, so set it before setting active.
 */
package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ViewEventFilterBinding
import com.pelbetra.base.utils.ColorUtils
import io.github.florent37.shapeofview.shapes.RoundRectView
import kotlin.properties.Delegates

class EventFilterButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : RoundRectView(context, attrs, defStyleAttrs) {


    /**
     * Inflated on first use; the init block is the first code to touch it.
     */
    val binding: ViewEventFilterBinding by lazy {
        ViewEventFilterBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Defaults to 0, a fully transparent color int, until the caller sets it.
     */
    var accentColor: Int = 0

    /**
     * The active button is filled with accentColor; an inactive one goes back to plain grey.
     */
    var active: Boolean by Delegates.observable(false) { _, _, isActive ->
        val background = if (isActive) accentColor else ContextCompat.getColor(context, R.color.divider_gray)
        binding.viewEventBackground.setBackgroundColor(background)
        // The title color is derived from the chosen background by ColorUtils so it stays readable
        // on either fill.
        binding.viewEventFilterTitle.setTextColor(ColorUtils.getTextColorForBackground(background))
    }
    var text: String by Delegates.observable("") { _, _, newValue ->
        binding.viewEventFilterTitle.text = newValue
    }

    init {
        // The TypedArray is recycled in finally, so it is returned even if reading an attribute
        // throws.
        val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.EventFilterButton,
                0, 0
        )
        try {
            binding.viewEventFilterTitle.text = a.getString(R.styleable.EventFilterButton_title)
            // The close icon stays hidden unless showClose is set to true.
            binding.viewEventFilterClose.visibility =
                    if (a.getBoolean(R.styleable.EventFilterButton_showClose, false))
                        View.VISIBLE
                    else
                        View.GONE
        } finally {
            a.recycle()
        }
    }
}
