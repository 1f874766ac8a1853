package com.pelbetra.base.utils

import com.mapbox.maps.MapView
import com.mapbox.maps.Style

object MapBoxUtils {

    /**
     * Gets [mapView] ready to show a place: the streets style, loaded once.
     */
    fun prepare(mapView: MapView) {
        val map = mapView.getMapboxMap()
        if (map.getStyle() == null) {
            map.loadStyleUri(Style.MAPBOX_STREETS)
        }
    }
}
