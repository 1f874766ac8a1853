package com.pelbetra.base.utils

object StringUtils {

    private const val ELLIPSIS = "…"

    /**
     * [text] as is when it has at most [limit] characters; otherwise its first [limit]
     * characters (never splitting a surrogate pair), without trailing spaces, followed by "…".
     */
    fun truncateText(text: String, limit: Int): String {
        if (limit < 0 || text.length <= limit) return text
        var end = limit
        if (end > 0 && Character.isHighSurrogate(text[end - 1])) end -= 1
        return text.substring(0, end).trimEnd() + ELLIPSIS
    }
}
