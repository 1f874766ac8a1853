/*
 * Shows an event's location as a map plus address text, with the level of detail depending on
 * whether the viewer attends. setUpView picks the description, visibility and address tap action,
 * then calls configureMap when the event has coordinates. configureMap clears earlier markers and
 * the map tap handler, draws either a shaded circle or a pin, centres the camera and places the
 * MapView in the container. The MapView and both annotation managers are created lazily and reused
 * across calls, so the view can be set up again for another event.
 */
package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.ResourceOptionsManager
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createCircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.removeOnMapClickListener
import com.pelbetra.base.R
import com.pelbetra.base.databinding.ViewEventLocationBinding
import com.pelbetra.base.models.Event
import com.pelbetra.base.models.EventAttendee
import com.pelbetra.base.utils.BitmapUtils
import com.pelbetra.base.utils.IntentFactory
import com.pelbetra.base.utils.MapBoxUtils

class EventLocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    // views
    val binding by lazy { ViewEventLocationBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Built in code and lazily, so it is constructed only after init has registered the Mapbox
     * key.
     */
    val mapView by lazy { MapView(context) }
    private val pointAnnotationManager by lazy { mapView.annotations.createPointAnnotationManager() }
    private val circleAnnotationManager by lazy { mapView.annotations.createCircleAnnotationManager() }
    private var mapClickListener: OnMapClickListener? = null

    init {
        // Sets the public key from resources as the default Mapbox resource options, which map
        // views created afterwards use.
        ResourceOptionsManager.getDefault(context, context.getString(R.string.mapbox_public_key))
    }

    fun setUpView(event: Event, eventAttendee: EventAttendee?) {
        // Also true for a null attendee, so only an attendee whose isAttending returns true gets
        // the exact view.
        val isNotAttending = eventAttendee?.isAttending() != true
        // Non-attendees see the coarse description from locationComponents, and attendees see the
        // full location string. Either may be null, which leaves the address text empty.
        val locationDescription: String? = if (isNotAttending) {
            event.locationComponents?.locationDescription
        } else {
            event.location
        }
        // Without coordinates no map is configured and the container keeps whatever it held, while
        // the text fields below are still updated.
        event.getCoordinates()?.let { geoLocation ->
            configureMap(
                location = geoLocation,
                restricted = isNotAttending,
                pinLabel = locationDescription
            )
        }
        binding.viewEventLocationAddress.text = locationDescription
        binding.viewEventLocationName.text = event.locationName

        // set visibilites
        binding.viewEventLocationName.isVisible = isNotAttending.not()
        // The location name is shown only to attendees, and the disclaimer only to everyone else.
        binding.viewEventLocationDisclaimer.isVisible = isNotAttending

        // Only attendees may open the exact location; a listener of an earlier call goes.
        binding.viewEventLocationAddress.setOnClickListener(null)
        if (isNotAttending.not()) {
            event.getCoordinates()?.let { geoLocation ->
                binding.viewEventLocationAddress.setOnClickListener {
                    context.startActivity(
                        IntentFactory.showMap(geoLocation, locationDescription)
                    )
                }
            }
        }
    }

    /**
     * Both modes centre on the exact point. restricted only chooses between a translucent circle
     * with no tap action and a pin whose tap opens the location in a maps app.
     */
    protected fun configureMap(
        location: Location,
        restricted: Boolean,
        pinLabel: String?,
    ) {
        val point = Point.fromLngLat(
            location.longitude,
            location.latitude
        )
        MapBoxUtils.prepare(mapView)

        // Clears the markers and the map tap of any earlier call so repeated setUp calls do not
        // stack them.
        circleAnnotationManager.deleteAll()
        pointAnnotationManager.deleteAll()
        mapClickListener?.let { mapView.getMapboxMap().removeOnMapClickListener(it) }
        mapClickListener = null

        if (restricted) {
            // draw a circle
            val circleOpacityRgb = Color.argb(50, 0, 0, 0)
            // Circle radius is given in screen pixels, so the circle keeps the same on-screen size
            // at every zoom level.
            val circleAnnotationOptions: CircleAnnotationOptions = CircleAnnotationOptions()
                .withPoint(point)
                .withCircleRadius(45.0)
                .withCircleColor(circleOpacityRgb)
            circleAnnotationManager.create(circleAnnotationOptions)
        } else {
            // draw a point
            val bitmap = BitmapUtils.getBitmap(context, R.drawable.ic_meetup_red)
            // If the drawable yields no bitmap, no pin is drawn, but the tap handler below is
            // still added. Icon size 0.5 draws the bitmap at half its size.
            bitmap?.let { image ->
                PointAnnotationOptions()
                    .withPoint(point)
                    .withIconImage(image)
                    .withIconSize(0.5)
                    .let { options ->
                        pointAnnotationManager.create(options)
                    }
            }
            // open the location in a maps app when the map is tapped
            mapClickListener = OnMapClickListener {
                context.startActivity(
                    IntentFactory.showMap(location, pinLabel)
                )
                // Returning false leaves the click unconsumed, so other map click listeners still
                // receive it.
                return@OnMapClickListener false
            }.also { mapView.getMapboxMap().addOnMapClickListener(it) }
        }
        // Zoom 12 is used in both modes.
        val cameraOptions = CameraOptions.Builder()
            .center(point)
            .zoom(12.0)
            .build()
        mapView.getMapboxMap().setCamera(cameraOptions)

        // show map
        binding.viewEventLocationMapContainer.removeAllViews()
        // Emptying the container first leaves exactly one MapView in it, since the same lazily
        // built MapView is re-added on every call.
        binding.viewEventLocationMapContainer.addView(mapView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }
}
