package com.pelbetra.base.rx

/**
 * A change to one model, published on that model's static stream (Chat.stream, Post.stream, ...):
 * what happened ([key]) and the model as it now is ([value]).
 */
class Action<T>(val key: Key, val value: T) {

    enum class Key {
        CREATE,
        UPDATE,
        DESTROY
    }

    fun isUpdate(): Boolean = key == Key.UPDATE
}
