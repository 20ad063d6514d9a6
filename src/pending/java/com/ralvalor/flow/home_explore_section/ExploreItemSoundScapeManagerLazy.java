/*
 * Deferred supplier that keeps an ExploreItemSoundScapeView and, when invoked, returns that view's
 * SoundScapePresenterContract through its static accessor, reading it again on every call.
 */
package com.ralvalor.flow.home_explore_section;

import bh.Lambda;

import kotlin.jvm.functions.Function0;

import app.soundscape.SoundScapePresenterContract;

final class ExploreItemSoundScapeManagerLazy
        extends Lambda<SoundScapePresenterContract>
        implements Function0<SoundScapePresenterContract> {

    ExploreItemSoundScapeManagerLazy(ExploreItemSoundScapeView exploreitemsoundscapeview) {
        super(0);
        soundScapeView = exploreitemsoundscapeview;
    }

    @Override
    public final SoundScapePresenterContract invoke() {
        return ExploreItemSoundScapeView.access$getPresenterOf$p(soundScapeView);
    }

    final ExploreItemSoundScapeView soundScapeView;
}
