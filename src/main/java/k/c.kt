package k

/**
 * A version made of three components, each in the range 0..255.
 *
 * If any component is out of range, an [IllegalArgumentException]
 * will be thrown.
 *
 * Versions are compared by [q], which packs the three components into one number.
 * The string form joins the components with the `'.'` character.
 */
class c(@JvmField val n: Int, @JvmField val o: Int, @JvmField val p: Int) : Comparable<c> {
    @JvmField
    val q: Int

    init {
        // Each component must fit in one byte so the packed fields in q cannot overlap.
        if (n !in 0..255 ||
            o !in 0..255 ||
            p !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $n.$o.$p")
        }

        // Example: 1.7.10 gives 65536 + 1792 + 10 = 67338.
        this.q = (n shl 16) + (o shl 8) + p
    }

    override fun compareTo(other: c): Int {
        // q is at most 16777215, so this subtraction cannot overflow and its sign gives the order.
        return this.q - other.q
    }

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        if(other !is c) {
            return false
        }
        return q == other.q
    }

    override fun hashCode(): Int {
        return q
    }

    override fun toString(): String {
        return "$n.$o.$p"
    }

    companion object {
        @JvmField
        val m = c(1,7,10)
    }
}
