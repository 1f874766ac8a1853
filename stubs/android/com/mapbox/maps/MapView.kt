// Stand-in for the Mapbox Maps SDK for Android (v10 API shape), which no registry here serves.
// It holds only the members the app calls (see views/EventLocationView.kt and
// utils/MapBoxUtils.kt): a MapView that draws its circle and point annotations on a plain
// background at the camera's place, camera options, click listeners and the resource options
// entry point. No tiles, no network.
package com.mapbox.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

/**
 * The map view. It draws the loaded style's background and, over it, the annotations of its
 * managers in the order they were created. A click reports the camera's center to the map's
 * click listeners.
 */
class MapView(context: Context) : View(context) {

    private val mapboxMap = MapboxMap(this)

    /**
     * Stand-in plumbing behind the `annotations` extension.
     */
    val annotationPlugin = AnnotationPlugin(this)

    init {
        isClickable = true
        setWillNotDraw(false)
    }

    fun getMapboxMap(): MapboxMap = mapboxMap

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val style = mapboxMap.getStyle() ?: return
        canvas.drawColor(style.backgroundColor)
        if (mapboxMap.cameraCenter == null) return
        annotationPlugin.managers.forEach { it.draw(canvas, mapboxMap) }
    }

    override fun performClick(): Boolean {
        super.performClick()
        mapboxMap.dispatchClick(mapboxMap.cameraCenter ?: Point.fromLngLat(0.0, 0.0))
        return true
    }
}

/**
 * The map behind a MapView: its style, camera and click listeners, and the Web Mercator
 * projection from coordinates to the view's pixels (512 dp tiles, as Mapbox uses).
 */
class MapboxMap internal constructor(private val mapView: MapView) {

    private var style: Style? = null

    /**
     * Stand-in plumbing: the camera's center (null until a camera with a center is set) and zoom.
     */
    var cameraCenter: Point? = null
        private set
    var cameraZoom: Double = 0.0
        private set

    private val clickListeners = mutableListOf<OnMapClickListener>()

    fun getStyle(): Style? = style

    fun loadStyleUri(styleUri: String) {
        style = Style(styleUri)
        mapView.invalidate()
    }

    /**
     * Moves the camera to the given center and zoom; fields left null keep their value.
     */
    fun setCamera(cameraOptions: CameraOptions) {
        cameraOptions.center?.let { cameraCenter = it }
        cameraOptions.zoom?.let { cameraZoom = it }
        mapView.invalidate()
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val center = cameraCenter ?: return ScreenCoordinate(mapView.width / 2.0, mapView.height / 2.0)
        val density = mapView.resources.displayMetrics.density
        val world = worldSize()
        return ScreenCoordinate(
            mapView.width / 2.0 + (mercatorX(coordinate.longitude(), world) - mercatorX(center.longitude(), world)) * density,
            mapView.height / 2.0 + (mercatorY(coordinate.latitude(), world) - mercatorY(center.latitude(), world)) * density
        )
    }

    /**
     * Stand-in plumbing behind the `addOnMapClickListener` extension.
     */
    fun addClickListener(listener: OnMapClickListener) {
        clickListeners.add(listener)
    }

    /**
     * Stand-in plumbing behind the `removeOnMapClickListener` extension.
     */
    fun removeClickListener(listener: OnMapClickListener) {
        clickListeners.remove(listener)
    }

    /**
     * Hands a click to the listeners in the order they were added, until one consumes it.
     */
    internal fun dispatchClick(point: Point) {
        for (listener in clickListeners.toList()) {
            if (listener.onMapClick(point)) return
        }
    }

    private fun worldSize() = TILE_SIZE * 2.0.pow(cameraZoom)

    private fun mercatorX(longitude: Double, world: Double) = (longitude + 180.0) / 360.0 * world

    private fun mercatorY(latitude: Double, world: Double): Double {
        val sinLatitude = sin(Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE)))
        return (0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)) * world
    }

    private companion object {
        const val TILE_SIZE = 512.0
        const val MAX_LATITUDE = 85.05112878
    }
}

data class ScreenCoordinate(val x: Double, val y: Double)

/**
 * A map style. The stand-in draws only a plain land-coloured background for it.
 */
class Style internal constructor(val styleURI: String) {

    internal val backgroundColor: Int
        get() = Color.rgb(0xEE, 0xEB, 0xE4)

    companion object {
        const val MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11"
    }
}

class CameraOptions private constructor(val center: Point?, val zoom: Double?) {

    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null

        fun center(center: Point?): Builder = apply { this.center = center }

        fun zoom(zoom: Double?): Builder = apply { this.zoom = zoom }

        fun build(): CameraOptions = CameraOptions(center, zoom)
    }
}

/**
 * Holds the access token the map would use with the Mapbox servers; the stand-in only keeps it.
 */
class ResourceOptionsManager private constructor(val accessToken: String?) {

    companion object {
        private var default: ResourceOptionsManager? = null

        /**
         * The shared options, created with [defaultToken] the first time.
         */
        fun getDefault(context: Context, defaultToken: String?): ResourceOptionsManager =
            default ?: ResourceOptionsManager(defaultToken).also { default = it }
    }
}
