/*
 * Deferred supplier that keeps an ExploreItemSoundScapeView and, when invoked, returns that view's
 * SoundScapeScreen through its static accessor, reading it again on every call.
 */
package com.ralvalor.flow.home_explore_section;

import bh.Lambda;

import kotlin.jvm.functions.Function0;

import app.soundscape.SoundScapeScreen;

final class ExploreItemSoundScapeStateLazy
        extends Lambda<SoundScapeScreen>
        implements Function0<SoundScapeScreen> {

    ExploreItemSoundScapeStateLazy(ExploreItemSoundScapeView exploreitemsoundscapeview) {
        super(0);
        soundScapeView = exploreitemsoundscapeview;
    }

    @Override
    public final SoundScapeScreen invoke() {
        return ExploreItemSoundScapeView.access$getScreenOf$p(soundScapeView);
    }

    final ExploreItemSoundScapeView soundScapeView;
}
