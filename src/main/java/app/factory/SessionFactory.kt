/*
 * Builds a NavigationManagerImpl from TorreLio's shared context (cast to Application), listener,
 * experiments and offers.
 */
package app.factory

import android.app.Application
import app.torrelio.TorreLio

class SessionFactory {
    fun create(): NavigationManager =
        NavigationManagerImpl(
            TorreLio.sharedContext() as Application,
            TorreLio.sharedListener(),
            TorreLio.sharedExperiments(),
            TorreLio.sharedOffers(),
        )
}
