/*
 * Open Exception subclass taking a message and an optional cause that defaults to null.
 */
package app.errors

open class ChainedException(message: String, cause: Throwable? = null) : Exception(message, cause)
