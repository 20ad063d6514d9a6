/*
 * Declares the analytics vocabulary: enums that say where an action came from or what was chosen,
 * and one callback per trackable app event. AnalyticsLogger implements these callbacks, mapping
 * each enum constant to a fixed wire string and sending a named JSON event. Because
 * implementations map the constants with exhaustive when expressions, adding a constant here
 * forces each of those mappings to be updated before the code compiles.
 */
package app.analytics3

import com.ralvalor.flow.player_remote.RemotePlayerService
import discover.DiscoverCategory
import org.json.JSONException

interface AnalyticsEvents {
    enum class PlaylistSource {
        DISCOVER,
        CREATOR,
        DAILY_FLOW
    }

    enum class SoundscapeSource {
        PLAYLIST,
        CREATOR,
        SOUNDSCAPE,
        FAVORITE,
        DOWNLOAD,
        DAILY_FLOW
    }

    enum class PlaybackAction {
        PLAY,
        PAUSE
    }

    enum class BottomTab {
        TODAY,
        DISCOVER,
        LIBRARY,
        PROFILE
    }

    enum class ReminderSource {
        APP_LAUNCH,
        PROFILE,
        FLOW_STATE
    }

    enum class LoginType {
        MAIL,
        GOOGLE
    }

    /**
     * The label, not the constant name, is what AnalyticsLogger reports as "source". HOOK, for
     * example, goes out as "Retention D+1", so editing a label changes the reported data.
     */
    enum class NotificationSource(val label: String) {
        DAILY_REMINDER("Daily Reminder"),
        HOOK("Retention D+1"),
    }

    enum class Objective {
        RELAX,
        FOCUS,
        SLEEP,
        ;

        companion object {
            /**
             * This is a one-to-one mapping from catalog.Objective. The when has no else branch, so
             * a new catalog constant stops compilation here until it is mapped.
             */
            fun fromObjective(objective: catalog.Objective): Objective =
                when (objective) {
                    catalog.Objective.RELAX -> RELAX
                    catalog.Objective.FOCUS -> FOCUS
                    catalog.Objective.SLEEP -> SLEEP
                }
        }
    }

    /**
     * AnalyticsLogger reports MANUAL as "manual" and AUTOMATICALLY as "auto".
     */
    enum class CompletionType {
        MANUAL,
        AUTOMATICALLY,
    }

    enum class FeedbackSource {
        PROFILE,
        REWARD_FOURTH_SESSION,
        WHATS_NEW,
    }

    enum class BannerSource {
        PLAYLIST_DISCOVER,
        PLAYLIST_TODAY,
        SOUNDSCAPE_DISCOVER,
        PREMIUM_BANNER_DISCOVER,
        PREMIUM_BANNER_TODAY,
        QUICK_START
    }

    enum class EntrySource {
        FLOW_STATE,
        PROFILE,
    }

    enum class PlayerSource{
        FLOATING_PLAYER,
        SESSION,
    }

    /**
     * AnalyticsLogger reports PREVIOUS as "prev" and the other constants as their lowercase names.
     */
    enum class PlayerAction{
        PLAY,
        PAUSE,
        NEXT,
        PREVIOUS,
    }

    enum class PlayerControl{
        PAUSE,
        PLAY,
        NEXT,
        PREV,
    }

    enum class ScreenSource{
        DISCOVER,
        PROFILE,
    }

    fun onRemoteConfigsReceived(remoteConfigs: Map<String, Any>)
    fun onPlayerOpened()
    fun onPlaybackActionSelected(action: PlaybackAction)
    fun onTimerSet(minutes: Int)
    fun onQuickStartCompleted(id: String, name: String, objective: catalog.Objective, duration: Long, playlistName: String, completionTypeQuickStart: CompletionType)
    fun onQuickStartPlaylistChanged(oldPlaylistName: String, newPlaylistName: String, quickStartName: String)
    fun onQuickStartSelected(id: String, name: String, objective: catalog.Objective, index: Int, playlistName: String)
    /**
     * AnalyticsLogger emits an event only when enabled is true.
     */
    fun onDailyReminderActivated(from: ReminderSource, enabled: Boolean)
    fun onSoundscapeDownloaded(soundScapeId: String, soundScapeName: String, category: DiscoverCategory, index: Int)
    fun onSessionStarted()
    /**
     * The answer may be null. AnalyticsLogger sends only the fixed choice "other", not this text.
     */
    fun onSurveyOtherAnswered(answer: String?)
    fun onObjectiveSurveyAnswered(objective: Objective)
    fun onPlaylistOpened(playlistId: String, playlistName: String)
    fun onPlaylistOpenedFrom(playlistId: String, playlistName: String, from: PlaylistSource)
    fun onPlaylistAddedToFavorites(playlistId: String, playlistName: String, objective: catalog.Objective)
    fun onPlaylistDeleted(playlistId: String, playlistName: String)
    fun onPremiumStatusReported(premium: Boolean)
    fun onPlayerVisibilityChanged(visible: Boolean)
    fun onNotificationDisplayed(notificationSource: NotificationSource)
    fun onVolumeChanged(volume: Int)
    /**
     * playlistId is nullable. When it is null, AnalyticsLogger leaves the playlist_id key out of
     * the event.
     */
    fun onSoundscapeSelected(soundScapeId: String, soundScapeName: String, playlistId: String?, from: SoundscapeSource)
    fun onNotificationDismissed(notificationSource: NotificationSource)
    fun onSoundscapeTrackPlayed(durationInSeconds: Long, soundScapeId: String, objective: catalog.Objective, soundScapeName: String)
    fun onSoundscapeAddedToFavorites(soundScapeId: String, soundScapeName: String, category: DiscoverCategory, source: PlayerSource)
    fun onNotificationOpened(notificationSource: NotificationSource)
    fun onBannerShown(from: BannerSource)
    fun onProfileEditSaved()
    fun onEntrySourceOpened(source: EntrySource)
    fun onFeedbackOpened(source: FeedbackSource)
    fun onTagSelected(tagId: String)
    fun onAppLaunched()
    fun onPlaybackProgress(progress: Int)
    fun onProfileEditOpened()
    fun onDailyFlowDetailsViewed(playlistId: String, playlistName: String, objective: catalog.Objective)
    fun onListeningTimeRecorded(duration: Long)
    fun onPlayerActionSelected(action: PlayerAction)
    fun onDailyFlowDetailsOpened()
    fun onTabBarOpened(navigationBottomTabBar: BottomTab)
    fun onFlowStateClicked()
    fun onSessionEnded()
    fun onSessionDurationRecorded(duration: Long)
    fun onLoginStarted(loginType: LoginType)
    /**
     * JSONException is declared so that Java callers must handle it.
     */
    @Throws(JSONException::class)
    fun onRemoteMessageReceived(incomingMessageType: RemotePlayerService.Command, sendingPackageName: String)
    fun onProfileEditClosed()
    fun onFlushRequested()
    fun onNotificationCountChanged(count: Int)
}
