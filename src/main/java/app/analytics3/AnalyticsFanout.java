/*
 * Fans each analytics callback out to two receivers, an AmplitudeAnalytics and an AnalyticsLogger,
 * passing the same arguments to both unchanged. Overrides with reference parameters null-check
 * most of them first, so a bad argument throws before either receiver records anything. The two
 * receivers are then called synchronously one after the other with no catching, so an exception
 * from the first skips the second. Most methods call backendSender first, but a few call
 * amplitudeSender first. The class keeps no state beyond the two receivers, so it adds no
 * buffering, deduplication or ordering of its own.
 */
package app.analytics3;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.player_remote.RemotePlayerService;

import discover.DiscoverCategory;

import java.util.Map;

import org.json.JSONException;

public final class AnalyticsFanout implements AnalyticsEvents {

    /**
     * One of the two receivers, set once in the constructor and never reassigned.
     */
    private final AmplitudeAnalytics amplitudeSender;
    /**
     * The receiver called first by most methods, so a failure in it there keeps amplitudeSender
     * from getting that event.
     */
    private final AnalyticsLogger backendSender;

    /**
     * Both receivers are required, and a null one throws here. Because of that, the methods can
     * use the fields without checking them.
     */
    public AnalyticsFanout(AmplitudeAnalytics analyticsEventSenderAmplitude, AnalyticsLogger analyticsEventSenderBackend) {
        Intrinsics.checkNotNullParameter(analyticsEventSenderAmplitude, "analyticsEventSenderAmplitude");
        Intrinsics.checkNotNullParameter(analyticsEventSenderBackend, "analyticsEventSenderBackend");
        this.amplitudeSender = analyticsEventSenderAmplitude;
        this.backendSender = analyticsEventSenderBackend;
    }

    /**
     * Declares JSONException, so if backendSender throws it for a command, the exception
     * propagates and amplitudeSender never sees that command.
     */
    @Override
    public void onRemoteMessageReceived(RemotePlayerService.Command incomingMessageType, String sendingPackageName) throws JSONException {
        Intrinsics.checkNotNullParameter(incomingMessageType, "incomingMessageType");
        Intrinsics.checkNotNullParameter(sendingPackageName, "sendingPackageName");
        backendSender.onRemoteMessageReceived(incomingMessageType, sendingPackageName);
        amplitudeSender.onRemoteMessageReceived(incomingMessageType, sendingPackageName);
    }

    /**
     * The map is passed on as it is, not copied, so both receivers get the same instance.
     */
    @Override
    public void onRemoteConfigsReceived(Map<String, ? extends Object> remoteConfigs) {
        Intrinsics.checkNotNullParameter(remoteConfigs, "remoteConfigs");
        backendSender.onRemoteConfigsReceived(remoteConfigs);
        amplitudeSender.onRemoteConfigsReceived(remoteConfigs);
    }

    /**
     * One of the overrides that calls amplitudeSender before backendSender. Swapping the order
     * changes which receiver is skipped when the other throws.
     */
    @Override
    public void onPlaybackActionSelected(AnalyticsEvents.PlaybackAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        amplitudeSender.onPlaybackActionSelected(action);
        backendSender.onPlaybackActionSelected(action);
    }

    /**
     * Also calls amplitudeSender first. A null source throws before either receiver is reached.
     */
    @Override
    public void onEntrySourceOpened(AnalyticsEvents.EntrySource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        amplitudeSender.onEntrySourceOpened(source);
        backendSender.onEntrySourceOpened(source);
    }

    /**
     * Has no arguments to check and forwards to backendSender, then amplitudeSender.
     */
    @Override
    public void onDailyFlowDetailsOpened() {
        backendSender.onDailyFlowDetailsOpened();
        amplitudeSender.onDailyFlowDetailsOpened();
    }

    /**
     * Both the id and the name must be non-null. If either is missing, the call throws before any
     * receiver records the open.
     */
    @Override
    public void onPlaylistOpened(String playlistId, String playlistName) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        backendSender.onPlaylistOpened(playlistId, playlistName);
        amplitudeSender.onPlaylistOpened(playlistId, playlistName);
    }

    /**
     * Like onPlaylistOpened but also carries the source. All three arguments are null-checked.
     */
    @Override
    public void onPlaylistOpenedFrom(String playlistId, String playlistName, AnalyticsEvents.PlaylistSource from) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        Intrinsics.checkNotNullParameter(from, "from");
        backendSender.onPlaylistOpenedFrom(playlistId, playlistName, from);
        amplitudeSender.onPlaylistOpenedFrom(playlistId, playlistName, from);
    }

    /**
     * answer is not null-checked, so a null answer reaches both receivers unchanged.
     */
    @Override
    public void onSurveyOtherAnswered(String answer) {
        backendSender.onSurveyOtherAnswered(answer);
        amplitudeSender.onSurveyOtherAnswered(answer);
    }

    /**
     * Takes no parameters and forwards to backendSender first, then amplitudeSender.
     */
    @Override
    public void onSessionStarted() {
        backendSender.onSessionStarted();
        amplitudeSender.onSessionStarted();
    }

    /**
     * durationMs is a primitive and has no range check, so zero or negative values reach both
     * receivers. The three reference arguments must be non-null.
     */
    @Override
    public void onSoundscapeTrackPlayed(long durationMs, String soundScapeId, catalog.Objective objective, String soundScapeName) {
        Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
        Intrinsics.checkNotNullParameter(objective, "objective");
        Intrinsics.checkNotNullParameter(soundScapeName, "soundScapeName");
        backendSender.onSoundscapeTrackPlayed(durationMs, soundScapeId, objective, soundScapeName);
        amplitudeSender.onSoundscapeTrackPlayed(durationMs, soundScapeId, objective, soundScapeName);
    }

    /**
     * progress is forwarded raw, with no clamping to any range here.
     */
    @Override
    public void onPlaybackProgress(int progress) {
        backendSender.onPlaybackProgress(progress);
        amplitudeSender.onPlaybackProgress(progress);
    }

    /**
     * Takes AnalyticsEvents.Objective, which is a different type from the catalog.Objective used
     * by the playlist and quick-start events.
     */
    @Override
    public void onObjectiveSurveyAnswered(AnalyticsEvents.Objective objective) {
        Intrinsics.checkNotNullParameter(objective, "objective");
        backendSender.onObjectiveSurveyAnswered(objective);
        amplitudeSender.onObjectiveSurveyAnswered(objective);
    }

    /**
     * Favorites event for playlists. The id, the name and the catalog objective are all required
     * to be non-null.
     */
    @Override
    public void onPlaylistAddedToFavorites(String playlistId, String playlistName, catalog.Objective objective) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        Intrinsics.checkNotNullParameter(objective, "objective");
        backendSender.onPlaylistAddedToFavorites(playlistId, playlistName, objective);
        amplitudeSender.onPlaylistAddedToFavorites(playlistId, playlistName, objective);
    }

    /**
     * Deletion carries only the id and the name, and both are null-checked.
     */
    @Override
    public void onPlaylistDeleted(String playlistId, String playlistName) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        backendSender.onPlaylistDeleted(playlistId, playlistName);
        amplitudeSender.onPlaylistDeleted(playlistId, playlistName);
    }

    /**
     * Forwarded to each receiver in turn. What each receiver does with it is up to that receiver.
     */
    @Override
    public void onFlushRequested() {
        backendSender.onFlushRequested();
        amplitudeSender.onFlushRequested();
    }

    /**
     * index is an unchecked int, so a negative index passes through. The four reference arguments
     * are null-checked.
     */
    @Override
    public void onQuickStartSelected(String id, String name, catalog.Objective objective, int index, String playlistName) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(objective, "objective");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        backendSender.onQuickStartSelected(id, name, objective, index, playlistName);
        amplitudeSender.onQuickStartSelected(id, name, objective, index, playlistName);
    }

    /**
     * Unlike the parameterless onDailyFlowDetailsOpened, this carries the playlist identity plus a
     * catalog objective, all required to be non-null.
     */
    @Override
    public void onDailyFlowDetailsViewed(String playlistId, String playlistName, catalog.Objective objective) {
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        Intrinsics.checkNotNullParameter(objective, "objective");
        backendSender.onDailyFlowDetailsViewed(playlistId, playlistName, objective);
        amplitudeSender.onDailyFlowDetailsViewed(playlistId, playlistName, objective);
    }

    /**
     * A plain boolean needs no null check. It goes to backendSender first, then amplitudeSender.
     */
    @Override
    public void onPremiumStatusReported(boolean premium) {
        // Only the premium flag is sent.
        backendSender.onPremiumStatusReported(premium);
        amplitudeSender.onPremiumStatusReported(premium);
    }

    /**
     * The selected bottom tab is required, and a null one throws.
     */
    @Override
    public void onTabBarOpened(AnalyticsEvents.BottomTab navigationBottomTabBar) {
        Intrinsics.checkNotNullParameter(navigationBottomTabBar, "navigationBottomTabBar");
        backendSender.onTabBarOpened(navigationBottomTabBar);
        amplitudeSender.onTabBarOpened(navigationBottomTabBar);
    }

    /**
     * Matches onSessionStarted by name only. The fanout keeps no session state and does not check
     * that a start came first.
     */
    @Override
    public void onSessionEnded() {
        backendSender.onSessionEnded();
        amplitudeSender.onSessionEnded();
    }

    /**
     * Stateless forward, so calling it twice reports two launches to each receiver.
     */
    @Override
    public void onAppLaunched() {
        backendSender.onAppLaunched();
        amplitudeSender.onAppLaunched();
    }

    /**
     * timerValue is passed through with no unit conversion or range check.
     */
    @Override
    public void onTimerSet(int timerValue) {
        backendSender.onTimerSet(timerValue);
        amplitudeSender.onTimerSet(timerValue);
    }

    /**
     * durationMs is forwarded as given, and a negative value is not rejected.
     */
    @Override
    public void onSessionDurationRecorded(long durationMs) {
        backendSender.onSessionDurationRecorded(durationMs);
        amplitudeSender.onSessionDurationRecorded(durationMs);
    }

    /**
     * The login type must be non-null.
     */
    @Override
    public void onLoginStarted(AnalyticsEvents.LoginType loginType) {
        Intrinsics.checkNotNullParameter(loginType, "loginType");
        backendSender.onLoginStarted(loginType);
        amplitudeSender.onLoginStarted(loginType);
    }

    /**
     * count is an unchecked int, while the id, the name and the category are null-checked.
     */
    @Override
    public void onSoundscapeDownloaded(String soundScapeId, String soundScapeName, DiscoverCategory category, int count) {
        Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
        Intrinsics.checkNotNullParameter(soundScapeName, "soundScapeName");
        Intrinsics.checkNotNullParameter(category, "category");
        backendSender.onSoundscapeDownloaded(soundScapeId, soundScapeName, category, count);
        amplitudeSender.onSoundscapeDownloaded(soundScapeId, soundScapeName, category, count);
    }

    /**
     * The opened, displayed and dismissed notification events all take the same NotificationSource
     * and null-check it.
     */
    @Override
    public void onNotificationOpened(AnalyticsEvents.NotificationSource notificationSource) {
        Intrinsics.checkNotNullParameter(notificationSource, "notificationSource");
        backendSender.onNotificationOpened(notificationSource);
        amplitudeSender.onNotificationOpened(notificationSource);
    }

    /**
     * count passes through with no validation.
     */
    @Override
    public void onNotificationCountChanged(int count) {
        backendSender.onNotificationCountChanged(count);
        amplitudeSender.onNotificationCountChanged(count);
    }

    /**
     * Only the tag id is sent, and it must be non-null.
     */
    @Override
    public void onTagSelected(String tagId) {
        Intrinsics.checkNotNullParameter(tagId, "tagId");
        backendSender.onTagSelected(tagId);
        amplitudeSender.onTagSelected(tagId);
    }

    /**
     * Calls amplitudeSender first, then backendSender.
     */
    @Override
    public void onFlowStateClicked() {
        amplitudeSender.onFlowStateClicked();
        backendSender.onFlowStateClicked();
    }

    /**
     * Also calls amplitudeSender first, and has no arguments.
     */
    @Override
    public void onPlayerOpened() {
        amplitudeSender.onPlayerOpened();
        backendSender.onPlayerOpened();
    }

    /**
     * Same pattern as the opened event: the source is checked and backendSender goes first.
     */
    @Override
    public void onNotificationDisplayed(AnalyticsEvents.NotificationSource notificationSource) {
        Intrinsics.checkNotNullParameter(notificationSource, "notificationSource");
        backendSender.onNotificationDisplayed(notificationSource);
        amplitudeSender.onNotificationDisplayed(notificationSource);
    }

    /**
     * soundScapeCategory is the only reference argument left unchecked, so it may be null when it
     * reaches the receivers.
     */
    @Override
    public void onSoundscapeSelected(String soundScapeId, String soundScapeName, String soundScapeCategory,
                                     AnalyticsEvents.SoundscapeSource from) {
        Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
        Intrinsics.checkNotNullParameter(soundScapeName, "soundScapeName");
        Intrinsics.checkNotNullParameter(from, "from");
        backendSender.onSoundscapeSelected(soundScapeId, soundScapeName, soundScapeCategory, from);
        amplitudeSender.onSoundscapeSelected(soundScapeId, soundScapeName, soundScapeCategory, from);
    }

    /**
     * Listening time goes out raw, with no aggregation or accumulation here.
     */
    @Override
    public void onListeningTimeRecorded(long durationMs) {
        backendSender.onListeningTimeRecorded(durationMs);
        amplitudeSender.onListeningTimeRecorded(durationMs);
    }

    /**
     * All four arguments are null-checked before either receiver records the favorite.
     */
    @Override
    public void onSoundscapeAddedToFavorites(String soundScapeId, String soundScapeName, DiscoverCategory category, AnalyticsEvents.PlayerSource source) {
        Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
        Intrinsics.checkNotNullParameter(soundScapeName, "soundScapeName");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(source, "source");
        backendSender.onSoundscapeAddedToFavorites(soundScapeId, soundScapeName, category, source);
        amplitudeSender.onSoundscapeAddedToFavorites(soundScapeId, soundScapeName, category, source);
    }

    /**
     * The source is null-checked, then the event goes to backendSender and then amplitudeSender.
     */
    @Override
    public void onNotificationDismissed(AnalyticsEvents.NotificationSource notificationSource) {
        Intrinsics.checkNotNullParameter(notificationSource, "notificationSource");
        backendSender.onNotificationDismissed(notificationSource);
        amplitudeSender.onNotificationDismissed(notificationSource);
    }

    /**
     * Player actions reach amplitudeSender before backendSender.
     */
    @Override
    public void onPlayerActionSelected(AnalyticsEvents.PlayerAction action) {
        Intrinsics.checkNotNullParameter(action, "action");
        amplitudeSender.onPlayerActionSelected(action);
        backendSender.onPlayerActionSelected(action);
    }

    /**
     * from must be non-null. activated is forwarded as given, so turning the reminder off uses the
     * same event with false.
     */
    @Override
    public void onDailyReminderActivated(AnalyticsEvents.ReminderSource from, boolean activated) {
        Intrinsics.checkNotNullParameter(from, "from");
        backendSender.onDailyReminderActivated(from, activated);
        amplitudeSender.onDailyReminderActivated(from, activated);
    }

    /**
     * Calls backendSender first, whereas onProfileEditClosed reverses that order.
     */
    @Override
    public void onProfileEditOpened() {
        backendSender.onProfileEditOpened();
        amplitudeSender.onProfileEditOpened();
    }

    /**
     * visible is forwarded on every call, and repeated identical values are not deduplicated.
     */
    @Override
    public void onPlayerVisibilityChanged(boolean visible) {
        backendSender.onPlayerVisibilityChanged(visible);
        amplitudeSender.onPlayerVisibilityChanged(visible);
    }

    /**
     * Banner shows go to amplitudeSender first, and from must be non-null.
     */
    @Override
    public void onBannerShown(AnalyticsEvents.BannerSource from) {
        Intrinsics.checkNotNullParameter(from, "from");
        amplitudeSender.onBannerShown(from);
        backendSender.onBannerShown(from);
    }

    /**
     * The feedback source is required, and backendSender is called first.
     */
    @Override
    public void onFeedbackOpened(AnalyticsEvents.FeedbackSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        backendSender.onFeedbackOpened(source);
        amplitudeSender.onFeedbackOpened(source);
    }

    /**
     * All three names are required. An unchanged name, where old equals new, is still forwarded.
     */
    @Override
    public void onQuickStartPlaylistChanged(String oldPlaylistName, String newPlaylistName, String quickStartName) {
        Intrinsics.checkNotNullParameter(oldPlaylistName, "oldPlaylistName");
        Intrinsics.checkNotNullParameter(newPlaylistName, "newPlaylistName");
        Intrinsics.checkNotNullParameter(quickStartName, "quickStartName");
        backendSender.onQuickStartPlaylistChanged(oldPlaylistName, newPlaylistName, quickStartName);
        amplitudeSender.onQuickStartPlaylistChanged(oldPlaylistName, newPlaylistName, quickStartName);
    }

    /**
     * Calls amplitudeSender first, unlike the opened and saved profile events.
     */
    @Override
    public void onProfileEditClosed() {
        amplitudeSender.onProfileEditClosed();
        backendSender.onProfileEditClosed();
    }

    /**
     * Calls backendSender first, then amplitudeSender.
     */
    @Override
    public void onProfileEditSaved() {
        backendSender.onProfileEditSaved();
        amplitudeSender.onProfileEditSaved();
    }

    /**
     * The widest event: five reference arguments are null-checked, while durationMs is a long and
     * passes unchecked.
     */
    @Override
    public void onQuickStartCompleted(String id,
                                      String name,
                                      catalog.Objective objective,
                                      long durationMs,
                                      String playlistName,
                                      AnalyticsEvents.CompletionType completionTypeQuickStart) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(objective, "objective");
        Intrinsics.checkNotNullParameter(playlistName, "playlistName");
        Intrinsics.checkNotNullParameter(completionTypeQuickStart, "completionTypeQuickStart");
        backendSender.onQuickStartCompleted(id, name, objective, durationMs, playlistName, completionTypeQuickStart);
        amplitudeSender.onQuickStartCompleted(id, name, objective, durationMs, playlistName, completionTypeQuickStart);
    }

    /**
     * volume is forwarded as it is, with no range enforced.
     */
    @Override
    public void onVolumeChanged(int volume) {
        backendSender.onVolumeChanged(volume);
        amplitudeSender.onVolumeChanged(volume);
    }
}
