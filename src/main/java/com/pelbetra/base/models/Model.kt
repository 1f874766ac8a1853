package com.pelbetra.base.models

/**
 * Base of every record the server sends: each one carries its server id (JSON `id`).
 * Gson fills it through the no-arg constructor, so a record without an id keeps "".
 */
open class Model {
    var id: String = ""
}
