/*
 * Callback handing a parking save's title address, location text and notes onward.
 */
package app.callback

interface ParkingSaveListener {
    fun saveParking(titleAddress: String, myLocation: String, notes: String)
}
