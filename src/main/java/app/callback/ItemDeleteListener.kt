/*
 * Single-method callback for removing a list item identified by its position.
 */
package app.callback

interface ItemDeleteListener {
    fun deleteItem(position: Int)
}
