/*
 * Drives a MapView that shows one alarm location. loadMap creates the view and requests the map
 * asynchronously, and onMapReady stores the configured map. showLocation records coordinates and a
 * title and, once the map exists, clears it, places a marker and moves the camera there. Because
 * showLocation can run before the map is ready, onMapReady replays it with the stored values. The
 * customMarkers flag chooses between a pin drawable and a path that uses a custom info window with
 * a drawn triangle pointer.
 */
package app.alarm.ui2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callbacks.ViewIds
import ch.nornetor.smartalarmv2.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class AlarmMapController(val mapView: MapView) : OnMapReadyCallback {

    /**
     * Null until onMapReady runs; showLocation only touches the map once this is set.
     */
    private var map: GoogleMap? = null
    /**
     * Last requested coordinates, kept so onMapReady can draw a location requested before the map
     * was ready; a null in either one means nothing is drawn.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Read in two places: onMapReady installs the info window adapter only if this is already true
     * at that moment, and showLocation checks it on every call.
     */
    private var customMarkers = false
    private var title: String = ""

    /**
     * Called by the map library after getMapAsync; configures the UI, stores the map and then
     * replays the latest showLocation request.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        MapsInitializer.initialize(mapView.context)

        this.map = googleMap?.apply {
            uiSettings?.apply {
                isCompassEnabled = false
                isZoomControlsEnabled = false
                isMapToolbarEnabled = false
            }

            // Adjust position of Map buttons
            setPadding(0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15f, mapView.context.resources.displayMetrics).toInt(), 0, 0)

            if (customMarkers) {
                setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                    override fun getInfoWindow(marker: Marker): View {
                        return View(null)
                    }

                    @SuppressLint("InflateParams")
                    override fun getInfoContents(marker: Marker): View {
                        // Setting up the infoWindow with current's marker info
                        val infoWindow = LayoutInflater.from(mapView.context).inflate(R.layout.alarm_map_content, null, true)
                        // The marker title comes from the title passed to showLocation in the
                        // customMarkers branch.
                        infoWindow.findViewById<TextView>(ViewIds.map_info_title).text = marker.title

                        // Draw pointer for InfoWindow
                        val width = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 15f, infoWindow.context.resources.displayMetrics).toInt()
                        val height = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10f, infoWindow.context.resources.displayMetrics).toInt()
                        // The pointer bitmap is 15dp wide and 10dp high, e.g. 30 by 20 pixels at
                        // density 2.
                        val backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        backBitmap.density = DisplayMetrics.DENSITY_DEFAULT
                        val canvas = Canvas(backBitmap)
                        val paint = Paint().apply {
                            color = Color.WHITE
                            style = Paint.Style.FILL_AND_STROKE
                            strokeWidth = 2f
                        }
                        val y = canvas.height.toFloat()
                        val x = canvas.width.toFloat()
                        // Triangle from the top-left corner to the bottom middle to the top-right
                        // corner, so it points downward; on a 30x20 bitmap the tip is at (15, 20).
                        val path = Path().apply {
                            moveTo(0f, 0f)
                            lineTo(x / 2, y)
                            lineTo(x, 0f)
                            close()
                        }
                        canvas.drawPath(path, paint)
                        // Replaces the pointer image in the freshly inflated layout each time the
                        // window contents are requested.
                        infoWindow.findViewById<ImageView>(ViewIds.map_info_pointer).setImageBitmap(backBitmap)

                        return infoWindow
                    }
                })
            }
        }

        // Set map's marker's position if exists
        showLocation(latitude, longitude, title)
    }

    /**
     * Call before expecting a map: onCreate gets a null saved state, and the map arrives later
     * through onMapReady on this controller.
     */
    fun loadMap() {
        mapView.onCreate(null)
        mapView.getMapAsync(this)
    }

    /**
     * The arguments are stored before any check, so a later onMapReady always draws the most
     * recent request, even if this call drew nothing.
     */
    fun showLocation(latitude: Double?, longitude: Double?, title: String) {
        this.latitude = latitude
        this.longitude = longitude
        this.title = title

        // A null coordinate returns here without clearing the map, so an earlier marker stays
        // visible.
        latitude ?: return
        longitude ?: return

        map?.apply {
            // Clearing first keeps the map to the markers added by this call.
            clear()

            if (customMarkers) {
                // Tiny 1x1 marker carrying the title
                val tinyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                addMarker(MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .title(title)
                        .icon(BitmapDescriptorFactory.fromBitmap(tinyBitmap))
                )?.remove()     // then delete that one
            } else {
                // The pin resource is decoded again on every call.
                val mapIcon = BitmapFactory.decodeResource(mapView.resources, R.drawable.map_pin)
                addMarker(MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(mapIcon))
                )
            }

            // Centres on the point at zoom 15; moveCamera jumps there without animation.
            val position = CameraUpdateFactory.newLatLngZoom(
                    LatLng(latitude, longitude), 15f)
            moveCamera(position)
        }
    }
}
