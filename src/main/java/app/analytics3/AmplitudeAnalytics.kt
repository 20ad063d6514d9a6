/*
 * Translates app-level analytics callbacks from the AnalyticsEvents interface into calls on a
 * single Amplitude client, either as named events with JSON properties or as user-property updates
 * through Identify. Enum arguments are mapped to fixed display strings by exhaustive when
 * expressions or by the private extension properties at the end of the class. The client is
 * created only in onAppLaunched and held in one lateinit field that every other callback reads, so
 * that callback must run first. Event names and property keys are plain string literals, and the
 * strings sent are exactly as written.
 */
package app.analytics3

import app.analytics3.AnalyticsEvents.*
import android.app.Application
import com.ralvalor.flow.player_remote.RemotePlayerService
import discover.DiscoverCategory
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify

/**
 * Implements AnalyticsEvents by holding the Application only so that Amplitude can be initialized
 * and bound to the app's lifecycle.
 */
class AmplitudeAnalytics(
    private val application: Application
) : AnalyticsEvents {

    /**
     * Assigned only by onAppLaunched; any other callback that runs earlier throws
     * UninitializedPropertyAccessException when it reads this field.
     */
    private lateinit var amplitude: AmplitudeClient

    override fun onRemoteMessageReceived(
        incomingMessageType: RemotePlayerService.Command,
        sendingPackageName: String
    ) {
        // The command's wireName is logged rather than the enum object, so the event carries the
        // same string form of the command.
        val props = JSONObject().apply {
            put("incoming_message_type", incomingMessageType.wireName)
            put("sending_package", sendingPackageName)
        }
        amplitude.logEvent("remote_player_incoming_message_received", props)
    }

    /**
     * Copies every remote config entry into a user property whose key is the config key prefixed
     * with firebase_remote_config_, all in one identify call.
     */
    override fun onRemoteConfigsReceived(remoteConfigs: Map<String, Any>) {
        val identify = Identify().apply {
            // The when has no else branch, so values that are not Double, String, Int, Long or
            // Boolean are silently skipped. For example, an entry "theme" to "dark" sets
            // firebase_remote_config_theme = "dark", while a list value sets nothing.
            remoteConfigs.forEach { (key, value) ->
                when (value) {
                    is Double -> set("firebase_remote_config_$key", value)
                    is String -> set("firebase_remote_config_$key", value)
                    is Int -> set("firebase_remote_config_$key", value)
                    is Long -> set("firebase_remote_config_$key", value)
                    is Boolean -> set("firebase_remote_config_$key", value)
                }
            }
        }
        amplitude.identify(identify)
    }

    override fun onPlaybackActionSelected(action: PlaybackAction) {
        // This when is an expression over the enum, so adding a PlaybackAction constant stops
        // compilation until it is mapped here; the same holds for the other exhaustive whens in
        // this class.
        val event = when (action) {
            PlaybackAction.PAUSE -> "Pause"
            PlaybackAction.PLAY -> "Play"
        }
        amplitude.logEvent(
            "Floating Player Action",
            JSONObject().apply {
                put("Action", event)
            }
        )
    }

    /**
     * Maps the entry source to a label and logs it under "Reminder Opened" with a single From
     * property.
     */
    override fun onEntrySourceOpened(source: EntrySource) {
        val from = when (source) {
            EntrySource.PROFILE -> "Profile"
            EntrySource.FLOW_STATE -> "Flow State"
        }
        amplitude.logEvent(
            "Reminder Opened",
            JSONObject().apply {
                put("From", from)
            }
        )
    }

    override fun onDailyFlowDetailsOpened() {
        amplitude.logEvent("Daily Reminder Info Open")
    }

    override fun onPlaylistOpened(playlistId: String, playlistName: String) {
        amplitude.logEvent(
            "Playlist Open",
            JSONObject().apply {
                put("Playlist ID", playlistId)
                put("Playlist Name", playlistName)
            }
        )
    }

    override fun onPlaylistOpenedFrom(
        playlistId: String,
        playlistName: String,
        from: PlaylistSource
    ) {
        // The let only scopes the when; the resulting label goes into the From property of the
        // "Playlist Play" event.
        val fromStringRepresentation = from.let {
            when (it) {
                PlaylistSource.DISCOVER -> "Discover"
                PlaylistSource.CREATOR -> "Creator"
                PlaylistSource.DAILY_FLOW -> "Daily Flow"
            }
        }
        amplitude.logEvent(
            "Playlist Play",
            JSONObject().apply {
                put("Playlist ID", playlistId)
                put("Playlist Name", playlistName)
                put("From", fromStringRepresentation)
            }
        )
    }

    /**
     * Overwrites the same "User Objective" user property that onObjectiveSurveyAnswered sets, so
     * whichever of the two runs last wins.
     */
    override fun onSurveyOtherAnswered(answer: String?) {
        val identify = Identify()
            .set("User Objective", answer)
        amplitude.identify(identify)
    }

    override fun onSoundscapeTrackPlayed(
        duration: Long,
        soundscapeId: String,
        objective: catalog.Objective,
        soundscapeName: String
    ) {
        // Only duration, ID and name are sent; the objective argument is not included in the
        // properties.
        amplitude.logEvent(
            "Soundscape Played",
            JSONObject().apply {
                put("Duration", duration)
                put("Soundscape ID", soundscapeId)
                put("Soundscape Name", soundscapeName)
            }
        )
    }

    /**
     * The count is stored as the "Favorite Soundscapes" user property, replacing any earlier
     * value.
     */
    override fun onPlaybackProgress(count: Int) {
        val identify = Identify()
            .set("Favorite Soundscapes", count)
        amplitude.identify(identify)
    }

    /**
     * Maps the survey answer to "Focus", "Relax" or "Sleep" and stores it as the "User Objective"
     * user property.
     */
    override fun onObjectiveSurveyAnswered(objective: Objective) {
        val objectiveStringRepresentation = objective.let {
            when (it) {
                Objective.FOCUS -> "Focus"
                Objective.RELAX -> "Relax"
                Objective.SLEEP -> "Sleep"
            }
        }
        val identify = Identify()
            .set("User Objective", objectiveStringRepresentation)
        amplitude.identify(identify)
    }

    override fun onPlaylistAddedToFavorites(
        playlistId: String,
        playlistName: String,
        objective: catalog.Objective
    ) {
        // Logs "Playlist Add Favorite" with the playlist ID and name only; the objective argument
        // is not sent.
        amplitude.logEvent(
            "Playlist Add Favorite",
            JSONObject().apply {
                put("Playlist ID", playlistId)
                put("Playlist Name", playlistName)
            }
        )
    }

    override fun onPlaylistDeleted(playlistId: String, playlistName: String) {
        // The event logged here is named "Creator Playlist Open", with the playlist ID and name as
        // properties.
        amplitude.logEvent(
            "Creator Playlist Open",
            JSONObject().apply {
                put("Playlist ID", playlistId)
                put("Playlist Name", playlistName)
            }
        )
    }

    /**
     * Logs an "App Start" event with no properties.
     */
    override fun onFlushRequested() {
        amplitude.logEvent("App Start")
    }

    override fun onQuickStartSelected(
        id: String,
        name: String,
        objective: catalog.Objective,
        duration: Int,
        playlistName: String
    ) {
        amplitude.logEvent(
            "Quick Start Open",
            JSONObject().apply {
                put("ID", id)
                put("Name", name)
                // The objective is sent through the private stringRepresentation extension, so for
                // example catalog.Objective.RELAX arrives as "Relax".
                put("Objective", objective.stringRepresentation)
                put("Duration", duration)
                put("Playlist Name", playlistName)
            }
        )
    }

    override fun onDailyFlowDetailsViewed(
        playlistId: String,
        playlistName: String,
        objective: catalog.Objective
    ) {
        // Sends the objective label together with the playlist ID and name under "Daily Flow
        // Open".
        amplitude.logEvent(
            "Daily Flow Open",
            JSONObject().apply {
                put("Objective Name", objective.stringRepresentation)
                put("Playlist ID", playlistId)
                put("Playlist Name", playlistName)
            }
        )
    }

    /**
     * Records the subscription flag as a user property and logs no event.
     */
    override fun onPremiumStatusReported(
        subscribed: Boolean
    ) {
        val identify = Identify()
            .set("Subscribed User", subscribed)
        amplitude.identify(identify)
    }

    override fun onTabBarOpened(navigationBottomTabBar: BottomTab) {
        amplitude.logEvent(
            "TabBar Switch",
            JSONObject().apply {
                // The tab is turned into its label inline, so switching to BottomTab.LIBRARY logs
                // "TabBar Switch" with "TabBar Item Click" set to "Library".
                put("TabBar Item Click", when (navigationBottomTabBar) {
                    BottomTab.TODAY -> "Today"
                    BottomTab.DISCOVER -> "Discover"
                    BottomTab.LIBRARY -> "Library"
                    BottomTab.PROFILE -> "Profile"
                })
            }
        )
    }

    /**
     * setOnce writes "Feedback Complete" only if the user has no value for it yet, so repeated
     * calls never change the first stored value.
     */
    override fun onSessionStarted() {
        val identify = Identify()
            .setOnce("Feedback Complete", true)
        amplitude.identify(identify)
    }

    override fun onSessionEnded() {
        // Logs a "Reminder FS displayed" event with no properties.
        amplitude.logEvent("Reminder FS displayed")
    }

    override fun onAppLaunched() {
        // Builds and stores the shared client: session events are tracked, foreground tracking
        // follows the Application's activities, and the minimum gap between sessions is 30
        // minutes, that is 1,800,000 ms, so a return within that gap continues the same session.
        // Calling this again reassigns the field with whatever Amplitude.getInstance returns.
        amplitude = Amplitude.getInstance()
            .trackSessionEvents(true)
            .initialize(application, "YOUR_AMPLITUDE_API_KEY")
            .enableForegroundTracking(application)
            .setMinTimeBetweenSessionsMillis(TimeUnit.MINUTES.toMillis(30))
    }

    override fun onTimerSet(duration: Int) {
        // The timer duration is sent as given, with no unit conversion.
        amplitude.logEvent(
            "Set Timer",
            JSONObject().apply {
                put("Duration", duration)
            }
        )
    }

    /**
     * Stores the time as the "Total Time Played" user property, replacing any previous value
     * rather than adding to it.
     */
    override fun onSessionDurationRecorded(time: Long) {
        val identify = Identify()
            .set("Total Time Played", time)
        amplitude.identify(identify)
    }

    /**
     * Records the login method as the "Login Type" user property only; no event is logged.
     */
    override fun onLoginStarted(loginType: LoginType) {
        val loginTypeStringRepresentation = loginType.let {
            when (it) {
                LoginType.GOOGLE -> "Google"
                LoginType.MAIL -> "Mail"
            }
        }
        val identify = Identify()
            .set("Login Type", loginTypeStringRepresentation)
        amplitude.identify(identify)
    }

    override fun onSoundscapeDownloaded(
        soundscapeId: String,
        soundscapeName: String,
        category: DiscoverCategory,
        trackCount: Int
    ) {
        // Two calls are made: an event carrying ID and name, then a user-property update with the
        // track count; the category argument is sent in neither.
        amplitude.logEvent(
            "Download Soundscape",
            JSONObject().apply {
                put("Soundscape ID", soundscapeId)
                put("Soundscape Name", soundscapeName)
            }
        )
        val identify = Identify()
            .set("Downloaded Tracks", trackCount)
        amplitude.identify(identify)
    }

    /**
     * The three notification callbacks share the "Property" key and take its value straight from
     * NotificationSource.label.
     */
    override fun onNotificationOpened(notificationSource: NotificationSource) {
        amplitude.logEvent(
            "Notification Opened",
            JSONObject().apply {
                put("Property", notificationSource.label)
            }
        )
    }

    /**
     * The count is written to the "Favorite Playlists" user property.
     */
    override fun onNotificationCountChanged(count: Int) {
        val identify = Identify()
            .set("Favorite Playlists", count)
        amplitude.identify(identify)
    }

    override fun onTagSelected(tagId: String) {
        // The event name literal ends with a space, and that space is part of the name Amplitude
        // receives.
        amplitude.logEvent(
            "Tag Selected ",
            JSONObject().apply {
                put("Tag Selected", tagId)
            }
        )
    }

    override fun onFlowStateClicked() {
        // Logs "Flow State Click" with no properties.
        amplitude.logEvent("Flow State Click")
    }

    override fun onPlayerOpened() {
        // Logs an event named "Set Alarm" with no properties.
        amplitude.logEvent("Set Alarm")
    }

    override fun onNotificationDisplayed(notificationSource: NotificationSource) {
        amplitude.logEvent(
            "Notification Displayed",
            JSONObject().apply {
                put("Property", notificationSource.label)
            }
        )
    }

    override fun onNotificationDismissed(notificationSource: NotificationSource) {
        // Logs the same "Property" shape as the display and open callbacks, under "Notification
        // Dismissed".
        amplitude.logEvent(
            "Notification Dismissed",
            JSONObject().apply {
                put("Property", notificationSource.label)
            }
        )
    }

    override fun onPlayerActionSelected(action: PlayerAction) {
        // Only NEXT and PREVIOUS are mapped; the else branch returns early, so any other
        // PlayerAction produces no event at all.
        val event = when (action) {
            PlayerAction.NEXT -> "Next"
            PlayerAction.PREVIOUS -> "Prev"
            else -> return
        }
        amplitude.logEvent(
            "Player Actions",
            JSONObject().apply {
                put("Action", event)
            }
        )
    }

    override fun onDailyReminderActivated(from: ReminderSource, activated: Boolean) {
        // The "Reminder activated" event is logged only when activated is true, but the user
        // property below is written in both cases, so deactivation updates the profile without
        // logging any event.
        if (activated) {
            val fromString = when (from) {
                ReminderSource.PROFILE -> "Profile"
                ReminderSource.APP_LAUNCH -> "App launch"
                ReminderSource.FLOW_STATE -> "Flow State"
            }
            amplitude.logEvent(
                "Reminder activated",
                JSONObject().apply {
                    put("From", fromString)
                }
            )
        }
        // Runs whether or not activated is true, so a false value overwrites an earlier true
        // value.
        val identify = Identify()
            .set("Reminder Activated", activated)
        amplitude.identify(identify)
    }

    override fun onProfileEditOpened() {
        amplitude.logEvent("Profile Edit Opened")
    }

    override fun onSoundscapeSelected(
        soundscapeId: String,
        soundscapeName: String,
        playlistId: String?,
        from: SoundscapeSource
    ) {
        // Maps each of the six SoundscapeSource values to a fixed label for the From property.
        val fromString = from.let {
            when (it) {
                SoundscapeSource.CREATOR -> "Creator"
                SoundscapeSource.DAILY_FLOW -> "Daily Flow"
                SoundscapeSource.DOWNLOAD -> "Download"
                SoundscapeSource.FAVORITE -> "Favorite"
                SoundscapeSource.PLAYLIST -> "Playlist"
                SoundscapeSource.SOUNDSCAPE -> "Soundscape"
            }
        }
        amplitude.logEvent(
            "Soundscape Selected",
            JSONObject().apply {
                put("Soundscape ID", soundscapeId)
                put("Soundscape Name", soundscapeName)
                // playlistId is nullable; org.json's put with a null value removes the key instead
                // of storing null, so a null ID leaves "Playlist ID" out of the event.
                put("Playlist ID", playlistId)
                put("From", fromString)
            }
        )
    }

    override fun onPlayerVisibilityChanged(visible: Boolean) {
        // Unlike the other identify calls, set is called on a separate statement, which has the
        // same effect as chaining it.
        val identify = Identify()
        identify.set("Progression Displayed", visible)
        amplitude.identify(identify)
    }

    override fun onBannerShown(from: BannerSource) {
        amplitude.logEvent(
            "Store Display",
            JSONObject().apply {
                // The label comes from storeSectionLabel; the premium banner sources send
                // lowercase underscore labels, while the others send words separated by spaces.
                put("From", from.storeSectionLabel)
            }
        )
    }

    override fun onFeedbackOpened(source: FeedbackSource) {
        // Maps the feedback source to a label for the "Source" property of "Feedback Opened".
        val sourceString = source.let {
            when (it) {
                FeedbackSource.PROFILE -> "Profile"
                FeedbackSource.REWARD_FOURTH_SESSION -> "Reward fourth session"
                FeedbackSource.WHATS_NEW -> "Whats new"
            }
        }
        amplitude.logEvent(
            "Feedback Opened",
            JSONObject().apply {
                put("Source", sourceString)
            }
        )
    }

    override fun onQuickStartPlaylistChanged(
        oldPlaylistName: String,
        newPlaylistName: String,
        quickStartName: String
    ) {
        // Only the new playlist name and the quick start name are sent; oldPlaylistName is not
        // included.
        amplitude.logEvent(
            "Quick Start Playlist Change",
            JSONObject().apply {
                put("Playlist Name", newPlaylistName)
                put("Quick Start Name", quickStartName)
            }
        )
    }

    override fun onProfileEditClosed() {
        // Logs an event named "Expand Player" with no properties.
        amplitude.logEvent("Expand Player")
    }

    override fun onProfileEditSaved() {
        // Logs "Profile Edit Saved" with no properties.
        amplitude.logEvent("Profile Edit Saved")
    }

    override fun onQuickStartCompleted(
        id: String,
        name: String,
        objective: catalog.Objective,
        duration: Long,
        playlistName: String,
        completionTypeQuickStart: CompletionType
    ) {
        amplitude.logEvent(
            "Quick Start Completed",
            JSONObject().apply {
                put("ID", id)
                put("Name", name)
                put("Objective", objective.stringRepresentation)
                put("Duration", duration)
                put("Playlist Name", playlistName)
                // The completion type goes through the private CompletionType extension, so MANUAL
                // is sent as "Manual" and AUTOMATICALLY as "Automatically".
                put("Completion Type", completionTypeQuickStart.stringRepresentation)
            }
        )
    }

    override fun onVolumeChanged(volume: Int) {
        // The volume value is stored under the "Flow State Reached" user property.
        val identify = Identify()
            .set("Flow State Reached", volume)
        amplitude.identify(identify)
    }

    override fun onListeningTimeRecorded(time: Long) {
        // JSONObject.put returns the same object, so chaining it directly yields the one-key
        // property object without an apply block.
        amplitude.logEvent(
            "Session Play Time",
            JSONObject().put("Session Play Time", time)
        )
    }

    override fun onSoundscapeAddedToFavorites(
        soundscapeId: String,
        soundscapeName: String,
        category: DiscoverCategory,
        source: PlayerSource
    ) {
        // The player source label comes from playerSourceStringRepresentation; the category
        // argument is not sent.
        amplitude.logEvent(
            "Add Favorite",
            JSONObject().apply {
                put("Soundscape ID", soundscapeId)
                put("Soundscape Name", soundscapeName)
                put("From", source.playerSourceStringRepresentation)
            }
        )
    }

    /**
     * These private extensions are visible only inside this class and are evaluated at each call;
     * adding an enum constant breaks compilation until it is given a label here.
     */
    private val PlayerSource.playerSourceStringRepresentation: String
        get() = when (this) {
            PlayerSource.FLOATING_PLAYER -> "Floating Player"
            PlayerSource.SESSION -> "Session"
        }

    /**
     * Shared by the quick start and daily flow events so that all of them send the same objective
     * labels.
     */
    private val catalog.Objective.stringRepresentation: String
        get() = when (this) {
            catalog.Objective.RELAX -> "Relax"
            catalog.Objective.FOCUS -> "Focus"
            catalog.Objective.SLEEP -> "Sleep"
        }

    /**
     * Used only by onQuickStartCompleted for the "Completion Type" property.
     */
    private val CompletionType.stringRepresentation: String
        get() = when (this) {
            CompletionType.MANUAL -> "Manual"
            CompletionType.AUTOMATICALLY -> "Automatically"
        }

    /**
     * Maps each banner placement to the string sent as the From property of "Store Display".
     */
    private val BannerSource.storeSectionLabel: String
        get() = when (this) {
            BannerSource.PLAYLIST_DISCOVER -> "Playlist Discover"
            BannerSource.PLAYLIST_TODAY -> "Playlist Today"
            BannerSource.SOUNDSCAPE_DISCOVER -> "Soundscape Discover"
            BannerSource.PREMIUM_BANNER_DISCOVER -> "premium_banner_discover"
            BannerSource.PREMIUM_BANNER_TODAY -> "premium_banner_today"
            BannerSource.QUICK_START -> "Quick Start"
        }

    companion object

}
