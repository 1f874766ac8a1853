// Stand-in for the Mapbox Maps SDK's generated annotation classes (v10 API shape), which no
// registry here serves: circle and point annotations, their options and managers. Only what
// the app calls; the stand-in MapView draws them (circle radius in dp, icons scaled by their
// icon size, both centred on their point).
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorInt
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class CircleAnnotationOptions {
    private var point: Point? = null
    private var circleRadius: Double = DEFAULT_RADIUS
    @ColorInt
    private var circleColor: Int = Color.BLACK

    fun withPoint(point: Point): CircleAnnotationOptions = apply { this.point = point }

    fun withCircleRadius(circleRadius: Double): CircleAnnotationOptions = apply { this.circleRadius = circleRadius }

    fun withCircleColor(@ColorInt circleColor: Int): CircleAnnotationOptions = apply { this.circleColor = circleColor }

    internal fun build(id: Long): CircleAnnotation {
        val point = point ?: throw IllegalArgumentException("point is required for a CircleAnnotation")
        return CircleAnnotation(id, point, circleRadius, circleColor)
    }

    private companion object {
        const val DEFAULT_RADIUS = 5.0
    }
}

/**
 * The fields are fixed once created, unlike the SDK's CircleAnnotation, whose properties can be
 * changed and applied through the manager's update.
 */
class CircleAnnotation(val id: Long, val point: Point, val circleRadius: Double, val circleColor: Int)

class CircleAnnotationManager(mapView: MapView) : AnnotationManager(mapView) {

    private val annotations = mutableListOf<CircleAnnotation>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var nextId = 0L

    fun create(option: CircleAnnotationOptions): CircleAnnotation {
        val annotation = option.build(nextId++)
        annotations.add(annotation)
        mapView.invalidate()
        return annotation
    }

    override fun deleteAll() {
        annotations.clear()
        mapView.invalidate()
    }

    /**
     * Draws straight onto the view's canvas at the projected pixel, whereas the SDK renders
     * annotations as layers of the map's style.
     */
    override fun draw(canvas: Canvas, map: MapboxMap) {
        val density = mapView.resources.displayMetrics.density
        annotations.forEach {
            val center = map.pixelForCoordinate(it.point)
            paint.color = it.circleColor
            canvas.drawCircle(center.x.toFloat(), center.y.toFloat(), (it.circleRadius * density).toFloat(), paint)
        }
    }
}

class PointAnnotationOptions {
    private var point: Point? = null
    private var iconImage: Bitmap? = null
    private var iconSize: Double = 1.0

    fun withPoint(point: Point): PointAnnotationOptions = apply { this.point = point }

    fun withIconImage(iconImage: Bitmap): PointAnnotationOptions = apply { this.iconImage = iconImage }

    fun withIconSize(iconSize: Double): PointAnnotationOptions = apply { this.iconSize = iconSize }

    internal fun build(id: Long): PointAnnotation {
        val point = point ?: throw IllegalArgumentException("point is required for a PointAnnotation")
        return PointAnnotation(id, point, iconImage, iconSize)
    }
}

class PointAnnotation(val id: Long, val point: Point, val iconImage: Bitmap?, val iconSize: Double)

class PointAnnotationManager(mapView: MapView) : AnnotationManager(mapView) {

    private val annotations = mutableListOf<PointAnnotation>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var nextId = 0L

    fun create(option: PointAnnotationOptions): PointAnnotation {
        val annotation = option.build(nextId++)
        annotations.add(annotation)
        mapView.invalidate()
        return annotation
    }

    override fun deleteAll() {
        annotations.clear()
        mapView.invalidate()
    }

    override fun draw(canvas: Canvas, map: MapboxMap) {
        annotations.forEach {
            val image = it.iconImage ?: return@forEach
            val center = map.pixelForCoordinate(it.point)
            val halfWidth = (image.width * it.iconSize / 2).toFloat()
            val halfHeight = (image.height * it.iconSize / 2).toFloat()
            val x = center.x.toFloat()
            val y = center.y.toFloat()
            canvas.drawBitmap(image, null, RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight), paint)
        }
    }
}

fun AnnotationPlugin.createCircleAnnotationManager(): CircleAnnotationManager =
    register(CircleAnnotationManager(mapView))

fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager =
    register(PointAnnotationManager(mapView))
