package com.pelbetra.base.utils

object StringUtils {

    private const val ELLIPSIS = "…"

    /**
     * [text] as is when it has at most [limit] characters; otherwise its first [limit]
     * characters, without trailing spaces, followed by "…".
     */
    fun truncateText(text: String, limit: Int): String {
        if (text.length <= limit) return text
        return text.substring(0, limit).trimEnd() + ELLIPSIS
    }
}
