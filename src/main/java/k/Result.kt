/*
 * Result itself has no fields. A value is either a plain object or a Failure, and exceptionOrNull
 * tells the two apart by type. Failure is Serializable, but it survives serialization only if its
 * Throwable does.
 */
package k

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful or unsuccessful
 * execution of an operation; a failure is wrapped in [Result.Failure].
 */
class Result<out T> : Serializable {
    companion object {

        /**
         * Only a failure wrapper yields its Throwable; any other value, including null, gives
         * null.
         */
        @JvmStatic
        fun exceptionOrNull(value: Any?): Throwable? = when(value) {
            is Failure -> value.exception
            else -> null
        }
    }

    class Failure(exception: Throwable): Serializable {
        @JvmField
        val exception: Throwable = exception

        /**
         * Two failures are equal when their Throwables are equal.
         */
        override fun equals(other: Any?): Boolean {
            // Throwable does not override equals, so unless the exception class does, two failures
            // are equal only when they wrap the same instance.
            return other is Failure && this.exception == other.exception
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String {
            return "Failure($exception)"
        }
    }
}
