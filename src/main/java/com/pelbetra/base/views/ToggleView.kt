package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pelbetra.base.R
import com.pelbetra.base.rx.BaseObserver
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * A labelled switch. The label is the view's `android:text` attribute.
 *
 * Only the user's toggles (a tap on the switch or on the row) are published to
 * [subscribeToSubject]; [setChecked] from code never publishes, so a screen can show the saved
 * value, or put the switch back after a failed change, without sending it again.
 */
class ToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val label: TextView
    private val switch: SwitchCompat
    private val errorMessage: String
    private val subject = PublishSubject.create<Boolean>()

    /** True while [setChecked] changes the switch, so its change listener does not publish. */
    private var settingFromCode = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_toggle, this, true)
        label = findViewById(R.id.view_toggle_label)
        switch = findViewById(R.id.view_toggle_switch)
        // Every ToggleView's switch has the same id, and a restored state would publish as if the
        // user had toggled it; the screen sets the value again from the server instead.
        switch.isSaveEnabled = false

        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text), defStyleAttr, 0)
        val text = attributes.getText(0)
        attributes.recycle()
        label.text = text
        errorMessage = if (text.isNullOrEmpty()) {
            context.getString(R.string.view_toggle_error)
        } else {
            context.getString(R.string.view_toggle_error_named, text)
        }

        switch.setOnCheckedChangeListener { _, isChecked ->
            if (!settingFromCode) {
                subject.onNext(isChecked)
            }
        }
        // The whole row toggles, not only the small switch.
        setOnClickListener { switch.toggle() }
    }

    /** Shows [checked] without publishing it. */
    fun setChecked(checked: Boolean) {
        settingFromCode = true
        try {
            switch.isChecked = checked
        } finally {
            settingFromCode = false
        }
    }

    val isChecked: Boolean
        get() = switch.isChecked

    /** The text to show when a change of this setting failed. */
    fun getErrorText(): String = errorMessage

    /**
     * Sends each value the user toggles to [observer] (on the main thread, where the taps happen).
     * Dispose the result to stop.
     */
    fun subscribeToSubject(observer: BaseObserver<Boolean>): Disposable =
        // BaseObserver is a DisposableObserver, so the observer itself is the subscription.
        subject.subscribeWith(observer)
}
