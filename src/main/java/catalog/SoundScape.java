/*
 * Holds one soundscape from the catalog JSON: display name, id, audio file name, cover, creator,
 * length in seconds, main discovery category and premium flag. equals and hashCode cover all eight
 * fields, so two entries with the same id but any other field different are not equal.
 */
package catalog;

import kotlin.jvm.internal.Intrinsics;
import discover.DiscoverCategory;

public final class SoundScape {
    private final String coverName;
    private final String creatorName;
    /**
     * Seconds as a long, taken from "duration_in_seconds"; no bound is checked.
     */
    private final long durationInSeconds;
    private final String fileName;
    private final String id;
    private final boolean isPremium;
    /**
     * Non-null; CatalogParser2 derives the soundscape's Objective from it when grouping.
     */
    private final DiscoverCategory mainCategory;
    private final String name;

    /**
     * The argument order is name then id, the reverse of QuickStart; both are String, so swapping
     * them still compiles without warning.
     */
    public SoundScape(String name, String id, String fileName, String coverName, String creatorName, long durationInSeconds, DiscoverCategory mainCategory, boolean isPremium) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(coverName, "coverName");
        Intrinsics.checkNotNullParameter(creatorName, "creatorName");
        Intrinsics.checkNotNullParameter(mainCategory, "mainCategory");
        this.name = name;
        this.id = id;
        this.fileName = fileName;
        this.coverName = coverName;
        this.creatorName = creatorName;
        this.durationInSeconds = durationInSeconds;
        this.mainCategory = mainCategory;
        this.isPremium = isPremium;
    }

    public final String getCoverName() {
        return this.coverName;
    }

    public final String getCreatorName() {
        return this.creatorName;
    }

    public final long getDurationInSeconds() {
        return this.durationInSeconds;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SoundScape)) {
            return false;
        }
        final SoundScape soundScape = (SoundScape) object;
        if (!Intrinsics.areEqual(this.name, soundScape.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, soundScape.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, soundScape.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coverName, soundScape.coverName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.creatorName, soundScape.creatorName)) {
            return false;
        }
        // Primitive fields are compared with !=, and mainCategory is compared by reference rather
        // than with equals.
        if (this.durationInSeconds != soundScape.durationInSeconds) {
            return false;
        }
        if (this.mainCategory != soundScape.mainCategory) {
            return false;
        }
        if (this.isPremium != soundScape.isPremium) {
            return false;
        }
        return true;
    }

    public final DiscoverCategory getMainCategory() {
        return this.mainCategory;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isPremium() {
        return this.isPremium;
    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in constructor order; Long.hashCode(300) is 300,
        // because the high 32 bits of such a small value are zero.
        int result = ((((((this.name.hashCode() * 31 + this.id.hashCode()) * 31 + this.fileName.hashCode()) * 31
                + this.coverName.hashCode()) * 31 + this.creatorName.hashCode()) * 31
                + Long.hashCode(this.durationInSeconds)) * 31 + this.mainCategory.hashCode()) * 31;
        // The premium flag adds exactly 1 or 0, so premium and free copies of an otherwise
        // identical soundscape hash 1 apart.
        int premium = this.isPremium ? 1 : 0;
        return result + (premium != 0 ? 1 : premium);
    }

    @Override
    public String toString() {
        return "SoundScape(name=" + this.name + ", id=" + this.id + ", fileName=" + this.fileName + ", coverName=" + this.coverName + ", creatorName=" + this.creatorName + ", durationInSeconds=" + this.durationInSeconds + ", mainCategory=" + this.mainCategory + ", isPremium=" + this.isPremium + ")";
    }
}
