/*
 * Drives a card that appears when the network connection is lost and offers one of two actions:
 * opening downloads or replaying the current track. Card visibility comes from canReconnect and is
 * recomputed on attach, on refresh and whenever the NetworkMonitor reports a change. Title and
 * subtitle follow the current CardType through StringManager. The connection listener is
 * registered in attachView and removed in detachView, so its updates arrive only between those
 * calls. Methods that touch the view throw if none is attached, except setActionType, which checks
 * first.
 */
package com.ralvalor.flow.network_connection_card_view;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.R;

import strings.StringManager;

import mvp.BasePresenter;

import kotlin.NoWhenBranchMatchedException;

import network.NetworkMonitor;

import network.NetworkConnectionCardBroadcaster;
import networkcard.CardScreenListener;

import app.audio.PlayerTrack;
import app.audio.SoundPlayer;

public final class NetworkConnectionCardPresenterImpl extends BasePresenter<CardScreenListener> implements NetworkConnectionCardPresenter {
    private final NetworkConnectionCardBroadcaster broadcaster;
    private final NetworkMonitor.ConnectionListener connectionListener;
    private final NetworkMonitor networkConnectionManager;
    private final SoundPlayer player;
    private final StringManager stringManager;
    /**
     * Defaults to GO_TO_DOWNLOADS; setActionType changes it, and the card texts and performAction
     * follow it.
     */
    private NetworkConnectionCardView.CardType actionType;


    // region Init

    public NetworkConnectionCardPresenterImpl(NetworkConnectionCardBroadcaster networkConnectionCardBroadcaster, NetworkMonitor networkConnectionManager, SoundPlayer player, StringManager stringManager) {
        Intrinsics.checkNotNullParameter(networkConnectionCardBroadcaster, "networkConnectionCardBroadcaster");
        Intrinsics.checkNotNullParameter(networkConnectionManager, "networkConnectionManager");
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(stringManager, "stringManager");
        this.broadcaster = networkConnectionCardBroadcaster;
        this.networkConnectionManager = networkConnectionManager;
        this.player = player;
        this.stringManager = stringManager;

        // Created once so the same instance is passed to both addListener and removeListener.
        this.connectionListener = createConnectionListener();
        this.actionType = NetworkConnectionCardView.CardType.GO_TO_DOWNLOADS;
    }

    /**
     * Static bridge the anonymous listener uses to reach the private updateActionEnabled.
     */
    public static final void onConnectionChanged(NetworkConnectionCardPresenterImpl presenter) {
        presenter.updateActionEnabled();
    }

    // endregion


    // region Private

    private final NetworkMonitor.ConnectionListener createConnectionListener() {
        return new NetworkMonitor.ConnectionListener() {
            @Override
            public void onConnectionChanged() {
                NetworkConnectionCardPresenterImpl.onConnectionChanged(NetworkConnectionCardPresenterImpl.this);
            }
        };
    }

    private final boolean canReconnect() {
        // A ready monitor gives false whatever the connection state, which keeps the card hidden;
        // only an unready, disconnected monitor gives true.
        if (this.networkConnectionManager.isReady()) return false;
        return !this.networkConnectionManager.isConnected();
    }

    private final int getSubtitleResId() {
        switch (this.actionType) {
            case GO_TO_DOWNLOADS:
                return R.string.network_connection_card_view_go_to_downloads_subtitle;
            case RELOAD_PLAYER:
                return R.string.network_connection_card_view_reload_player_subtitle;
            default:
                // Thrown for any CardType without a case above; getTitleResId keeps the same
                // mapping.
                throw new NoWhenBranchMatchedException();
        }
    }

    private final int getTitleResId() {
        switch (this.actionType) {
            case GO_TO_DOWNLOADS:
                return R.string.network_connection_card_view_go_to_downloads_title;
            case RELOAD_PLAYER:
                return R.string.network_connection_card_view_reload_player_title;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private final void refreshView() {
        // Texts first, then visibility; both steps need an attached view.
        updateTexts();
        updateActionEnabled();
    }

    private final void updateActionEnabled() {
        CardScreenListener cardScreenListener = getView();
        Intrinsics.checkNotNull(cardScreenListener);
        cardScreenListener.setCardVisible(this.canReconnect());
    }

    private final void updateTexts() {
        CardScreenListener cardScreenListener = getView();
        Intrinsics.checkNotNull(cardScreenListener);
        cardScreenListener.setTitle(this.stringManager.getString(this.getTitleResId()));
        cardScreenListener = getView();
        Intrinsics.checkNotNull(cardScreenListener);
        cardScreenListener.setSubtitle(this.stringManager.getString(this.getSubtitleResId()));
    }

    // endregion


    // region Public API

    @Override
    public boolean isAvailable() {
        // The exact opposite of the card's visibility: available means the card is hidden.
        return !this.canReconnect();
    }

    @Override
    public void performAction() {
        switch (this.actionType) {
            case GO_TO_DOWNLOADS: {
                this.broadcaster.openDownloads();
                CardScreenListener cardScreenListener = getView();
                Intrinsics.checkNotNull(cardScreenListener);
                // The card is hidden right after the broadcaster is asked to open downloads, and
                // it shows again only when visibility is next recomputed.
                cardScreenListener.setCardVisible(false);
                break;
            }
            case RELOAD_PLAYER: {
                // The track the player currently holds; null leads to a toast instead of playback.
                PlayerTrack track = (PlayerTrack) this.player.getTrackLiveData().getValue();
                if (track == null) {
                    CardScreenListener cardScreenListener = getView();
                    Intrinsics.checkNotNull(cardScreenListener);
                    cardScreenListener.showToast("Oops nothing playing");
                } else {
                    // Starts that same track again through the player's default start helper, so
                    // the retry replays what was loaded.
                    SoundPlayer.SoundPlayerDefaults.start(this.player, track, null, 0L, null, 14, null);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setActionType(NetworkConnectionCardView.CardType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Passing the current type does nothing, so no text refresh happens.
        if (this.actionType == type) return;
        this.actionType = type;
        // Without a view the new type is only stored, and attachView later shows its texts through
        // refreshView.
        if (getView() == null) return;
        this.updateTexts();
    }

    @Override
    public void refresh() {
        // The monitor is marked ready before visibility is recomputed, so canReconnect reads the
        // updated state.
        this.networkConnectionManager.markReady();
        this.updateActionEnabled();
    }

    @Override
    public void attachView(CardScreenListener screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.attachView(screen);
        // The listener is added before the first refresh of texts and visibility.
        this.networkConnectionManager.addListener(this.connectionListener);
        this.refreshView();
    }

    @Override
    public void detachView(CardScreenListener screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        super.detachView(screen);
        // After removal, connection changes no longer trigger updateActionEnabled.
        this.networkConnectionManager.removeListener(this.connectionListener);
    }

    // endregion
}
