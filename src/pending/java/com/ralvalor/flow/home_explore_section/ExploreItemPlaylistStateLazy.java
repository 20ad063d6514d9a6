/*
 * Deferred supplier that keeps an ExploreItemPlaylistView and, when invoked, returns that view's
 * PlaylistScreen through its static accessor, reading it again on every call.
 */
package com.ralvalor.flow.home_explore_section;

import bh.Lambda;

import kotlin.jvm.functions.Function0;

import app.soundscape.PlaylistScreen;

final class ExploreItemPlaylistStateLazy
        extends Lambda<PlaylistScreen>
        implements Function0<PlaylistScreen> {

    ExploreItemPlaylistStateLazy(ExploreItemPlaylistView exploreitemplaylistview) {
        super(0);
        playlistView = exploreitemplaylistview;
    }

    @Override
    public final PlaylistScreen invoke() {
        return ExploreItemPlaylistView.access$getScreenOf$p(playlistView);
    }

    final ExploreItemPlaylistView playlistView;
}
