/*
 * Abstraction answering whether a network connection is currently available.
 */
package app.analytics4;

interface ConnectivityChecker {
    boolean isConnected();
}
