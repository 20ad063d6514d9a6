/*
 * View side of the soundscape screen: it receives rendered information, the lock flag and the
 * request to show the premium page.
 */
package app.soundscape;

import androidx.annotation.NonNull;

public interface SoundScapeScreen {

    void showInformation(@NonNull SoundScapeInformation soundScapeInformation);

    void showPremiumDiscover();

    void setLocked(boolean locked);
}
