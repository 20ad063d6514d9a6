/*
 * Holds one parsed quick start: its id, display name, cover, objective, duration in minutes and
 * the playlists it offers. equals, hashCode and toString all cover the same six final fields.
 */
package catalog;

import playlist.Playlist;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class QuickStart {
    private final String coverName;
    /**
     * Whole minutes taken from "duration_in_minutes"; there is no range check, so zero or negative
     * values are kept as given.
     */
    private final int durationMinutes;
    private final String id;
    private final String name;
    private final Objective objective;
    /**
     * Stored by reference without copying, so later changes to the caller's list are visible here
     * and change equals and hashCode.
     */
    private final List<Playlist> playlists;

    /**
     * Every reference argument is checked with checkNotNullParameter, which throws with the
     * parameter's name on null; durationMinutes is a primitive and is not checked.
     */
    public QuickStart(String id, String name, String coverName, Objective objective, int durationMinutes, List<Playlist> playlists) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(coverName, "coverName");
        Intrinsics.checkNotNullParameter(objective, "objective");
        Intrinsics.checkNotNullParameter(playlists, "playlists");
        this.id = id;
        this.name = name;
        this.coverName = coverName;
        this.objective = objective;
        this.durationMinutes = durationMinutes;
        this.playlists = playlists;
    }

    public final String getCoverName() {
        return this.coverName;
    }

    public final int getDurationMinutes() {
        return this.durationMinutes;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final Objective getObjective() {
        return this.objective;
    }

    @Override
    public boolean equals(Object object) {
        QuickStart quickStart;
        if (this == object) {
            return true;
        }
        if (!(object instanceof QuickStart)) {
            return false;
        }
        quickStart = (QuickStart) object;
        if (!Intrinsics.areEqual(this.id, quickStart.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, quickStart.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coverName, quickStart.coverName)) {
            return false;
        }
        // Objective is compared with != because its values are enum constants, obtained through
        // Objective.values() in the parser.
        if (this.objective != quickStart.objective) {
            return false;
        }
        if (this.durationMinutes != quickStart.durationMinutes) {
            return false;
        }
        // Playlists are compared element by element, in order, through List.equals.
        if (!Intrinsics.areEqual(this.playlists, quickStart.playlists)) {
            return false;
        }
        return true;
    }

    public final List<Playlist> getPlaylists() {
        return this.playlists;
    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in the order equals checks them; two quick starts
        // that differ only in durationMinutes, 5 versus 10, hash 155 apart (5 × 31), modulo int
        // overflow.
        return ((((this.id.hashCode() * 31 + this.name.hashCode()) * 31 + this.coverName.hashCode()) * 31
                + this.objective.hashCode()) * 31 + this.durationMinutes) * 31 + this.playlists.hashCode();
    }

    @Override
    public String toString() {
        return "QuickStart(id=" + this.id + ", name=" + this.name + ", coverName=" + this.coverName + ", objective=" + this.objective + ", durationMinutes=" + this.durationMinutes + ", playlists=" + this.playlists + ")";
    }
}
