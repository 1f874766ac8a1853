package com.pelbetra.base.services

/**
 * Query values as the server reads them: a list (or any other collection) becomes one
 * comma-separated value, e.g. "expand" -> "attachments,hosts.user"; anything else its string form.
 * Retrofit alone would send a list as "[a, b]".
 */
internal fun queryValues(params: Map<String, Any?>): Map<String, String> {
    val values = LinkedHashMap<String, String>()
    for ((key, value) in params) {
        when (value) {
            null -> Unit
            is Iterable<*> -> values[key] = value.filterNotNull().joinToString(",")
            else -> values[key] = value.toString()
        }
    }
    return values
}
