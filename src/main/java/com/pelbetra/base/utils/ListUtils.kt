package com.pelbetra.base.utils

object ListUtils {

    /**
     * The last element, or null for a null or empty list.
     */
    fun <T : Any> last(list: List<T>?): T? = list?.lastOrNull()

    fun notEmpty(list: List<*>?): Boolean = !list.isNullOrEmpty()

    /**
     * Whether both lists are non-empty and the shorter one is the start of the longer one:
     * [a, b] and [a, b, c] share their starting elements; [a, b] and [b, a] do not, and an empty
     * list shares nothing.
     */
    fun <T> shareStartingElements(a: List<T>, b: List<T>): Boolean {
        if (a.isEmpty() || b.isEmpty()) return false
        val count = minOf(a.size, b.size)
        return (0 until count).all { a[it] == b[it] }
    }
}
