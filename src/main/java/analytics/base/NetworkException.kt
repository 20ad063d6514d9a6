/*
 * Error raised for failed HTTP sends, optionally wrapping the underlying cause.
 */
package analytics.base

class NetworkException(message: String, cause: Throwable? = null) : Exception(message, cause)
