/*
 * Each call builds a new resource-backed density provider over the shared context.
 */
package density;

import app.torrelio.TorreLio;

public final class DensityProviderFactory {
  public final DensityProvider create() {
    return new ResourceDensityProvider(TorreLio.sharedContext());
  }
}
