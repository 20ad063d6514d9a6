/*
 * Tag item that points at a soundscape and keeps the id of the tag it was created under; equals,
 * hashCode and toString cover both fields.
 */
package catalog;

import kotlin.jvm.internal.Intrinsics;

public final class TagItemSoundScape extends TagItem {
    private final SoundScape soundScape;
    /**
     * Because this is part of equals, the same soundscape listed under two tags yields two unequal
     * items.
     */
    private final String tagId;

    /**
     * The parser passes the id of the enclosing tag; both arguments must be non-null.
     */
    public TagItemSoundScape(SoundScape soundScape, String tagId) {
        super();
        Intrinsics.checkNotNullParameter(soundScape, "soundScape");
        Intrinsics.checkNotNullParameter(tagId, "tagId");
        this.soundScape = soundScape;
        this.tagId = tagId;
    }

    public final SoundScape getSoundScape() {
        return this.soundScape;
    }

    public final String getTagId() {
        return this.tagId;
    }

    @Override
    public boolean equals(Object object) {
        TagItemSoundScape tagItemSoundScape;
        if (this == object) {
            return true;
        }
        if (!(object instanceof TagItemSoundScape)) {
            return false;
        }
        tagItemSoundScape = (TagItemSoundScape) object;
        if (!Intrinsics.areEqual(this.soundScape, tagItemSoundScape.soundScape)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tagId, tagItemSoundScape.tagId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equal to 31 × soundScape.hashCode() + tagId.hashCode(), consistent with equals over the
        // same two fields.
        return this.tagId.hashCode() + ((this.soundScape.hashCode() * 31));
    }

    @Override
    public String toString() {
        return "TagItemSoundScape(soundScape=" + this.soundScape + ", tagId=" + this.tagId + ")";
    }
}
