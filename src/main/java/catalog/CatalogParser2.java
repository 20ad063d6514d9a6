/*
 * Turns the catalog JSON into a Catalog in dependency order: soundscapes first, then playlists
 * that refer to them by id, then quick starts that refer to playlists, then a grouping of
 * soundscapes by objective, and finally tags that refer to either. Each id reference is resolved
 * by a linear scan of the objects already built, and the first match is taken. An unknown id
 * aborts the parse with IllegalStateException. A missing required key surfaces as a JSONException,
 * which sneakyThrow rethrows unchecked.
 */
package catalog;

import playlist.Benefice;
import playlist.Playlist;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import discover.DiscoverCategory;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CatalogParser2 implements CatalogParser {

    /**
     * Used only for the playlist "colors" arrays; any exception it throws aborts the whole parse.
     */
    private final ColorResolver colorResolver;

    public interface ColorResolver {

        /**
         * Returns the color as a packed int, which the parser boxes into the playlist's color
         * list.
         */
        int parseColor(String colorStr);

    }

    public CatalogParser2(final ColorResolver addOn) {
        this.colorResolver = addOn;
    }

    /**
     * Resolves the category id the way DiscoverCategory does ("category_meditate" is RELAX). Any other
     * unmatched id throws NoSuchElementException, which aborts the whole parse.
     */
    private final DiscoverCategory findCategory(final String id) {
        return DiscoverCategory.DiscoverCategoryFinder.findByCategoryId(id);
    }

    @Override
    public Catalog parse(JSONObject catalogJson) {
        try {
            // Keeps JSON order and serves as the lookup table for every later soundscape id
            // reference.
            final ArrayList<SoundScape> soundScapeList = new ArrayList<>();
            // Raw HashMap from Objective to a mutable list of SoundScape, filled only after quick
            // starts are parsed.
            final HashMap localSoundScapesByObjective = new HashMap<>();
            final ArrayList<Playlist> localPlaylists = new ArrayList<>();

            // The "soundscapes" key is required, and so is every field read below; a mistyped
            // value, such as a non-numeric duration, also throws JSONException.
            final JSONArray soundScapesJson = catalogJson.getJSONArray("soundscapes");
            final int soundScapeCount = soundScapesJson.length();
            for (int i = 0; i < soundScapeCount; i++) {
                final JSONObject soundScapeJson = soundScapesJson.getJSONObject(i);
                final String soundScapeId = soundScapeJson.getString("id");
                final String soundScapeName = soundScapeJson.getString("name");
                final String soundScapeFileName = soundScapeJson.getString("file_name");
                final String soundScapeCoverName = soundScapeJson.getString("cover_name");
                final long durationInSeconds = soundScapeJson.getLong("duration_in_seconds");
                final String soundScapeCreatorName = soundScapeJson.getString("creator_name");
                final String soundScapeMainCategoryId = soundScapeJson.getString("main_category_id");
                final boolean isPremium = soundScapeJson.getBoolean("is_premium");

                // Resolved before the SoundScape is built, so one bad category id stops the parse
                // and no partial catalog is returned.
                final DiscoverCategory mainCategory = findCategory(soundScapeMainCategoryId);

                soundScapeList.add(new SoundScape(soundScapeName, soundScapeId, soundScapeFileName,
                        soundScapeCoverName, soundScapeCreatorName, durationInSeconds, mainCategory, isPremium));
            }

            // Optional: without a "playlists" key the count is 0 and no playlist is built, so any
            // quick start or tag that names a playlist then fails.
            final JSONArray playlistsJson = catalogJson.optJSONArray("playlists");
            final int playlistCount;
            if (playlistsJson != null) {
                playlistCount = playlistsJson.length();
            } else {
                playlistCount = 0;
            }
            for (int i = 0; i < playlistCount; i++) {
                // Always passes here, because a null array forces the count to 0 and the loop body
                // never runs.
                Intrinsics.checkNotNull(playlistsJson);
                final JSONObject playlistJson = playlistsJson.getJSONObject(i);
                final String playlistId = playlistJson.getString("id");
                final String playlistName = playlistJson.getString("name");
                final String playlistDescription = playlistJson.getString("description");
                final String playlistCoverName = playlistJson.getString("cover_name");
                final JSONArray colorsJson = playlistJson.getJSONArray("colors");
                final List<Integer> colors = new ArrayList<>();
                final int colorCount = colorsJson.length();
                for (int j = 0; j < colorCount; j++) {
                    // Colors keep their JSON order; for example, ["#FF0000","#0000FF"] through
                    // HexColorResolver gives 0xFFFF0000 and then 0xFF0000FF.
                    colors.add(Integer.valueOf(colorResolver.parseColor(colorsJson.getString(j))));
                }

                final Objective.Companion companion = Objective.Companion;
                final String objectiveKey = playlistJson.getString("objective");
                final Objective objective = companion.fromKey(objectiveKey);

                final JSONArray benefitIds = playlistJson.getJSONArray("benefit_ids");
                final List benefits = new ArrayList<>();
                final int benefitCount = benefitIds.length();
                for (int j = 0; j < benefitCount; j++) {
                    final Benefice.Companion companion2 = Benefice.Companion;
                    // Benefit ids are mapped one by one through Benefice.fromId, keeping JSON
                    // order and any duplicates.
                    benefits.add(companion2.fromId(benefitIds.getString(j)));
                }

                final boolean isCreator = playlistJson.getBoolean("is_creator");
                final JSONArray soundScapeIds = playlistJson.getJSONArray("soundscape_ids");
                final List<SoundScape> playlistSoundScapes = new ArrayList<>();
                final int soundScapeIdCount = soundScapeIds.length();
                for (int j = 0; j < soundScapeIdCount; j++) {
                    final String soundScapeId = soundScapeIds.getString(j);
                    SoundScape soundScape = null;
                    // The first soundscape with an equal id wins, so a duplicate id in
                    // "soundscapes" leaves later copies unreachable here; a playlist may still
                    // list the same soundscape twice.
                    for (SoundScape candidate : soundScapeList) {
                        if (Intrinsics.areEqual(soundScapeId, candidate.getId())) {
                            soundScape = candidate;
                            break;
                        }
                    }
                    // For example, soundscape_ids ["a","zz"] where only "a" exists fails at "zz"
                    // with the message Unknown soundscape id "zz" inside playlist with id followed
                    // by the playlist id.
                    if (soundScape == null) {
                        final String message = "Unknown soundscape id \"" + soundScapeId + "\" inside playlist with id " + playlistId;
                        throw new IllegalStateException(message);
                    }
                    playlistSoundScapes.add(soundScape);
                }

                final boolean isPremium = playlistJson.getBoolean("is_premium");

                localPlaylists.add(new Playlist(playlistId, playlistName, playlistDescription, playlistCoverName,
                        colors, objective, benefits, isCreator, isPremium, playlistSoundScapes));
            }

            // Required, unlike playlists and tags: "quick_starts" must contain both
            // "default_order" and "list".
            final JSONObject quickStartsJson = catalogJson.getJSONObject("quick_starts");
            // A LinkedHashMap keeps the entries in Objective.values() order.
            final Map quickStartOrder = new LinkedHashMap<>();
            final JSONObject defaultOrderJson = quickStartsJson.getJSONObject("default_order");
            // Every Objective needs its key in "default_order", and a single missing key throws
            // JSONException; each key maps to objectives resolved in JSON order.
            for (Objective objective : Objective.values()) {
                final JSONArray orderedObjectiveIdsJson = defaultOrderJson.getJSONArray(objective.getKey());
                final List orderedObjectives = new ArrayList<>();
                final int orderedCount = orderedObjectiveIdsJson.length();
                for (int i = 0; i < orderedCount; i++) {
                    final Objective.Companion companion3 = Objective.Companion;
                    orderedObjectives.add(companion3.fromKey(orderedObjectiveIdsJson.getString(i)));
                }
                quickStartOrder.put(objective, orderedObjectives);
            }

            final List<QuickStart> quickStarts = new ArrayList<>();
            final JSONArray quickStartListJson = quickStartsJson.getJSONArray("list");
            final int quickStartCount = quickStartListJson.length();
            for (int i = 0; i < quickStartCount; i++) {
                final JSONObject quickStartJson = quickStartListJson.getJSONObject(i);
                final String id = quickStartJson.getString("id");
                final String name = quickStartJson.getString("name");
                final String coverName = quickStartJson.getString("cover_name");
                // Read as int minutes, whereas soundscape durations are long seconds.
                final int durationMinutes = quickStartJson.getInt("duration_in_minutes");
                final Objective.Companion companion4 = Objective.Companion;
                final String objectiveKey = quickStartJson.getString("objective");
                Intrinsics.checkNotNullExpressionValue(objectiveKey, "quickStartJson.getString(\"objective\")");
                final Objective objective = companion4.fromKey(objectiveKey);
                final JSONArray playlistIds = quickStartJson.getJSONArray("playlist_ids");
                final List<Playlist> quickStartPlaylists = new ArrayList<>();
                final int playlistIdCount = playlistIds.length();
                for (int j = 0; j < playlistIdCount; j++) {
                    final String playlistId = playlistIds.getString(j);
                    Playlist playlist = null;
                    // Quick starts can only name playlists parsed above, matched by the first
                    // equal id.
                    for (Playlist candidate : localPlaylists) {
                        if (Intrinsics.areEqual(candidate.getId(), playlistId)) {
                            playlist = candidate;
                            break;
                        }
                    }
                    if (playlist == null) {
                        final String message = "Unknown playlist id inside quick action: " + playlistId;
                        throw new IllegalStateException(message);
                    }
                    quickStartPlaylists.add(playlist);
                }
                quickStarts.add(new QuickStart(id, name, coverName, objective, durationMinutes, quickStartPlaylists));
            }

            final QuickTherapy quickTherapy = new QuickTherapy(quickStarts, quickStartOrder);

            // Groups soundscapes by the objective derived from their main category, with each list
            // kept in catalog order; if s1 and s3 map to one objective and s2 to another, the
            // lists are [s1, s3] and [s2]. An objective with no soundscape gets no entry at all
            // rather than an empty list.
            for (SoundScape soundScape : soundScapeList) {
                final Objective objective = Objective.Companion.fromCategory(soundScape.getMainCategory());
                if (localSoundScapesByObjective.containsKey(objective)) {
                    ((List) MapsKt.getValue(localSoundScapesByObjective, objective)).add(soundScape);
                } else {
                    localSoundScapesByObjective.put(objective, CollectionsKt.mutableListOf(new SoundScape[]{soundScape}));
                }
            }

            final List<Tag> localTags = new ArrayList<>();
            // Optional like playlists: without a "tags" key the tag list is empty.
            final JSONArray tagsJson = catalogJson.optJSONArray("tags");
            final int tagCount;
            if (tagsJson != null) {
                tagCount = tagsJson.length();
            } else {
                tagCount = 0;
            }
            for (int i = 0; i < tagCount; i++) {
                // tagsJson is non-null whenever this runs, because a null array sets tagCount to
                // 0.
                final JSONObject tagJson = tagsJson.getJSONObject(i);
                final String tagId = tagJson.getString("id");
                final String tagName = tagJson.getString("name");
                final JSONArray contentJson = tagJson.getJSONArray("content");
                final List tagItems = new ArrayList<>();
                final int contentCount = contentJson.length();
                for (int j = 0; j < contentCount; j++) {
                    final JSONObject itemJson = contentJson.getJSONObject(j);
                    final String itemId = itemJson.getString("id");
                    final TagItem tagItem;
                    // Only the exact type "playlist" selects a playlist; any other type value is
                    // looked up as a soundscape id instead.
                    if (Intrinsics.areEqual(itemJson.getString("type"), "playlist")) {
                        Playlist playlist = null;
                        for (Playlist candidate : localPlaylists) {
                            if (Intrinsics.areEqual(itemId, candidate.getId())) {
                                playlist = candidate;
                                break;
                            }
                        }
                        if (playlist == null) {
                            final String message = "Unknown playlist id \"" + itemId + "\" inside tag with id " + tagId;
                            throw new IllegalStateException(message);
                        }
                        // PlaylistEntry wraps only the playlist, while soundscape items below also
                        // carry the tag id.
                        tagItem = new PlaylistEntry(playlist);
                    } else {
                        SoundScape soundScape = null;
                        for (SoundScape candidate : soundScapeList) {
                            if (Intrinsics.areEqual(itemId, candidate.getId())) {
                                soundScape = candidate;
                                break;
                            }
                        }
                        if (soundScape == null) {
                            final String message = "Unknown soundscape id \"" + itemId + "\" inside tag with id " + tagId;
                            throw new IllegalStateException(message);
                        }
                        tagItem = new TagItemSoundScape(soundScape, tagId);
                    }
                    tagItems.add(tagItem);
                }
                localTags.add(new Tag(tagId, tagName, tagItems));
            }

            // Catalog receives the mutable lists and maps built here directly, not copies.
            return new Catalog(soundScapeList, localSoundScapesByObjective, localPlaylists, quickTherapy, localTags);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // declared RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
