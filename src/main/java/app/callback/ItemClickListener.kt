/*
 * Callback letting a list item request deletion by position, or viewing of its entry.
 */
package app.callback

import app.model.ParkingEntry

interface ItemClickListener {
    fun deleteItem(position: Int)
    fun viewItem(entry: ParkingEntry)
}
