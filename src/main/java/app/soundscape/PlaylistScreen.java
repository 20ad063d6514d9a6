/*
 * View side of the playlist screen: it receives rendered information, a title and the lock flag.
 */
package app.soundscape;

import androidx.annotation.NonNull;

public interface PlaylistScreen {

    void showInformation(@NonNull PlaylistInformation playlistInformation);

    void showTitle(@NonNull String playlistId);

    void setLocked(boolean locked);
}
