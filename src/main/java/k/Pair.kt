/*
 * An immutable, Serializable value pair. equals and hashCode both depend only on first and second,
 * so they stay consistent, and a Pair works as a hash key as long as its values do.
 */
package k

import java.io.Serializable

/**
 * Holds two values, [first] and [second].
 */
class Pair<out A, out B>(@JvmField val first: A, @JvmField val second: B): Serializable {

    /**
     * Returns string representation of the [f_2] including its [first] and [second] values.
     */
    override fun toString(): String = "($first, $second)"

    /**
     * Equality compares only the two values; type arguments play no part.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        // Any Pair with equal values matches, whatever its declared type arguments, since those
        // are erased at runtime.
        if(other !is Pair<*, *>) return false

        if(this.first != other.first) return false
        if(this.second != other.second) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value counts as 0; for hashes 1 and 2 the result is 31 * 1 + 2 = 33.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
}
