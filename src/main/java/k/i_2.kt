package k

/**
 * The "not yet initialised" marker of [h_2]: a value that no initializer returns.
 */
object i_2 {
    @JvmField
    val a = Any()
}
