package k

/**
 * The "not yet initialised" marker of [SynchronizedLazy]: a value that no initializer returns.
 */
object UNINITIALIZED_VALUE
