package app.factory

import app.torrelio.TorreLio

class SessionFactory {
    /**
     * New manager per call, on the SDK's application context.
     */
    fun create(): NavigationManager =
        NavigationManagerImpl(
            TorreLio.sharedContext(),
            TorreLio.sharedListener(),
            TorreLio.sharedExperiments(),
            TorreLio.sharedOffers(),
        )
}
