package com.pelbetra.base.utils

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * A tree of string values addressed by dotted key paths: "posts.42" is the entry "42" of the
 * child map "posts". Each level is a KeyPathMap, each leaf a String (DataStore keeps the JSON of
 * a DataStoreItem there).
 *
 * Setting null removes the entry (a whole subtree when the path names a map) and prunes the maps
 * left empty. Setting a value below a leaf replaces that leaf with a map.
 *
 * On disk it is one JSON object: a child map is a nested object, a leaf a string.
 *
 * Each level guards its own entries, so single reads and writes are safe from any thread;
 * DataStore's semaphore orders its compound updates.
 */
class KeyPathMap {

    private val entries = LinkedHashMap<String, Any>()

    /**
     * A snapshot of this level's values: Strings and child KeyPathMaps. Changing the map later
     * does not change the returned list.
     */
    val values: List<Any>
        @Synchronized get() = ArrayList(entries.values)

    /**
     * The value at [keyPath]: a String leaf, a KeyPathMap when the path names a subtree, or null
     * when nothing is there.
     */
    fun getKeyPath(keyPath: String): Any? {
        if (keyPath.isEmpty()) return null
        return get(keyPath.split("."))
    }

    /**
     * Stores [value] at [keyPath], creating the maps on the way; null removes the entry.
     */
    fun setKeyPath(keyPath: String, value: String?) {
        if (keyPath.isEmpty()) return
        set(keyPath.split("."), value)
    }

    /**
     * Writes the whole tree as JSON to [file]. Returns whether the file was written; a failure is
     * logged, so a cache that cannot be saved never stops the app.
     */
    fun serialize(file: File): Boolean {
        return try {
            file.absoluteFile.parentFile?.mkdirs()
            JsonWriter(file.bufferedWriter()).use { write(it) }
            true
        } catch (e: IOException) {
            Timber.e(e, "Could not write the key path map to $file")
            false
        }
    }

    @Synchronized
    private fun get(path: List<String>): Any? {
        val value = entries[path[0]]
        return if (path.size == 1) value else (value as? KeyPathMap)?.get(path.subList(1, path.size))
    }

    /**
     * Returns whether this level is empty afterwards, so that the parent can prune it.
     */
    @Synchronized
    private fun set(path: List<String>, value: String?): Boolean {
        val key = path[0]
        if (path.size == 1) {
            if (value == null) entries.remove(key) else entries[key] = value
        } else {
            val existing = entries[key]
            if (existing is KeyPathMap) {
                if (existing.set(path.subList(1, path.size), value)) entries.remove(key)
            } else if (value != null) {
                // A missing entry or a leaf in the way becomes a map.
                val child = KeyPathMap()
                child.set(path.subList(1, path.size), value)
                entries[key] = child
            }
        }
        return entries.isEmpty()
    }

    @Synchronized
    private fun write(writer: JsonWriter) {
        writer.beginObject()
        entries.forEach { (key, value) ->
            writer.name(key)
            when (value) {
                is KeyPathMap -> value.write(writer)
                else -> writer.value(value as String)
            }
        }
        writer.endObject()
    }

    companion object {

        /**
         * Reads a tree written by [serialize]. Returns null when [file] is missing, unreadable or
         * not such JSON.
         */
        fun from(file: File): KeyPathMap? {
            if (!file.isFile) return null
            return try {
                JsonReader(file.bufferedReader()).use { read(it) }
            } catch (e: Exception) {
                // IOException, or Gson's MalformedJsonException / IllegalStateException on bad
                // content.
                Timber.w(e, "Could not read the key path map from $file")
                null
            }
        }

        private fun read(reader: JsonReader): KeyPathMap {
            val map = KeyPathMap()
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                when (reader.peek()) {
                    JsonToken.BEGIN_OBJECT -> {
                        val child = read(reader)
                        if (child.entries.isNotEmpty()) map.entries[key] = child
                    }
                    JsonToken.NULL -> reader.nextNull()
                    // Strings, and numbers or booleans as their text.
                    JsonToken.STRING, JsonToken.NUMBER -> map.entries[key] = reader.nextString()
                    JsonToken.BOOLEAN -> map.entries[key] = reader.nextBoolean().toString()
                    else -> throw IllegalStateException("Unexpected ${reader.peek()} at ${reader.path}")
                }
            }
            reader.endObject()
            return map
        }
    }
}
