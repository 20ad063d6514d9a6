/*
 * Builds a new DefaultDaysCounterManager on each call from the app graph. It is backed by the
 * private "days_counter" preferences file and uses the ads onboarding manager, the time provider
 * and the debug settings.
 */
package app.daycounter;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdsSdk;
import app.container.AppContainer;
import com.ralvalor.flow.app.FlowApp;

public final class DaysCounterFactory {

  public final DaysCounterManager create() {
    AppContainer graph = FlowApp.Companion.getGraph();
    SharedPreferences preferences =
        graph.getContext().getSharedPreferences("days_counter", Context.MODE_PRIVATE);
    return new DefaultDaysCounterManager(
        preferences,
        AdsSdk.Companion.getOnBoardingManager(),
        graph.getTimeProvider(),
        graph.getDebugSettings());
  }
}
