package app.container;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.audio.SoundPlayer;
import audio.SoundPlayerFactory;

/**
 * Shared supplier for the sound player holder. Each invoke() builds a fresh SoundPlayerFactory.
 */
final class StorageFactory extends Lambda<SoundPlayer>
        implements Function0<SoundPlayer> {

    public static final StorageFactory INSTANCE = new StorageFactory();

    StorageFactory() {
        super(0);
    }

    @Override
    public final SoundPlayer invoke() {
        // A new factory per call; this class keeps no state.
        return new SoundPlayerFactory().create();
    }
}
