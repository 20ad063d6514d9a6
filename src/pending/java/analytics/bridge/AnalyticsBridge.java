/*
 * Connects event logging and subscriber registration to an analytics source that becomes available
 * later. Until the source arrives, events go to a default logger and subscribers to a default
 * registry, and each subscriber is also remembered. Once the source appears, a listener is
 * registered on it and the remembered subscribers move to a new dispatcher. Events then switch to
 * a logger that times them at 500 ms. The handlers returned by the two getters read the current
 * field on every call, so callers holding them follow the switch.
 */
package analytics.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;

import analyticssource.AnalyticsSource;

import crashlog.CrashLogger;

import deferred.ComponentProvider;
import deferred.DeferredComponent;

import eventlog.DefaultEventLogger;
import eventlog.EventLogger;
import eventlog.SourceEventLogger;
import eventlog.SubscriberDispatcher;
import eventlog.TimedEventLogger;

import eventsubscribers.DefaultSubscriberRegistry;
import eventsubscribers.EventSubscriber;
import eventsubscribers.SubscriberRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsBridge {

    /**
     * Guarded by this; it grows only while the registry is still the default one.
     */
    private final List<EventSubscriber> pendingListeners;
    @NonNull
    private final DeferredComponent<AnalyticsSource> analyticsProvider;

    /**
     * Replaced once, under the lock, in onProviderAvailable; volatile so forwardEvent sees the new
     * logger without locking.
     */
    @NonNull
    private volatile SubscriberRegistry listenerHolder;
    @NonNull
    private volatile EventLogger eventListener;

    public AnalyticsBridge(@NonNull final DeferredComponent<AnalyticsSource> analyticsDeferred) {
        this(analyticsDeferred, new DefaultSubscriberRegistry(), new DefaultEventLogger());
    }

    public AnalyticsBridge(@NonNull final DeferredComponent<AnalyticsSource> analyticsProvider, @NonNull final SubscriberRegistry listenerHolder, @NonNull final EventLogger eventListener) {
        this.analyticsProvider = analyticsProvider;
        this.listenerHolder = listenerHolder;
        this.pendingListeners = new ArrayList<>();
        this.eventListener = eventListener;
        subscribeWhenAvailable();
    }

    private void subscribeWhenAvailable() {
        analyticsProvider.whenAvailable(this::onProviderAvailable);
    }

    private void forwardEvent(final String name, final Bundle params) {
        eventListener.logEvent(name, params);
    }

    private void addPendingListener(final EventSubscriber listener) {
        synchronized (this) {
            if (listenerHolder instanceof DefaultSubscriberRegistry) {
                pendingListeners.add(listener);
            }
            listenerHolder.register(listener);
        }
    }

    private void onProviderAvailable(@NonNull final ComponentProvider connectorProvider) {
        CrashLogger.getInstance().debug("AnalyticsConnector now available.");
        final AnalyticsSource analytics = (AnalyticsSource) connectorProvider.get();
        final SourceEventLogger pendingEvents = new SourceEventLogger(analytics);
        final AnalyticsMessageListener listener = new AnalyticsMessageListener();
        // If neither origin registers, the method returns before touching the fields, so events
        // and subscribers stay on the defaults for good.
        if (registerForOrigin(analytics, listener) == null) {
            CrashLogger.getInstance().warning("Could not register Firebase Analytics listener; a listener is already registered.");
            return;
        }
        CrashLogger.getInstance().debug("Registered Firebase Analytics listener.");

        final SubscriberDispatcher eventHandler = new SubscriberDispatcher();
        final TimedEventLogger batchedEventHandler = new TimedEventLogger(pendingEvents, 500, TimeUnit.MILLISECONDS);
        // Uses the same lock as addPendingListener, so a subscriber added during the swap is
        // either replayed here or registered directly on the new dispatcher afterwards.
        synchronized (this) {
            for (final EventSubscriber pendingListener : pendingListeners) {
                eventHandler.register(pendingListener);
            }
            listener.setDefaultTarget(eventHandler);
            listener.setCrashlyticsTarget(batchedEventHandler);
            listenerHolder = eventHandler;
            eventListener = batchedEventHandler;
        }
    }

    private static AnalyticsSource.Registration registerForOrigin(@NonNull final AnalyticsSource analyticsConnector, @NonNull final AnalyticsMessageListener listener) {
        // Tries the "clx" origin first and falls back to "crash"; null comes back only if both
        // refuse.
        AnalyticsSource.Registration registration = analyticsConnector.register("clx", listener);
        if (registration == null) {
            CrashLogger.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registration = analyticsConnector.register("crash", listener);
            if (registration != null) {
                CrashLogger.getInstance().warning("A new version of the Google Analytics for Firebase SDK is now available. For improved "
                        + "performance and compatibility with Crashlytics, please update to the latest "
                        + "version.");
            }
        }
        return registration;
    }

    @NonNull
    public EventLogger getEventHandler() {
        // A method reference, so each call goes through forwardEvent and picks up whichever logger
        // is current at that moment.
        return this::forwardEvent;
    }

    @NonNull
    public SubscriberRegistry getListenerRegistrar() {
        return this::addPendingListener;
    }
}
