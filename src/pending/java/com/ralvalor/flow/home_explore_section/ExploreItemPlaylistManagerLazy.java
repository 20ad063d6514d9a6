/*
 * Deferred supplier that keeps an ExploreItemPlaylistView and, when invoked, returns that view's
 * PlaylistPresenterContract through its static accessor, reading it again on every call.
 */
package com.ralvalor.flow.home_explore_section;

import bh.Lambda;

import kotlin.jvm.functions.Function0;

import app.soundscape.PlaylistPresenterContract;

final class ExploreItemPlaylistManagerLazy
        extends Lambda<PlaylistPresenterContract>
        implements Function0<PlaylistPresenterContract> {

    ExploreItemPlaylistManagerLazy(ExploreItemPlaylistView exploreitemplaylistview) {
        super(0);
        playlistView = exploreitemplaylistview;
    }

    @Override
    public final PlaylistPresenterContract invoke() {
        return ExploreItemPlaylistView.access$getPresenterOf$p(playlistView);
    }

    final ExploreItemPlaylistView playlistView;
}
