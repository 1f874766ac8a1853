package com.pelbetra.base.network

/**
 * An app-wide event, published on PotatoApplication.stream.
 */
class ApplicationEvent(val key: Key) {

    enum class Key {
        /** The signed-in user's permissions changed; whatever they gate must be checked again. */
        CHANGED_PERMISSION_SET
    }
}
