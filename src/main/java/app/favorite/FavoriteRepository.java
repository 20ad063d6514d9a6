package app.favorite;

import java.util.List;

import app.state.live.StateLiveData;
import kotlin.jvm.internal.Intrinsics;

/**
 * Storage for favorites.
 */
public interface FavoriteRepository {

    /**
     * Add a favorite to the list.
     *
     * @param favorite the favorite to add.
     */
    void add(Favorite favorite);

    /**
     * Remove a favorite from the list.
     *
     * @param id the id to remove.
     */
    void remove(String id);

    /**
     * Check whether a favorite is in the list.
     *
     * @param id the id to look for.
     * @return true if this id is bookmarked.
     */
    boolean contains(String id);

    /**
     * Records that the first favorite was added. The record is stored and outlives removals.
     */
    void markFirstFavoriteAdded();

    /**
     * @return true once markFirstFavoriteAdded has been called, whatever the favorite list holds.
     */
    boolean isFirstFavoriteAdded();

    /**
     * Observe all favorites.
     */
    StateLiveData<List<Favorite>> observeAll();

    /**
     * Favorite.
     *
     * @param id          The favorite id.
     * @param type        The favorite type.
     * @param timestampMs When it was bookmarked, in milliseconds.
     */
    final class Favorite {

        private final String id;

        private final FavoriteType type;

        private final long timestampMs;


        public Favorite(String id, FavoriteType type, long timestampMs) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(type, "type");
            this.id = id;
            this.type = type;
            this.timestampMs = timestampMs;
        }

        /**
         * The favorite id.
         */
        public final String getId() {
            return this.id;
        }

        /**
         * When it was bookmarked.
         */
        public final long getTimestampMs() {
            return this.timestampMs;
        }

        /**
         * The favorite type.
         */
        public final FavoriteType getType() {
            return this.type;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // instanceof also rejects null, so equals(null) returns false.
            if (!(other instanceof Favorite)) {
                return false;
            }
            Favorite that = (Favorite) other;
            if (!Intrinsics.areEqual(this.id, that.id)) {
                return false;
            }
            // Compared by reference, which holds for enum constants.
            if (this.type != that.type) {
                return false;
            }
            // The same id saved at two different times gives two unequal favorites.
            return this.timestampMs == that.timestampMs;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals with the usual 31 multiplier, so equal
            // favorites always hash alike.
            return (((this.id.hashCode() * 31) + this.type.hashCode()) * 31)
                    + Long.hashCode(this.timestampMs);
        }

        @Override
        public String toString() {
            return "Favorite(id=" + this.id + ", type=" + this.type
                    + ", timestampMs=" + this.timestampMs + ")";
        }
    }
}
