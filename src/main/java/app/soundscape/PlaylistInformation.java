/*
 * Immutable value holding what the playlist screen displays: title, track count, cover name and
 * colors, with equality over all four fields.
 */
package app.soundscape;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class PlaylistInformation {

    @NonNull
    private final String title;

    private final int nbTracks;

    @NonNull
    private final String coverName;

    /**
     * Stored as given, not copied, so changes to the caller's list show through getColors, equals
     * and hashCode.
     */
    @NonNull
    private final List<Integer> colors;

    public PlaylistInformation(
            @NonNull String title,
            int nbTracks,
            @NonNull String coverName,
            @NonNull List<Integer> colors
    ) {
        this.title = title;
        this.nbTracks = nbTracks;
        this.coverName = coverName;
        this.colors = colors;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    public int getNbTracks() {
        return nbTracks;
    }

    @NonNull
    public String getCoverName() {
        return coverName;
    }

    @NonNull
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaylistInformation)) {
            return false;
        }
        PlaylistInformation information = (PlaylistInformation) other;
        // Intrinsics.areEqual tolerates nulls, so equals does not throw even if a null got past
        // the annotations; hashCode would throw.
        if (!Intrinsics.areEqual(title, information.title)) {
            return false;
        }
        if (nbTracks != information.nbTracks) {
            return false;
        }
        if (!Intrinsics.areEqual(coverName, information.coverName)) {
            return false;
        }
        // Uses list equality, so the same colors in another order are not equal.
        if (!Intrinsics.areEqual(colors, information.colors)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31. For title "A" (hash 65) and 2 tracks, the
        // first step gives 65 * 31 + 2 = 2017, which then takes in the cover and colors hashes.
        return ((title.hashCode() * 31 + nbTracks) * 31 + coverName.hashCode()) * 31 + colors.hashCode();
    }

    @Override
    public String toString() {
        return "PlaylistInformation(title=" + title + ", nbTracks=" + nbTracks + ", coverName=" + coverName
                + ", colors=" + colors + ")";
    }
}
