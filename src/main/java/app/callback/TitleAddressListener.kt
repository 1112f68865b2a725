/*
 * Callback delivering one address string to the implementer's titleAddress handler.
 */
package app.callback

interface TitleAddressListener {
    fun titleAddress(address: String)
}
