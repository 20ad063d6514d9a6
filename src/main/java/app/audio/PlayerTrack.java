/*
 * Value object pairing a SoundScape with a path, used as the track passed to SoundPlayer.start and
 * published by its track LiveData. Equality, hashing and the text form all cover both fields, so
 * two instances with equal soundScape and path are equal and hash alike.
 */
package app.audio;

import catalog.SoundScape;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerTrack {

    private final SoundScape soundScape;

    private final String path;

    /**
     * Null arguments are rejected here, which lets hashCode call each field's hashCode without
     * null checks.
     */
    public PlayerTrack(SoundScape soundScape, String path) {
        Intrinsics.checkNotNullParameter(soundScape, "soundScape");
        Intrinsics.checkNotNullParameter(path, "path");
        this.soundScape = soundScape;
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    public final SoundScape getSoundScape() {
        return this.soundScape;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerTrack)) {
            return false;
        }
        PlayerTrack playerTrack = (PlayerTrack) obj;
        if (!Intrinsics.areEqual(this.soundScape, playerTrack.soundScape)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.path, playerTrack.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.soundScape.hashCode() * 31) + this.path.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PlayerTrack(soundScape=");
        stringBuilder.append(this.soundScape);
        stringBuilder.append(", path=");
        stringBuilder.append(this.path);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
