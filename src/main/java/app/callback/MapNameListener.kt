/*
 * Callback passing an integer position to the implementer's mapName handler.
 */
package app.callback

interface MapNameListener {
    fun mapName(position: Int)
}
