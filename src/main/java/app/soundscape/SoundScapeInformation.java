/*
 * Immutable value holding what the soundscape screen displays: title, author name, duration in
 * seconds and cover name, compared by all four fields.
 */
package app.soundscape;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class SoundScapeInformation {

    @NonNull
    private final String title;

    @NonNull
    private final String authorName;

    private final long durationInSeconds;

    @NonNull
    private final String coverName;

    public SoundScapeInformation(
            @NonNull String title,
            @NonNull String authorName,
            long durationInSeconds,
            @NonNull String coverName
    ) {
        this.title = title;
        this.authorName = authorName;
        this.durationInSeconds = durationInSeconds;
        this.coverName = coverName;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getAuthorName() {
        return authorName;
    }

    public long getDurationInSeconds() {
        return durationInSeconds;
    }

    @NonNull
    public String getCoverName() {
        return coverName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SoundScapeInformation)) {
            return false;
        }
        SoundScapeInformation information = (SoundScapeInformation) other;
        // Intrinsics.areEqual tolerates nulls, so equals does not throw; hashCode dereferences the
        // strings and would.
        if (!Intrinsics.areEqual(title, information.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(authorName, information.authorName)) {
            return false;
        }
        if (durationInSeconds != information.durationInSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(coverName, information.coverName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together. For a 90-second duration it is
        // just 90, folded with 31 after the title and author hashes and before the cover hash.
        return ((title.hashCode() * 31 + authorName.hashCode()) * 31 + Long.hashCode(durationInSeconds)) * 31
                + coverName.hashCode();
    }

    @Override
    public String toString() {
        return "SoundScapeInformation(title=" + title + ", authorName=" + authorName + ", durationInSeconds="
                + durationInSeconds + ", coverName=" + coverName + ")";
    }
}
