/*
 * onCreate configures the MapView and then adds overlays in a fixed order: the paths, then every
 * country box, then every label. osmdroid draws overlays in list order, so later ones appear on
 * top. The country data comes from a CSV asset that is read on the main thread when the screen is
 * created.
 */
package gps.navigation.maps.directions.location.finder.pro.world_3d

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import gps.navigation.maps.directions.location.finder.pro.R
import gps.navigation.maps.directions.location.finder.pro.activities.Globe3D.MoreInfoActivity
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline

/**
 * The "3D Globe Explorer" on the osmdroid world map: paths (the Equator and the two tropics),
 * a polygon round each country and its name as a label; a label opens MoreInfoActivity.
 */
class PathsPolygonsLabelsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Configuration.getInstance().userAgentValue = packageName
        setContentView(R.layout.activity_paths_polygons_labels)
        val map = findViewById<MapView>(R.id.globe)
        map.setMultiTouchControls(true)
        // One world top to bottom, so each label is drawn on the copy its polygon is drawn on.
        map.isVerticalMapRepetitionEnabled = false
        // Zoom 1.5 is both the minimum and the starting zoom, so the user cannot zoom out past the
        // opening whole-world view.
        map.minZoomLevel = 1.5
        map.controller.setZoom(1.5)
        map.controller.setCenter(GeoPoint(20.0, 20.0))
        addPaths(map)
        addCountries(map)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
    }

    /** The Equator and the tropics of Cancer and Capricorn, each a line round the world. */
    private fun addPaths(map: MapView) {
        // 23.44 is the tropics' latitude in degrees, north and south; both tropics share the
        // orange colour.
        for ((latitude, color) in listOf(0.0 to Color.RED, 23.44 to Color.rgb(255, 143, 0), -23.44 to Color.rgb(255, 143, 0))) {
            val path = Polyline()
            // Points every 30 degrees from -180 to 180 make 13 points, so each line spans the
            // whole map width.
            path.setPoints((-180..180 step 30).map { GeoPoint(latitude, it.toDouble()) })
            path.outlinePaint.color = color
            path.outlinePaint.strokeWidth = 4f
            map.overlays.add(path)
        }
    }

    /**
     * One row per country in assets/countries_3d.csv: its name, the label's point, then its
     * north, east, south and west bounds, which the polygon follows. Labels go above all polygons.
     */
    private fun addCountries(map: MapView) {
        val labels = ArrayList<Marker>()
        // drop(1) skips the header row.
        for (line in assets.open("countries_3d.csv").bufferedReader().readLines().drop(1)) {
            val cell = line.split(",")
            // Columns 3 to 6; values 10, 20, 0 and 5 give the corners (10,5), (10,20), (0,20) and
            // (0,5).
            val (north, east, south, west) = cell.subList(3, 7).map { it.toDouble() }
            val outline = Polygon()
            outline.points = listOf(GeoPoint(north, west), GeoPoint(north, east), GeoPoint(south, east), GeoPoint(south, west))
            // An alpha of 60 out of 255 keeps the fill translucent, so the base map shows through.
            outline.fillPaint.color = Color.argb(60, 21, 101, 192)
            outline.outlinePaint.color = Color.rgb(21, 101, 192)
            outline.outlinePaint.strokeWidth = 2f
            map.overlays.add(outline)

            val label = Marker(map)
            // Columns 1 and 2 are the label's latitude and longitude, which can differ from the
            // box's centre.
            label.position = GeoPoint(cell[1].toDouble(), cell[2].toDouble())
            label.setTextIcon(cell[0])
            label.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            label.setOnMarkerClickListener { _, _ ->
                startActivity(Intent(this, MoreInfoActivity::class.java).putExtra("country", cell[0]))
                // Returning true consumes the tap, so it does not fall through to the overlays
                // beneath.
                true
            }
            labels.add(label)
        }
        // Added after the loop so that every label sits above every box, not just above its own.
        map.overlays.addAll(labels)
    }
}
