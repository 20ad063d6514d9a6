/*
 * Presenter contract for the soundscape screen: argument setup and the play action, on top of
 * MvpView for SoundScapeScreen.
 */
package app.soundscape;

import androidx.annotation.NonNull;

import mvp.MvpView;

public interface SoundScapePresenterContract extends MvpView<SoundScapeScreen> {

    void setArguments(@NonNull String soundScapeId, @NonNull String tagId);

    void onPlayClicked();
}
