/*
 * Packs three byte-sized components into one Int, so ordering, equality and hashing all reduce to
 * that single number, while toString rebuilds the dotted text from the separate fields.
 * Out-of-range components are rejected before packing, which keeps the mapping one-to-one.
 */
package k

/**
 * A version made of three components, each in the range 0..255.
 *
 * If any component is out of range, an [IllegalArgumentException]
 * will be thrown.
 *
 * Versions are compared by [version], which packs the three components into one number.
 * The string form joins the components with the `'.'` character.
 */
class Version(@JvmField val major: Int, @JvmField val minor: Int, @JvmField val patch: Int) : Comparable<Version> {
    @JvmField
    val version: Int

    init {
        // Each component must fit in one byte so the packed fields in version cannot overlap.
        if (major !in 0..255 ||
            minor !in 0..255 ||
            patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }

        // Example: 1.7.10 gives 65536 + 1792 + 10 = 67338.
        this.version = (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version): Int {
        // version is at most 16777215, so this subtraction cannot overflow and its sign gives the order.
        return this.version - other.version
    }

    override fun equals(other: Any?): Boolean {
        if(this === other){
            return true
        }
        if(other !is Version) {
            return false
        }
        // The same components always give the same packed number, so equals agrees with compareTo
        // returning zero.
        return version == other.version
    }

    override fun hashCode(): Int {
        // Returning the packed number keeps hashCode consistent with equals, and distinct versions
        // never share a hash.
        return version
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        @JvmField
        val CURRENT = Version(1,7,10)
    }
}
