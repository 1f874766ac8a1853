package com.pelbetra.base.models

import android.graphics.Color
import java.util.Locale

/**
 * The community the app belongs to: its place in the community tree ([ancestry]), its
 * accent colour ([color], a hex string such as "#3366ff") and its own words for some terms
 * ([translations]: term -> locale tag -> text).
 */
class Community : Model() {
    var ancestry: String = ""
    var color: String = ""
    var translations: Map<String, Map<String, String>> = emptyMap()

    /** [color] as a colour int; black when it is missing or not a colour. */
    val accentColor: Int
        get() = try {
            Color.parseColor(color)
        } catch (e: RuntimeException) {
            // IllegalArgumentException for an unknown colour, StringIndexOutOfBoundsException
            // for "".
            Color.BLACK
        }

    /**
     * The community's text for [key] in [locale], tried as the full tag ("pt-BR"), then the
     * language alone ("pt"); the key itself when the community has none.
     */
    fun getTranslation(key: String, locale: Locale): String {
        val byLocale = translations[key] ?: return key
        return byLocale[locale.toLanguageTag()]
            ?: byLocale[locale.language]
            ?: key
    }
}
