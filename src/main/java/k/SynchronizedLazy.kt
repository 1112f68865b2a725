/*
 * Provides a lazily computed value that many threads can read, by double-checked locking: value
 * reads the volatile _value first and takes the lock only while it still holds the
 * UNINITIALIZED_VALUE marker. Under the lock it runs initializer, stores the result and then drops
 * initializer. isInitialized and toString only compare _value with the marker.
 */
package k

import java.io.Serializable
import kotlin.jvm.Volatile

/**
 * A [Lazy] value whose initializer runs at most once, under a lock,
 * and is dropped once the value is stored.
 */
class SynchronizedLazy<T>(initializer: () -> T, lock: Any?, flags: Int): Lazy<T>, Serializable {
    /**
     * Non-null until a read stores a value, and read only inside the lock while _value is still
     * the marker, so the !! there always finds it set.
     */
    @JvmField
    var initializer: (() -> T)? = initializer

    /**
     * Volatile so a reader that skips the lock still sees the stored value once it is there.
     */
    @Volatile
    @JvmField
    var _value: Any? = UNINITIALIZED_VALUE

    // lock guarding the one-time initialization; always this instance
    @JvmField
    val lock: Any = this

    override val value: T
        get() {
            // Once set, the volatile read returns the value without taking the lock.
            val v1 = _value
            if (v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }
            return synchronized(lock){
                // Checked again because another thread may have stored the value while this one
                // waited.
                val v2 = _value
                if(v2 !== UNINITIALIZED_VALUE){
                    @Suppress("UNCHECKED_CAST")
                    (v2 as T)
                }else {
                    // If the initializer throws, _value stays unset and initializer is kept, so the next read
                    // retries.
                    val newValue = initializer!!()
                    _value = newValue
                    // Dropping the initializer frees whatever it captured.
                    initializer = null
                    newValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    /**
     * This never triggers initialization.
     */
    override fun toString(): String = if(isInitialized()) value.toString() else "Lazy value not initialized yet."
}
