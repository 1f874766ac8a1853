package com.pelbetra.base.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import kotlin.math.roundToInt

object AndroidUtils {

    /**
     * [dp] in pixels of the device's screen density.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).roundToInt()
    }

    /**
     * Whether the device runs API level [sdk] or later.
     */
    fun canTarget(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk

    /**
     * The first locale of [context]'s configuration, or the default locale when there is none.
     */
    fun getLocale(context: Context): Locale {
        val locales = ConfigurationCompat.getLocales(context.resources.configuration)
        return (if (locales.isEmpty) null else locales.get(0)) ?: Locale.getDefault()
    }
}
