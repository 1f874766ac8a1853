package com.pelbetra.base.utils

import com.google.gson.reflect.TypeToken
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.Serializable
import java.util.concurrent.Semaphore
import org.joda.time.DateTime
import timber.log.Timber

/**
 * An in-memory hierarchical key-value store.
 */
class DataStore(val file: File) {

    sealed class Event {
        data class Created(val item: Pair<String, Any?>) : Event()
        data class Updated(val item: Pair<String, Any?>) : Event()
        data class Deleted(val keyPath: String) : Event()
    }

    class DataStorePartition(val prefix: String, val dataStore: DataStore) {

        inline fun <reified T> get(keyPath: String): T? {
            // For example, prefix "users" and key "42" become "users.42".
            return dataStore.get<T>(listOf(prefix, keyPath).joinToString("."))
        }

        fun set(
            keyPath: String,
            obj: Any?,
            evictionPolicy: DataStoreItem.EvictionPolicy = DataStoreItem.EvictionPolicy.NORMAL
        ) {
            return dataStore.set(listOf(prefix, keyPath).joinToString("."), obj, evictionPolicy)
        }
    }

    class DataStoreItem(
            val keyPath: String,
            val obj: String?,
            var lastReadAt: DateTime,
            private val evictionPolicy: EvictionPolicy = EvictionPolicy.NORMAL
    ) : Serializable {
        enum class EvictionPolicy { NORMAL, KEEP }

        fun canEvict(evictionDate: DateTime): Boolean {
            // KEEP items are never evicted, and an item read exactly at evictionDate is kept.
            return evictionPolicy == EvictionPolicy.NORMAL && lastReadAt < evictionDate
        }
    }

    var map = KeyPathMap()
    val gson = GsonFactory.defaultGson()
    private val semaphore = Semaphore(1)

    val state = DataStorePartition("state", this)
    val authorizedUsers = DataStorePartition("authorizedUsers", this)
    val communities = DataStorePartition("communities", this)
    val users = DataStorePartition("users", this)
    val posts = DataStorePartition("posts", this)
    val groups = DataStorePartition("groups", this)
    val accessTokens = DataStorePartition("access_tokens", this)
    val device = DataStorePartition("device", this)
    val eventStream: PublishSubject<Event> = PublishSubject.create<Event>()

    companion object {
        // 14 days is 1,209,600,000 ms, and one day is 86,400,000 ms; both fit in Int.
        const val GC_EVICTION_INTERVAL = 14 * 24 * 60 * 60 * 1000
        const val GC_INTERVAL = 24 * 60 * 60 * 1000
        const val GC_KEY = "gc"
    }

    fun load() {
        val time = Benchmark.benchmark {
            semaphore.acquire()
            // A null result from the file starts an empty map.
            this.map = KeyPathMap.from(this.file) ?: KeyPathMap()
            semaphore.release()
        }
        Timber.d("Loaded data store. time=$time")
    }

    fun save() {
        val time = Benchmark.benchmark {
            semaphore.acquire()
            try {
                this.map.serialize(this.file)
            } finally {
                semaphore.release()
            }
        }
        Timber.d("Saved data store. time=$time")
    }

    inline fun <reified T> get(keyPath: String): T? {
        val value = map.getKeyPath(keyPath)
        val item = (value as? String)?.let {
            val type = object : TypeToken<DataStoreItem>() {}.type
            gson.fromJson<DataStoreItem>(it, type)
        }
        // Refreshes lastReadAt on every read so that gc() keeps recently read items.
        item?.let { touch(it) }
        Timber.d("Get value. keyPath=$keyPath item=$value")
        return item?.let {
            val type = object : TypeToken<T>() {}.type
            // The payload is stored as a JSON string inside the item's JSON, so it is decoded
            // twice.
            gson.fromJson<T>(it.obj, type)
        }
    }

    fun set(
        keyPath: String,
        obj: Any?,
        evictionPolicy: DataStoreItem.EvictionPolicy = DataStoreItem.EvictionPolicy.NORMAL
    ) {
        if (keyPath.isBlank()) {
            Timber.e("Cannot use 'set()' with an empty keyPath.")
            return
        }

        // Deeper paths only log a warning; the value is still stored.
        if (keyPath.split(".").size > 3) {
            Timber.w("keyPath should be less than 3 levels deep.")
        }

        // The semaphore is released before events are emitted, so a subscriber that calls set()
        // again does not block on this non-reentrant lock.
        semaphore.acquire()
        val item = map.getKeyPath(keyPath)
        val newItem = gson.toJson(
                DataStoreItem(keyPath, gson.toJson(obj), DateTime(), evictionPolicy)
        )
        map.setKeyPath(keyPath, newItem)
        Timber.d("Set value. keyPath=$keyPath item=$newItem")
        semaphore.release()

        // Created fires only when the key had no value and the new value is non-null; storing null
        // on an empty key still emits Updated.
        if (item == null && obj != null) {
            eventStream.onNext(Event.Created(Pair(keyPath, obj)))
        } else {
            eventStream.onNext(Event.Updated(Pair(keyPath, obj)))
        }

        if (evictionPolicy == DataStoreItem.EvictionPolicy.KEEP) {
            save()
        }
    }

    @Throws(InterruptedException::class)
    fun remove(keyPath: String) {
        semaphore.acquire()
        map.setKeyPath(keyPath, null)
        // Released before the event, as in set(), so that a subscriber may use the store.
        semaphore.release()
        eventStream.onNext(Event.Deleted(keyPath))
    }

    /**
     * Evicts items that have not been read within [GC_EVICTION_INTERVAL],
     * at most once per [GC_INTERVAL]. Returns whether a collection ran.
     */
    fun gc(): Boolean {
        val now = DateTime()
        // A missing marker reads as epoch 0, so the first call always collects.
        val lastGCAt = device.get<String>(GC_KEY) ?: "0"

        if (DateTime(lastGCAt.toLong()) < DateTime(now.millis - GC_INTERVAL)) {
            // This runs before the semaphore is taken because set() acquires it itself. KEEP stops
            // the GC marker from being evicted and makes set() save it to the file straight away.
            device.set(GC_KEY, now.millis.toString(), DataStoreItem.EvictionPolicy.KEEP)

            semaphore.acquire()
            val evictDate = DateTime(now.millis - GC_EVICTION_INTERVAL)
            var evicted = 0

            val time = Benchmark.benchmark {
                // The full item list is built before any entry is cleared, so clearing entries
                // does not affect the traversal.
                dataStoreItemsRecursive(map).forEach {
                    if (it.canEvict(evictDate)) {
                        map.setKeyPath(it.keyPath, null)
                        evicted += 1
                    }
                }
            }

            semaphore.release()

            Timber.d("Garbage collected the data store. time=$time evicted=$evicted")

            return true
        } else {
            return false
        }
    }

    @Throws(InterruptedException::class)
    fun resetGC() {
        remove("device.$GC_KEY")
    }

    fun touch(item: DataStoreItem) {
        semaphore.acquire()
        // A set() or remove() since the item was read wins: its value is not written over.
        val stored = (map.getKeyPath(item.keyPath) as? String)?.let { gson.toJson(gson.fromJson(it, DataStoreItem::class.java)) }
        if (stored == gson.toJson(item)) {
            item.lastReadAt = DateTime()
            map.setKeyPath(item.keyPath, gson.toJson(item))
        }
        semaphore.release()
    }

    private fun dataStoreItemsRecursive(obj: Any?): List<DataStoreItem> {
        var list = arrayListOf<DataStoreItem>()
        when (obj) {
            is String -> {
                val type = object : TypeToken<DataStoreItem>() {}.type
                val deserializedObj = gson.fromJson<Any>(obj, type)
                if (deserializedObj is DataStoreItem) list.add(deserializedObj)
            }
            is KeyPathMap -> obj.values.forEach { list.addAll(dataStoreItemsRecursive(it)) }
        }
        return list
    }
}
