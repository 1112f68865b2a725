/*
 * Callback contract reporting to an implementer whether an ad loaded or failed.
 */
package app.callback

interface AdLoadListener {
    fun adLoad()
    fun adFail()
}
