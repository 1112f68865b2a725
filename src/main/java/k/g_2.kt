package k

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful or unsuccessful
 * execution of an operation; a failure is wrapped in [g_2.a].
 */
class g_2<out T> : Serializable {
    companion object {

        /**
         * Only a failure wrapper yields its Throwable; any other value, including null, gives
         * null.
         */
        @JvmStatic
        fun a(value: Any?): Throwable? = when(value) {
            is g_2.a -> value.m
            else -> null
        }
    }

    class a(exception: Throwable): Serializable {
        @JvmField
        val m: Throwable = exception

        /**
         * Two failures are equal when their Throwables are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is a && this.m == other.m
        }

        override fun hashCode(): Int {
            return m.hashCode()
        }

        override fun toString(): String {
            return "Failure($m)"
        }
    }
}
