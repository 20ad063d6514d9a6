/*
 * Contract for listing stored soundscape file names, deleting a soundscape's file, and registering
 * listeners that receive a deleted soundscape's id.
 */
package app.soundscape.files;

import java.util.List;

public interface SoundScapeFileStore {

    boolean deleteSoundScape(String channelId);

    public List<String> getFileNames();

    public void addDeletionListener(DeletionListener listener);

    public void removeDeletionListener(DeletionListener listener);

    interface DeletionListener {

        void onSoundScapeDeleted(String soundScapeId);
    }
}
