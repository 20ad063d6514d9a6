/*
 * Builds a ContextDrawableResolver over the Context held by the application-wide FlowApp graph.
 */
package drawable;

import app.container.AppContainer;
import com.ralvalor.flow.app.FlowApp;

public final class DrawableResolverProvider {
  
  public final DrawableResolver createResolver() {
    AppContainer container = FlowApp.Companion.getGraph();
    return new ContextDrawableResolver(container.getContext());
  }
}
