/*
 * Both constructor values are optional, and each label falls back to "-" when its value or the
 * object holding it is null. A DialogFragment that the system recreates is built with these
 * defaults, so after recreation every field shows "-".
 */
package app.location.gps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.model.SatellitePosition
import app.model.SatellitesResponse
import app.satellite.ui.DialogInfoSatelliteBinding

/**
 * Satellite Finder's info dialog (dialog_info_satellite): the chosen satellite's name and id and its
 * position, azimuth, elevation and right ascension as seen from the user; the close button dismisses it.
 */
class SatelliteInfoDialog(
    private val satellite: SatellitesResponse.Above? = null,
    private val position: SatellitePosition.Position? = null
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached to container, because the DialogFragment attaches the returned
        // view itself.
        val binding = DialogInfoSatelliteBinding.inflate(inflater, container, false)
        binding.tvNameLabel.text = satellite?.satname ?: "-"
        // Numbers are shown through toString, with no rounding or units added.
        binding.tvSatelliteIdLabel.text = satellite?.satid?.toString() ?: "-"
        binding.tvLatitudeLabel.text = position?.satlatitude?.toString() ?: "-"
        binding.tvLongitudeLabel.text = position?.satlongitude?.toString() ?: "-"
        binding.tvAltitudeLabel.text = position?.sataltitude?.toString() ?: "-"
        binding.tvAzimuthLabel.text = position?.azimuth?.toString() ?: "-"
        binding.tvElevationLabel.text = position?.elevation?.toString() ?: "-"
        binding.tvRaLabel.text = position?.ra?.toString() ?: "-"
        binding.btnClose.setOnClickListener { dismiss() }
        return binding.root
    }
}
