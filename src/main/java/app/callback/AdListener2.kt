/*
 * Implementers react to an ad request's outcome through two argument-free calls.
 */
package app.callback

/**
 * Told whether an ad loaded or failed; no reason is passed.
 */
interface AdListener2 {
    fun adLoad()
    fun adFail()
}
