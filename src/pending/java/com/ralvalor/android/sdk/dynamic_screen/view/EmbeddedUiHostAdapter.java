/*
 * Listener type whose only content is a public final reference to the EmbeddedUiHostImpl given to
 * its constructor.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import app.ads.LayerObservable;

/**
 * Adapter for {@link SolleVikEmbeddedUiHostView.EmbeddedUiHostImpl}
 */
public final class EmbeddedUiHostAdapter implements LayerObservable.LayerObservableListener {
	public final SolleVikEmbeddedUiHostView.EmbeddedUiHostImpl host;

	public EmbeddedUiHostAdapter(SolleVikEmbeddedUiHostView.EmbeddedUiHostImpl host) {
		// Stored as given; null is not checked.
		this.host = host;
   }
}
