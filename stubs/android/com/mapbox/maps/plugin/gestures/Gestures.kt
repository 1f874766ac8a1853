// Stand-in for the Mapbox Maps SDK's gestures plugin (v10 API shape), which no registry here
// serves: only the map click listeners the app adds and removes. The stand-in MapView reports
// taps to them.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap

fun interface OnMapClickListener {
    /**
     * Returns true when the click is consumed, which stops the listeners after this one.
     */
    fun onMapClick(point: Point): Boolean
}

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) {
    addClickListener(listener)
}

fun MapboxMap.removeOnMapClickListener(listener: OnMapClickListener) {
    removeClickListener(listener)
}
