package com.pelbetra.base.models

/**
 * A file attached to an event, listed by [fileName] and opened at [url]. Sorted by [position].
 */
class FileAttachment : Model() {
    var fileName: String = ""
    var url: String? = null
    var position: Int = 0
}
