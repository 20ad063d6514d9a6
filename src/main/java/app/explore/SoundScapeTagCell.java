/*
 * Explore cell wrapping one catalog soundscape tag item. The item is passed to the ExploreItemBase
 * constructor and also stored here for the getter. Equality, hash code and the string form are all
 * based on that item alone.
 */
package app.explore;

import catalog.TagItemSoundScape;
import kotlin.jvm.internal.Intrinsics;

public final class SoundScapeTagCell extends ExploreItemBase {
    private final TagItemSoundScape soundScapeTagItem;

    public SoundScapeTagCell(TagItemSoundScape soundScapeTagItem) {
        super(soundScapeTagItem);
        Intrinsics.checkNotNullParameter(soundScapeTagItem, "soundScapeTagItem");
        this.soundScapeTagItem = soundScapeTagItem;
    }

    public final TagItemSoundScape getSoundScapeTagItem() {
        return this.soundScapeTagItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SoundScapeTagCell)) {
            return false;
        }
        SoundScapeTagCell soundScapeTagCell = (SoundScapeTagCell) obj;
        // Two cells are equal exactly when their soundscape items are equal; any state held in
        // ExploreItemBase plays no part. hashCode delegates to the same item.
        if (!Intrinsics.areEqual(this.soundScapeTagItem, soundScapeTagCell.soundScapeTagItem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.soundScapeTagItem.hashCode();
    }

    @Override
    public String toString() {
        return "ExploreCellSoundScapeTagItem(soundScapeTagItem=" + this.soundScapeTagItem + ")";
    }
}
