/*
 * Adds a dynamic_screens string parameter holding the JSON {"version":3} to analytics events, but
 * only while the ads config store is SYNCHRONIZED. Otherwise the builder is left untouched, and a
 * JSONException is logged rather than thrown.
 */
package app.account;

import app.ads.AdsSdk;
import app.ads.SyncController;
import app.analytics4.AnalyticsEvent;
import app.analytics4.EventParameter;
import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class DynamicScreensInterceptor implements EventParameter {

  @Override
  public void apply(AnalyticsEvent.Builder builder) {
    if (AdsSdk.getConfigStore().getState() != SyncController.SyncState.SYNCHRONIZED) {
      return;
    }
    try {
      JSONObject obj = new JSONObject();
      obj.put("version", 3);
      builder.putString("dynamic_screens", obj.toString());
    } catch (JSONException e) {
      Logger.error("EventInterceptor", "error while intercepting event builder.", e);
    }
  }
}
