/*
 * Read-only queries over the loaded catalog: playlists, tags, soundscapes and quick therapy,
 * looked up by id, objective or file name, plus availability and unlock checks keyed by id.
 */
package catalog;

import playlist.Playlist;
import java.util.List;

public interface CatalogRepository {
    Playlist getPlaylist(String playlistId);

    List<Playlist> getPlaylists();

    List<Playlist> getPlaylistsFor(Objective objective);

    Tag getTag(String tagId);

    List<Tag> getTags();

    boolean isPlaylistUnlocked(String playlistId);

    List<SoundScape> getSoundScapesFor(Objective objective);

    SoundScape findSoundScape(String soundScapeId);

    SoundScape getSoundScape(String soundScapeId);

    SoundScape getSoundScapeByFileName(String fileName);

    boolean isSoundScapeAvailable(String soundScapeId);

    QuickTherapy getQuickTherapy();

    boolean isQuickStartAvailable(String quickStartId);
}
