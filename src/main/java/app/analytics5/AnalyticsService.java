/*
 * Declares the operations an analytics backend offers: logging events with a Bundle of parameters,
 * setting a user id and default event parameters, managing conditional user properties, and
 * reading ids, time, limits and user properties.
 */
package app.analytics5;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsService {
    void clearConditionalUserProperty(String str);

    String getAppId();

    String getAppInstanceId();

    List getConditionalUserProperties(String origin, String name);

    long getCurrentTime();

    int getMaxUserPropertyCount(String str);

    String getGmpAppId();

    String getFirebaseInstanceId();

    Map getUserProperties(String origin, String propertyName, boolean includeInternalProperties);

    void logEvent(String origin, String name, Bundle bundle);

    void setUserId(String userId);

    void setConditionalUserProperty(String origin, String name, Bundle value);
    void setDefaultEventParameters(Bundle bundle);
}
