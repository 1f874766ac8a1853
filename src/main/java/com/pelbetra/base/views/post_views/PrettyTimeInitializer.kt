package com.pelbetra.base.views.post_views

import org.ocpsoft.prettytime.PrettyTime
import java.util.Locale

/**
 * Makes the PrettyTime of a post container (`by lazy(PrettyTimeInitializer)`), in the default
 * locale of the moment it is first needed.
 */
object PrettyTimeInitializer : () -> PrettyTime {
    override fun invoke(): PrettyTime = PrettyTime(Locale.getDefault())
}
