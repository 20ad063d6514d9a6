/*
 * Implements AnalyticsEvents by turning selected callbacks into named JSON events and handing them
 * to the injected EventLogger. Each reporting method builds a fresh JSONObject and maps enum
 * arguments to lowercase wire strings, using the private name() extensions or inline when
 * expressions. It then logs the object under a fixed event name through logEvent. Several
 * callbacks have empty bodies and emit nothing, and many events carry only some of their
 * arguments. The class holds no state besides the EventLogger, so calls need no particular order.
 */
package app.analytics3

import app.analytics3.AnalyticsEvents.*
import app.analytics4.EventLogger
import com.ralvalor.flow.player_remote.RemotePlayerService
import discover.DiscoverCategory
import org.json.JSONException
import org.json.JSONObject

class AnalyticsLogger(private val eventLogger: EventLogger): AnalyticsEvents{
    private companion object

    /**
     * These name() extension functions are different from the built-in enum name property.
     * category.name() returns "relax" for DiscoverCategory.RELAX, while category.name would return
     * "RELAX". Keep the parentheses when changing call sites.
     */
    private fun DiscoverCategory.name(): String {
        return when (this) {
            DiscoverCategory.FOCUS -> "focus"
            DiscoverCategory.RELAX -> "relax"
            DiscoverCategory.SLEEP -> "sleep"
        }
    }

    private fun PlayerSource.name(): String {
        return when (this) {
            PlayerSource.FLOATING_PLAYER -> "floating_player"
            PlayerSource.SESSION -> "session"
        }
    }

    private fun catalog.Objective.name(): String {
        return when (this) {
            catalog.Objective.RELAX -> "relax"
            catalog.Objective.SLEEP -> "sleep"
            catalog.Objective.FOCUS -> "focus"
        }
    }

    private fun CompletionType.name(): String {
        return when (this) {
            CompletionType.MANUAL -> "manual"
            CompletionType.AUTOMATICALLY -> "auto"
        }
    }

    /**
     * All events except onFlushRequested pass through this single funnel to
     * EventLogger.logActivityReportJson.
     */
    private fun logEvent(eventName: String, json: JSONObject) {
        eventLogger.logActivityReportJson(eventName, json)
    }

    @Throws(JSONException::class)
    override fun onRemoteMessageReceived(
        incomingMessageType: RemotePlayerService.Command,
        sendingPackageName: String
    ) {
        val json = JSONObject()
        // The wire name comes from the Command itself, not from the enum constant name.
        json.put("incoming_message_type", incomingMessageType.wireName)
        json.put("sending_package", sendingPackageName)
        logEvent("remote_player_incoming_message_received", json)
    }

    override fun onRemoteConfigsReceived(remoteConfigs: Map<String, Any>) {
    }

    override fun onPlaybackActionSelected(action: AnalyticsEvents.PlaybackAction) {
    }

    override fun onEntrySourceOpened(source: AnalyticsEvents.EntrySource) {
    }

    override fun onDailyFlowDetailsOpened() {
        // This sends an empty payload. onDailyFlowDetailsViewed sends the same event name with the
        // same empty payload, so the two calls look identical downstream.
        logEvent("daily_flow_details", JSONObject())
    }

    override fun onPlaylistOpened(playlistId: String, playlistName: String) {
    }

    override fun onPlaylistOpenedFrom(
        playlistId: String,
        playlistName: String,
        from: AnalyticsEvents.PlaylistSource
    ) {
    }

    /**
     * This uses the same event name and question id as onObjectiveSurveyAnswered, so "other"
     * appears as one more answer choice. The free-text answer is not sent.
     */
    override fun onSurveyOtherAnswered(answer: String?) {
        val json = JSONObject()
        json.put("survey_choice_answer_ids", "other")
        json.put("survey_choice_question_id", "interest_choice")
        logEvent("survey_onboarding", json)
    }

    override fun onSessionStarted() {
    }

    override fun onSoundscapeTrackPlayed(
        durationInSeconds: Long,
        soundScapeId: String,
        objective: catalog.Objective,
        soundScapeName: String
    ){
        val json = JSONObject()
        json.put("soundscape_id", soundScapeId)
        // The objective goes through the private extension, so catalog.Objective.SLEEP becomes
        // "sleep". soundScapeName is not included in the event.
        json.put("objective_name", objective.name())
        json.put("duration_in_seconds", durationInSeconds)
        logEvent("objective_screen_track_played", json)
    }

    override fun onPlaybackProgress(progress: Int) {
    }

    override fun onObjectiveSurveyAnswered(objective: AnalyticsEvents.Objective) {
        val json = JSONObject()
        // No name() extension exists for AnalyticsEvents.Objective, so the lowercase value is
        // chosen inline. FOCUS, for example, is sent as "focus".
        json.put("survey_choice_answer_ids", when (objective) {
            AnalyticsEvents.Objective.FOCUS -> "focus"
            AnalyticsEvents.Objective.SLEEP -> "sleep"
            AnalyticsEvents.Objective.RELAX -> "relax"
        })
        json.put("survey_choice_question_id", "interest_choice")
        logEvent("survey_onboarding", json)
    }

    override fun onPlaylistAddedToFavorites(
        playlistId: String,
        playlistName: String,
        objective: catalog.Objective
    ) {
        val json = JSONObject()
        json.put("playlist_id", playlistId)
        json.put("objective_name", objective.name())
        logEvent("add_playlist_to_favorite", json)
    }

    override fun onPlaylistDeleted(playlistId: String, playlistName: String) {
    }

    override fun onFlushRequested() {
        // This bypasses logEvent and builds no JSON. What gets recorded is decided entirely by
        // EventLogger.logAppStart.
        eventLogger.logAppStart()
    }

    override fun onQuickStartSelected(
        id: String,
        name: String,
        objective: catalog.Objective,
        index: Int,
        playlistName: String
    ) {
        // The objective and index arguments are not included in this event.
        val json = JSONObject()
        json.put("quick_start_name", name)
        json.put("quick_start_id", id)
        json.put("playlist_name", playlistName)
        logEvent("quick_start_selected", json)
    }

    override fun onDailyFlowDetailsViewed(
        playlistId: String,
        playlistName: String,
        objective: catalog.Objective
    ) {
        // All three arguments are ignored, and the payload matches the one sent by
        // onDailyFlowDetailsOpened.
        logEvent("daily_flow_details", JSONObject())
    }

    override fun onPremiumStatusReported(premium: Boolean) {
    }

    override fun onTabBarOpened(navigationBottomTabBar: AnalyticsEvents.BottomTab) {
        val json = JSONObject()
        // Each tab maps to its lowercase name; BottomTab.LIBRARY, for example, gives category
        // "library".
        json.put(
            "category",
            when (navigationBottomTabBar) {
                AnalyticsEvents.BottomTab.TODAY -> "today"
                AnalyticsEvents.BottomTab.DISCOVER -> "discover"
                AnalyticsEvents.BottomTab.LIBRARY -> "library"
                AnalyticsEvents.BottomTab.PROFILE -> "profile"
            }
        )
        logEvent("tab_bar_open", json)
    }

    override fun onSessionEnded() {
    }

    override fun onAppLaunched() {
    }

    override fun onTimerSet(minutes: Int) {
        val json = JSONObject()
        json.put("duration_in_minutes", minutes)
        logEvent("timer_set", json)
    }

    override fun onSessionDurationRecorded(duration: Long) {
    }

    override fun onLoginStarted(loginType: AnalyticsEvents.LoginType) {
    }

    override fun onSoundscapeDownloaded(
        soundScapeId: String,
        soundScapeName: String,
        category: DiscoverCategory,
        index: Int
    ) {
        val json = JSONObject()
        json.put("soundscape_id", soundScapeId)
        // DiscoverCategory is mapped through the extension, so FOCUS becomes "focus". The name and
        // index arguments are not sent.
        json.put("category_name", category.name())
        logEvent("session_screen_soundscape_downloaded", json)
    }

    override fun onNotificationOpened(notificationSource: AnalyticsEvents.NotificationSource) {
        val json = JSONObject()
        // The enum label is reported, so DAILY_REMINDER is sent as "Daily Reminder". The display
        // and dismiss events below use the same key and label.
        json.put("source", notificationSource.label)
        logEvent("local_push_open", json)
    }

    override fun onNotificationCountChanged(count: Int) {
    }

    override fun onTagSelected(tagId: String) {
    }

    override fun onFlowStateClicked() {
        logEvent("flow_state_click", JSONObject())
    }

    override fun onPlayerOpened(){

    }

    override fun onNotificationDisplayed(notificationSource: AnalyticsEvents.NotificationSource) {
        val json = JSONObject()
        json.put("source", notificationSource.label)
        logEvent("local_push_display", json)
    }

    override fun onSoundscapeSelected(
        soundScapeId: String,
        soundScapeName: String,
        playlistId: String?,
        from: AnalyticsEvents.SoundscapeSource
    ) {
        val json = JSONObject()
        json.put("from", when (from) {
            AnalyticsEvents.SoundscapeSource.CREATOR -> "creator"
            AnalyticsEvents.SoundscapeSource.DAILY_FLOW -> "daily_flow"
            AnalyticsEvents.SoundscapeSource.DOWNLOAD -> "download"
            AnalyticsEvents.SoundscapeSource.FAVORITE -> "favorite"
            AnalyticsEvents.SoundscapeSource.PLAYLIST -> "playlist"
            AnalyticsEvents.SoundscapeSource.SOUNDSCAPE -> "soundscape"
        })
        json.put("soundscape_id", soundScapeId)
        json.put("soundscape_name", soundScapeName)
        // The key is added only when a playlist id exists, so events from sources without a
        // playlist have no playlist_id field.
        playlistId?.let{json.put("playlist_id", it)}
        logEvent("soundscape_selected", json)
    }

    override fun onListeningTimeRecorded(duration: Long) {
    }

    override fun onSoundscapeAddedToFavorites(
        soundScapeId: String,
        soundScapeName: String,
        category: DiscoverCategory,
        source: AnalyticsEvents.PlayerSource
    ) {
        val json = JSONObject()
        json.put("soundscape_id", soundScapeId)
        json.put("category_name", category.name())
        // PlayerSource is mapped through its extension, so FLOATING_PLAYER is sent as
        // "floating_player".
        json.put("from", source.name())
        logEvent("add_soundscape_to_favorite", json)
    }

    override fun onNotificationDismissed(notificationSource: AnalyticsEvents.NotificationSource) {
        val json = JSONObject()
        json.put("source", notificationSource.label)
        logEvent("local_push_dismiss", json)
    }

    override fun onPlayerActionSelected(action: AnalyticsEvents.PlayerAction) {
        val json = JSONObject()
        json.put("target", when (action) {
            AnalyticsEvents.PlayerAction.NEXT -> "next"
            AnalyticsEvents.PlayerAction.PREVIOUS -> "prev"
            AnalyticsEvents.PlayerAction.PLAY -> "play"
            AnalyticsEvents.PlayerAction.PAUSE -> "pause"
        })
        logEvent("session_screen_actions", json)
    }

    override fun onDailyReminderActivated(from: AnalyticsEvents.ReminderSource, enabled: Boolean) {
        // Disabling a reminder produces no event. Enabling it from PROFILE, for example, logs
        // daily_reminder_activated with source "profile".
        if(enabled) {
            val json = JSONObject()
            json.put("source", when (from) {
                AnalyticsEvents.ReminderSource.PROFILE -> "profile"
                AnalyticsEvents.ReminderSource.APP_LAUNCH -> "app_launch"
                AnalyticsEvents.ReminderSource.FLOW_STATE -> "flow_state"
            })
            logEvent("daily_reminder_activated", json)
        }
    }

    override fun onProfileEditOpened() {
        logEvent("profile_screen_edit_open", JSONObject())
    }

    override fun onPlayerVisibilityChanged(visible: Boolean) {
    }

    override fun onBannerShown(from: AnalyticsEvents.BannerSource) {
    }

    override fun onFeedbackOpened(source: AnalyticsEvents.FeedbackSource) {
        // The source is ignored, so feedback opened from any origin yields the same empty event.
        logEvent("profile_screen_feedback_open", JSONObject())
    }

    override fun onQuickStartPlaylistChanged(
        oldPlaylistName: String,
        newPlaylistName: String,
        quickStartName: String
    ) {
        val json = JSONObject()
        // Both playlist names are sent exactly as given, with no ids.
        json.put("old_playlist_name", oldPlaylistName)
        json.put("new_playlist_name", newPlaylistName)
        json.put("quick_start_name", quickStartName)
        logEvent("quick_start_playlist_changed", json)
    }

    override fun onProfileEditClosed() {
    }

    override fun onProfileEditSaved() {
        logEvent("profile_screen_edit_save", JSONObject())
    }

    override fun onQuickStartCompleted(
        id: String,
        name: String,
        objective: catalog.Objective,
        duration: Long,
        playlistName: String,
        completionTypeQuickStart: AnalyticsEvents.CompletionType
    ) {
        val json = JSONObject()
        json.put("quick_start_name", name)
        json.put("quick_start_id", id)
        json.put("playlist_name", playlistName)
        // CompletionType is mapped through its extension, so AUTOMATICALLY is sent as "auto". The
        // objective and duration arguments are not included.
        json.put("completion_type", completionTypeQuickStart.name())
        logEvent("quick_start_completed", json)
    }

    override fun onVolumeChanged(volume: Int) {
    }

}
