package com.pelbetra.base.models

/**
 * What is known of a link in a text: its [url] and, when the server unfurled it, its [title],
 * [description] and preview [image] url.
 */
class UrlMeta(
    var url: String = "",
    var title: String? = null,
    var description: String? = null,
    var image: String? = null,
)
