package k

import java.io.Serializable
import kotlin.jvm.Volatile

/**
 * A [Lazy] value whose initializer runs at most once, under a lock,
 * and is dropped once the value is stored.
 */
class h_2<T>(initializer: () -> T, lock: Any?, flags: Int): Lazy<T>, Serializable {
    @JvmField
    var m: (() -> T)? = initializer

    @Volatile
    @JvmField
    var n: Any? = i_2.a

    // lock guarding the one-time initialization; always this instance
    @JvmField
    val o: Any = this

    override val value: T
        get() {
            // Once set, the volatile read returns the value without taking the lock.
            val v1 = n
            if (v1 !== i_2.a) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }
            return synchronized(o){
                // Checked again because another thread may have stored the value while this one
                // waited.
                val v2 = n
                if(v2 !== i_2.a){
                    @Suppress("UNCHECKED_CAST")
                    (v2 as T)
                }else {
                    // If the initializer throws, n stays unset and m is kept, so the next read
                    // retries.
                    val newValue = m!!()
                    n = newValue
                    // Dropping the initializer frees whatever it captured.
                    m = null
                    newValue
                }
            }
        }

    override fun isInitialized(): Boolean = n !== i_2.a

    /**
     * This never triggers initialization.
     */
    override fun toString(): String = if(isInitialized()) value.toString() else "Lazy value not initialized yet."
}
