package com.pelbetra.base.models

/**
 * A link's preview data, as LinkedTextView's url listener takes it. The views hold none, so the
 * listener is given null.
 */
class UrlMeta
