package com.pelbetra.base.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelbetra.base.R
import com.pelbetra.base.presenters.HoneycommbPresenter
import com.pelbetra.base.utils.ActivityTransition
import com.pelbetra.base.utils.ActivityTransitions

/**
 * An activity shown as a bottom sheet: its content sits at the bottom of a dimmed window (the
 * activity's theme is translucent) over the screen that opened it. The sheet is [layout]
 * inflated into [containerLayout], above [footerLayout] inflated into [containerFooter]. It shows
 * [peekHeight] pixels of itself at first (all of it when it is shorter), can be dragged when
 * [draggable] (down to close, up to see the rest), and closes on a tap on the dimmed area or
 * back. It slides up when it opens and down when it closes.
 */
abstract class HoneySheet<P : HoneycommbPresenter<*>> : HoneycommbActivity(), ActivityTransitioner {

    /**
     * The sheet's content layout.
     */
    abstract val layout: Int

    /**
     * The layout under the content (buttons), or [NO_LAYOUT] for none.
     */
    abstract val footerLayout: Int

    abstract val draggable: Boolean

    /**
     * In pixels.
     */
    abstract val peekHeight: Int

    /**
     * Holds the view inflated from [layout] as its only child.
     */
    lateinit var containerLayout: ViewGroup
        private set

    /**
     * Holds the view inflated from [footerLayout] as its only child; gone without a footer.
     */
    lateinit var containerFooter: ViewGroup
        private set

    private lateinit var behavior: BottomSheetBehavior<View>

    /**
     * Called at the end of onCreate, once [containerLayout] and [containerFooter] hold their views.
     */
    abstract fun onCreateSheet(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        containerLayout = FrameLayout(this)
        containerFooter = FrameLayout(this)

        val sheet = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(this@HoneySheet, R.color.colorBackground))
            // Taps on the sheet stay on the sheet; only the dimmed area closes it.
            isClickable = true
            addView(containerLayout, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(containerFooter, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }

        behavior = BottomSheetBehavior<View>().apply {
            isHideable = true
            isDraggable = draggable
            peekHeight = this@HoneySheet.peekHeight
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragged down out of sight.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        finish()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }

        val root = CoordinatorLayout(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@HoneySheet, R.color.sheet_scrim))
            setOnClickListener { animateOut() }
            addView(sheet, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                this.behavior = this@HoneySheet.behavior
            })
        }
        setContentView(root)

        layoutInflater.inflate(layout, containerLayout, true)
        if (footerLayout != NO_LAYOUT) {
            layoutInflater.inflate(footerLayout, containerFooter, true)
        } else {
            containerFooter.visibility = View.GONE
        }

        onCreateSheet(savedInstanceState)
    }

    /**
     * Closes the sheet: it finishes, sliding down (see [onTransitionOut]).
     */
    fun animateOut() {
        if (!isFinishing) {
            finish()
        }
    }

    override fun onTransitionIn(): ActivityTransition = ActivityTransitions.slideUpEnter()

    override fun onTransitionOut(): ActivityTransition = ActivityTransitions.slideDownExit()

    companion object {
        /**
         * [footerLayout] of a sheet without a footer.
         */
        const val NO_LAYOUT = -1

        private const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
