/*
 * Creates a fresh DefaultOnBoardingStatus on each call, from the graph's context and the ads
 * onboarding manager.
 */
package app.onboarding3;

import app.ads.AdsSdk;
import com.ralvalor.flow.app.FlowApp;

public final class OnBoardingStatusFactory {
  public final OnBoardingStatus create() {
    return new DefaultOnBoardingStatus(FlowApp.Companion.getGraph().getContext(), AdsSdk.Companion.getOnBoardingManager());
  }
}
