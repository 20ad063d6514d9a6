/*
 * Explore cell wrapping one catalog playlist entry. The entry is handed to the ExploreItemBase
 * constructor and also kept for the getter here. Equality, hash code and text form all derive from
 * that single entry.
 */
package app.explore;

import catalog.PlaylistEntry;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistTagCell extends ExploreItemBase {
    private final PlaylistEntry playlistTagItem;

    public PlaylistTagCell(PlaylistEntry playlistTagItem) {
        super(playlistTagItem);
        Intrinsics.checkNotNullParameter(playlistTagItem, "playlistTagItem");
        this.playlistTagItem = playlistTagItem;
    }

    public final PlaylistEntry getPlaylistTagItem() {
        return this.playlistTagItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaylistTagCell)) {
            return false;
        }
        PlaylistTagCell playlistTagCell = (PlaylistTagCell) obj;
        // Only the wrapped entry is compared, so cells holding equal entries are equal whatever
        // ExploreItemBase keeps. hashCode uses the same entry to stay consistent with this.
        if (!Intrinsics.areEqual(this.playlistTagItem, playlistTagCell.playlistTagItem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.playlistTagItem.hashCode();
    }

    @Override
    public String toString() {
        return "ExploreCellPlaylistTagItem(playlistTagItem=" + this.playlistTagItem + ")";
    }
}
