/*
 * Exposes playback control to remote callers through a Messenger. Incoming Messages are handled on
 * the main looper by handleIncoming, which maps msg.what to a Command, logs it to analytics, and
 * then registers or unregisters the caller's reply Messenger or toggles playback. Registered
 * clients get the current state when they register, and a StateMessage code each time the
 * PlaybackController's isPlaying LiveData changes. Dependencies come from the app graph in
 * onCreate, so every handler assumes onCreate has run. The observer is attached in onCreate and
 * removed in onDestroy, and failures while handling a message are recorded to Crashlytics rather
 * than thrown.
 */
package com.ralvalor.flow.player_remote;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.lifecycle.Observer;

import app.analytics3.AnalyticsEvents;
import app.premium.PremiumManager;

import kotlin.jvm.internal.Intrinsics;

import catalog.CatalogRepository;
import catalog.Objective;
import catalog.SoundScape;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvalor.flow.app.FlowApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

import playback2.PlaybackController;

public final class RemotePlayerService extends Service {

    /**
     * Binder returned by onBind. Its handler forwards every incoming Message to handleIncoming.
     */
    private final Messenger messenger = new Messenger(new IncomingHandler(this));
    /**
     * Reply Messengers of registered clients. It is touched only from the main-looper handler and
     * from the LiveData observer, so it needs no locking.
     */
    private final List<Messenger> clients = new ArrayList<>();

    /**
     * Built once so that the same instance can be removed in onDestroy; a new observer there would
     * not match the registered one.
     */
    private final Observer<Boolean> playingObserver = createPlayingObserver();
    private PlaybackController player;
    private CatalogRepository catalogRepository;
    private PremiumManager premiumUserManager;
    private AnalyticsEvents eventSender;

    /**
     * Static nested class with an explicit service reference. It runs on the main looper, so
     * message handling shares a thread with LiveData callbacks.
     */
    private static final class IncomingHandler extends Handler {

        private final RemotePlayerService service;

        public IncomingHandler(RemotePlayerService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            service.handleIncoming(msg);
        }
    }

    /**
     * Inbound codes carried in Message.what. Parsing matches only code, and wireName plays no part
     * in dispatch.
     */
    public enum Command {
        MSG_REGISTER_CLIENT(10, "register_client"),
        MSG_UNREGISTER_CLIENT(20, "unregister_client"),
        MSG_TOGGLE_PLAY_STATE(30, "toggle_play_state");

        private final String wireName;
        private final int code;

        Command(int code, String wireName) {
            this.code = code;
            this.wireName = wireName;
        }

        public final String getWireName() {
            return this.wireName;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Outbound codes sent as Message.what: 100 while playing, 200 otherwise.
     */
    public enum StateMessage {
        MSG_PLAYING_STATE(100, "playing_state"),
        MSG_NOT_PLAYING_STATE(200, "not_playing_state");

        private final int code;
        private final String wireName;

        StateMessage(int code, String name) {
            this.code = code;
            this.wireName = name;
        }

        public final int getCode() {
            return this.code;
        }
    }

    private Observer<Boolean> createPlayingObserver() {
        final RemotePlayerService service = this;
        return new Observer() {
            @Override
            public final void onChanged(Object obj) {
                onPlayingChanged(service, (Boolean) obj);
            }
        };
    }

    /**
     * Maps the LiveData value onto a StateMessage for every live client. A null value fails the
     * Kotlin non-null check and throws.
     */
    private static final void onPlayingChanged(RemotePlayerService service, Boolean playing) {
        Intrinsics.checkNotNullParameter(service, "this$0");
        Intrinsics.checkNotNullExpressionValue(playing, "playing");
        service.broadcastState(playing.booleanValue() ? StateMessage.MSG_PLAYING_STATE : StateMessage.MSG_NOT_PLAYING_STATE);
    }

    /**
     * Linear search by code. For example, what=30 yields MSG_TOGGLE_PLAY_STATE, while what=40
     * throws; handleIncoming catches that and reports it.
     */
    private Command parseCommand(Message msg) throws Exception {
        Command result = null;
        for (Command command : Command.values()) {
            boolean matches = command.getCode() == msg.what;
            if (matches) {
                result = command;
                break;
            }
        }
        if (result != null) {
            return result;
        }
        throw new Exception("Unknown message. Found " + msg.what);
    }

    private void handleIncoming(Message msg) {
        // Name for the system-set sendingUid, used only in analytics and error text. getNameForUid
        // returns null for an unknown uid, which becomes "unknown".
        final String senderName = getPackageManager().getNameForUid(msg.sendingUid);
        String sender = (senderName != null ? senderName : "unknown");
        try {
            Command command = parseCommand(msg);
            AnalyticsEvents analyticsEvents = this.eventSender;
            if (analyticsEvents == null) {
                // Throws if onCreate has not assigned eventSender, and the catch below then
                // reports it.
                Intrinsics.throwUninitializedPropertyAccessException("eventSender");
            }
            analyticsEvents.onRemoteMessageReceived(command, sender);
            switch (command) {
                case MSG_REGISTER_CLIENT:
                    Messenger replyTo = msg.replyTo;
                    // A register message without replyTo throws here and is reported, so null is
                    // never added to clients.
                    Intrinsics.checkNotNullExpressionValue(replyTo, "msg.replyTo");
                    registerClient(replyTo);
                    return;
                case MSG_UNREGISTER_CLIENT:
                    Messenger replyTo2 = msg.replyTo;
                    Intrinsics.checkNotNullExpressionValue(replyTo2, "msg.replyTo");
                    unregisterClient(replyTo2);
                    return;
                case MSG_TOGGLE_PLAY_STATE:
                    togglePlayState();
                    return;
            }
        } catch (Exception e) {
            // Every failure, including unknown codes and send errors to a newly registering
            // client, is wrapped with the sender name and recorded instead of crashing the
            // service.
            RuntimeException e2 = new RuntimeException("Error while handling message from " + sender, e);
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
    }

    /**
     * Duplicates are ignored through Messenger equality, which compares the underlying binders.
     */
    private void registerClient(Messenger msg) {
        if (this.clients.contains(msg)) {
            return;
        }
        PlaybackController playbackController = this.player;
        if (playbackController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        // The state is sent before the client is added, so if the send throws the client is never
        // registered.
        sendState(msg, ((Boolean) playbackController.isPlaying().getValue()).booleanValue() ? StateMessage.MSG_PLAYING_STATE : StateMessage.MSG_NOT_PLAYING_STATE);
        this.clients.add(msg);
    }

    /**
     * If the controller has no current soundscape, a random one is started instead of calling
     * togglePlayPause.
     */
    private void togglePlayState() {
        PlaybackController playbackController = this.player;
        if (playbackController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        Object current = playbackController.getCurrentSoundScapeLiveData().getValue();
        if (current == null) {
            playRandomTrack();
            return;
        }
        PlaybackController controller = this.player;
        if (controller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        controller.togglePlayPause();
    }

    private void unregisterClient(Messenger msg) {
        // Removal uses Messenger equality, and an unregistered Messenger is a no-op.
        this.clients.remove(msg);
    }

    /**
     * Takes the RELAX soundscapes, drops the premium ones for non-premium users, and passes the
     * whole list plus one random entry to the controller. If the filtered list is empty, random
     * throws and handleIncoming reports the error.
     */
    private void playRandomTrack() {
        CatalogRepository catalogRepository = this.catalogRepository;
        if (catalogRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("catalogRepository");
        }
        List<SoundScape> scapes = CollectionsKt.toMutableList((java.util.Collection<SoundScape>) catalogRepository.getSoundScapesFor(Objective.RELAX));
        PremiumManager premiumManager = this.premiumUserManager;
        if (premiumManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumUserManager");
            premiumManager = null;
        }
        if (!premiumManager.isPremium()) {
            // Example for a non-premium user: [A free, B premium, C free] becomes [A, C].
            Collection result = new ArrayList();
            for (Object element : scapes) {
                SoundScape scape = (SoundScape) element;
                if (!scape.isPremium()) {
                    result.add(element);
                }
            }
            scapes = (List<SoundScape>) result;
        }
        PlaybackController playbackController = this.player;

        if (playbackController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        playbackController.setSoundScapes(scapes, (SoundScape) CollectionsKt.random(scapes, Random.Default));
    }

    private void sendState(Messenger msg, StateMessage state) {
        try {
            // The Message has no target and carries only the state code in what.
            msg.send(Message.obtain(null, state.getCode()));
        } catch (Throwable thrown) {
            // The send failure, a RemoteException for an unreachable peer, propagates unchanged.
            // broadcastState drops that client, and handleIncoming reports it.
            throw rethrow(thrown);
        }
    }

    private void broadcastState(StateMessage state) {
        // Dead binders are pruned first. Any client whose send still fails is then removed through
        // the iterator, which avoids a ConcurrentModificationException.
        final DeadBinderFilter predicate = DeadBinderFilter.INSTANCE;
        CollectionsKt.removeAll(this.clients, predicate);
        for (Iterator<Messenger> it = this.clients.iterator(); it.hasNext(); ) {
            Messenger messenger = it.next();
            try {
                sendState(messenger, state);
            } catch (Exception e) {
                it.remove();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same Messenger binder.
        return this.messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlowApp.Companion companion = FlowApp.Companion;
        // onCreate runs before onBind, so the fields below are set before any message is handled.
        PlaybackController playbackController = companion.getGraph().getPlaybackController();
        this.player = playbackController;
        if (playbackController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        playbackController.isPlaying().observeForever(this.playingObserver);
        this.catalogRepository = companion.getGraph().getCatalogRepository();
        // Premium status is read from the graph's metrics provider.
        this.premiumUserManager = companion.getGraph().getMetricsProvider();
        this.eventSender = companion.getGraph().getAnalyticsEvents();
    }

    @Override
    public void onDestroy() {
        PlaybackController playbackController = this.player;
        if (playbackController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }
        // Detaching the observer stops the controller's LiveData from holding and calling this
        // destroyed service.
        playbackController.isPlaying().removeObserver(this.playingObserver);
        super.onDestroy();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes as it is and the declared
        // return value is never produced.
        throw (T) thrown;
    }
}
