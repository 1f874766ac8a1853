package com.pelbetra.base.utils

import android.content.Context
import com.pelbetra.base.R

/**
 * The app's feature flags. The remote flag service is a stand-in: each flag comes from a bool
 * setting (res/values/settings.xml), and a flag is on unless its setting turns it off.
 *
 * [flags] is null until [init] has run (PotatoApplication calls it at start); screens treat
 * missing flags as on.
 */
class RoxService private constructor() {

    class Flag(val name: String, val isEnabled: Boolean)

    class Flags(val events: Flag)

    @Volatile
    var flags: Flags? = null
        private set

    /**
     * Reads the flags from [context]'s settings.
     */
    fun init(context: Context) {
        val resources = context.applicationContext.resources
        flags = Flags(
            events = Flag("events", resources.getBoolean(R.bool.flag_events_enabled))
        )
    }

    companion object {
        private val instance = RoxService()

        fun getInstance(): RoxService = instance
    }
}
