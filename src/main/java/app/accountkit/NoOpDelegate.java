/*
 * Country delegate with no members, handed to the ads SDK by `AppInitializer`.
 */
package app.accountkit;

import app.ads.CountryDelegate;

/**
 * Empty listener.
 */
public final class NoOpDelegate implements CountryDelegate {

    NoOpDelegate() {

    }
}
