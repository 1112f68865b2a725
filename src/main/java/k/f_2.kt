package k

import java.io.Serializable

/**
 * Holds two values, [m] and [n].
 */
class f_2<out A, out B>(@JvmField val m: A, @JvmField val n: B): Serializable {

    /**
     * Returns string representation of the [f_2] including its [m] and [n] values.
     */
    override fun toString(): String = "($m, $n)"

    /**
     * Equality compares only the two values; type arguments play no part.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is f_2<*, *>) return false

        if(this.m != other.m) return false
        if(this.n != other.n) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value counts as 0; for hashes 1 and 2 the result is 31 * 1 + 2 = 33.
        var result = m?.hashCode() ?: 0
        result = 31 * result + (n?.hashCode() ?: 0)
        return result
    }
}
