/*
 * Screen operations that the quick-start presenter drives. The setters fill content when the view
 * attaches, and the show methods open a screen or playlist after a click.
 */
package app.quickstart;

import java.util.List;

import app.flow.state.FlowStateLevel;
import catalog.QuickStart;
import playlist.Playlist;

public interface QuickStartView {
    void setFlowState(final FlowStateLevel flowState);

    void showQuickStart();

    void setQuickStartFlows(final List<QuickStart> flows);

    void showCurrentFlow(final Playlist currentPlaylist);

    /**
     * Receives the daily playlists for the sleep, relax and focus objectives, in that order.
     */
    void showObjectivePlaylists(final Playlist sleepPlaylist,
                                final Playlist relaxPlaylist,
                                final Playlist focusPlaylist);

    void showFlowPlaylist(final Playlist catalogPlaylist);

    void showObjectivePlaylist(final Playlist playlist);

    void showPremiumBanner();

    void setAbTestEnabled(final boolean enabled);

    void showFlowStateScreen();

    void setPremiumBannerVisible(final boolean visible);
}
