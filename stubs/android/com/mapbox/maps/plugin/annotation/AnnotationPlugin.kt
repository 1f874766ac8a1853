// Stand-in for the Mapbox Maps SDK's annotation plugin (v10 API shape), which no registry here
// serves: the `annotations` extension and the base of the generated managers. Only what the app
// calls, plus the plumbing that lets the stand-in MapView draw the annotations.
package com.mapbox.maps.plugin.annotation

import android.graphics.Canvas
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

/**
 * The annotation managers of one MapView, in the order they were created.
 */
class AnnotationPlugin(val mapView: MapView) {

    private val registered = mutableListOf<AnnotationManager>()

    val managers: List<AnnotationManager>
        get() = registered.toList()

    fun <T : AnnotationManager> register(manager: T): T {
        registered.add(manager)
        mapView.invalidate()
        return manager
    }
}

/**
 * A set of annotations of one kind, drawn by the MapView.
 */
abstract class AnnotationManager(val mapView: MapView) {

    /**
     * Removes all this manager's annotations from the map.
     */
    abstract fun deleteAll()

    /**
     * Draws the annotations onto the map's canvas.
     */
    abstract fun draw(canvas: Canvas, map: MapboxMap)
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin
