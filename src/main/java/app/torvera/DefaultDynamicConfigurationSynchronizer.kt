/*
 * Keeps a downloaded dynamic configuration ready for use and tells listeners how far loading has
 * got. A call to requestSynchronization sets the state to SYNCHRONIZING and hands the storage work
 * to workerThreadPost: the stored files are checked against the app manifest, may be fetched
 * again, and are then test-loaded. Completion is posted to mainThreadPost, which reads the
 * configuration, waits for the billing client if it is not ready, and queries every SKU the
 * configuration offers. The private state field drives syncStatus and storageData, and the
 * configuration is handed out only once that SKU step has ended in LOADED.
 */
package app.torvera

import app.ads.AdsSdk
import app.ads.ProductQuery
import app.ads.StoreBilling
import app.debug.TimeSource
import app.sollevik.FileListener
import app.sollevik.thread.TaskRunner
import app.lists.ListComparator
import app.manifest.AppManifestManager
import app.network.NetworkManager
import app.prefs.DynamicConfigurationSynchronizationStorage
import app.requirements.RequirementsMatcher
import app.requirements.RequirementsMatcher.RequirementsCapabilities
import app.time2.TimeManager
import app.tracking.ConfigurationEventSink
import app.tracking2.EventTracker
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFile
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFile.Result.Failure
import com.ralvalor.android.sdk.dynamic_screen.internal.dynamic_configuration_synchronization_storage_file.DynamicConfigurationSynchronizationStorageFile.Result.Success
import dynamic.config.DynamicConfiguration
import executor.MainThreadExecutor
import java.util.UUID
import kotlin.math.abs

/**
 * Storage and download work runs through workerThreadPost, while completion and the billing
 * follow-up run through mainThreadPost.
 */
internal class DefaultDynamicConfigurationSynchronizer(
  private val appManifestManager: AppManifestManager,
  private val billingDelegate: StoreBilling,
  private val debugManager: TimeSource,
  private val distantIapPerformanceTrackingManager: EventTracker,
  private val dynamicConfigurationSynchronizationApi: FileListener,
  private val dynamicConfigurationSynchronizationStorage: DynamicConfigurationSynchronizationStorage,
  private val dynamicConfigurationSynchronizationStorageFile: DynamicConfigurationSynchronizationStorageFile,
  private val inAppProvider: ProductQuery,
  private val mainThreadPost: MainThreadExecutor,
  private val networkManager: NetworkManager,
  private val synchronizationPerformanceTrackingManager: ConfigurationEventSink,
  private val timeManager: TimeManager,
  private val workerThreadPost: TaskRunner,
) : DynamicConfigSyncManager {

  // region Listeners
  private val listeners: MutableList<DynamicConfigSyncManager.SyncListener> = ArrayList()

  /**
   * A listener that is already registered is ignored, so each one is notified only once per state
   * change.
   */
  override fun addListener(listener: DynamicConfigSyncManager.SyncListener) {
    if (listeners.contains(listener)) return
    listeners.add(listener)
  }

  /**
   * Removing a listener that was never added does nothing, because MutableList.remove just returns
   * false.
   */
  override fun removeListener(listener: DynamicConfigSyncManager.SyncListener) {
    listeners.remove(listener)
  }
  // endregion

  private fun reportDecodingFailure(loadAttemptId: String, startTime: Long) {
    // Loads the stored configuration only to check that it decodes; on Failure it reports
    // decoding_failed with the exception message, or an empty string when that is null, plus the
    // time elapsed since startTime.
    val result = dynamicConfigurationSynchronizationStorageFile.load()
    if (result is Failure) {
      val cause = result.exception.message
      synchronizationPerformanceTrackingManager.trackEvent(
        loadAttemptId,
        "decoding_failed",
        cause ?: "",
        timeManager.currentTimeMillis() - startTime,
      )
    }
  }

  /**
   * Old files are cleared first, so a failed download or extraction leaves nothing stale behind;
   * with a debug override set, it stops after clearing and fetches nothing.
   */
  private fun refreshStorage(loadAttemptId: String, startTime: Long) {
    dynamicConfigurationSynchronizationStorageFile.clear()
    if (debugManager.debugParams.getDebugOverride() != null) return

    val zipFile = dynamicConfigurationSynchronizationStorageFile.getZipFile()
    // The zip file goes to dynamicConfigurationSynchronizationApi before extraction is tried, so
    // extraction works on whatever that call leaves in it.
    dynamicConfigurationSynchronizationApi.accept(zipFile)

    val extracted = dynamicConfigurationSynchronizationStorageFile.extractZip()
    // A failed extraction is reported as fetch_failed with an empty cause, and the decoding check
    // is skipped.
    if (!extracted) {
      synchronizationPerformanceTrackingManager.trackEvent(
        loadAttemptId,
        "fetch_failed",
        "",
        timeManager.currentTimeMillis() - startTime,
      )
      return
    }

    // The new content is test-loaded only after a successful extraction, so a broken file shows up
    // as decoding_failed.
    reportDecodingFailure(loadAttemptId, startTime)
  }

  /**
   * Merges every placement's requirement list into one set, so a requirement named by two
   * placements counts once, and pairs that set with the manifest's capabilities.
   */
  private fun buildManifestSnapshot(): RequirementsCapabilities {
    val manifest = appManifestManager.appManifest
    return RequirementsCapabilities(
      manifest.placementRequirements.values.flatten().toSet(),
      manifest.capabilities,
    )
  }

  /**
   * Collects requirements and capabilities from every navigation graph and also adds the placement
   * keys themselves as capabilities; for example, key onboarding whose graph lists capability X
   * gives capabilities {onboarding, X}.
   */
  private fun buildStorageSnapshot(dynamicConfiguration: DynamicConfiguration): RequirementsCapabilities {
    val requirements = mutableSetOf<String>()
    val capabilities = mutableSetOf<String>()
    dynamicConfiguration.navigationPack.placementKeyToNavigationGraph.keys.let(capabilities::addAll)
    dynamicConfiguration.navigationPack.placementKeyToNavigationGraph.keys.forEach {
      val screen = dynamicConfiguration.navigationPack.placementKeyToNavigationGraph.getValue(it)
      requirements.addAll(screen.requirements)
      capabilities.addAll(screen.capabilities)
    }
    return RequirementsCapabilities(requirements, capabilities)
  }

  /**
   * The manifest's placement keys and the configuration's placement keys must hold the same
   * elements as judged by ListComparator.isSameElements; the requirement contents are checked
   * separately by RequirementsMatcher.
   */
  private fun isManifestMatching(dynamicConfiguration: DynamicConfiguration): Boolean {
    val manifestPageRequirementKeys = appManifestManager.appManifest.placementRequirements.keys.toList()
    val navigationTargetKeys = dynamicConfiguration.navigationPack.placementKeyToNavigationGraph.keys.toList()
    return ListComparator.isSameElements(manifestPageRequirementKeys, navigationTargetKeys)
  }

  /**
   * Checks the stored configuration against the app manifest and resets the synchronization
   * storage when the stored configuration failed to load or no longer matches.
   */
  private fun validateStorage() {
    // A Failure leaves the files in place but still clears the timestamp; any other Result subtype
    // returns without touching either.
    when (val result = dynamicConfigurationSynchronizationStorageFile.load()) {
      is Failure -> {}
      is Success -> {
        val manifestSnapshot = buildManifestSnapshot()
        val storageSnapshot = buildStorageSnapshot(result.dynamicConfiguration)
        val isMatching = RequirementsMatcher.INSTANCE.matches(manifestSnapshot, storageSnapshot)
        // Both checks must pass to keep the stored configuration; otherwise its files are cleared,
        // and the timestamp below is cleared too.
        if (isMatching && isManifestMatching(result.dynamicConfiguration)) return
        dynamicConfigurationSynchronizationStorageFile.clear()
      }
      else -> return
    }
    dynamicConfigurationSynchronizationStorage.clearTimestamp()
  }

  private fun isStale(): Boolean {
    // The absolute difference is used, so a stored time ahead of the current time also counts as
    // age; with timestamp 1000 and now 400, age is 600.
    val age: Long = abs(dynamicConfigurationSynchronizationStorage.getTimestamp() - timeManager.currentTimeMillis())
    // The limit is cacheDuration passed through debugManager.resolveTime, and only an age strictly
    // above it counts as stale.
    return age > debugManager.resolveTime(cacheDuration)
  }

  // region State machine
  private enum class InternalState {
    IDLE,
    SYNCHRONIZING,
    /**
     * This state reads as SYNCHRONIZING to callers, but entering it notifies no listeners; see
     * updateInternalState.
     */
    LOADING_WAITING_ONLY_BILLING_INITIALIZATION,
    LOADED,
  }
  /**
   * Starts as IDLE, and both syncStatus and storageData are derived from it.
   */
  private var state: InternalState = InternalState.IDLE

  /**
   * Listeners get the status from before the change, because it is read before state is assigned.
   * For example, IDLE to SYNCHRONIZING notifies with IDLE, a move into the billing wait notifies
   * nothing, and the later move to LOADED notifies with SYNCHRONIZING.
   */
  private fun updateInternalState(newState: InternalState) {
    if (state == newState) return
    val oldSyncStatus = syncStatus
    state = newState
    if (state == InternalState.LOADING_WAITING_ONLY_BILLING_INITIALIZATION) {
      return
    }

    listeners.forEach { l -> l.onStatusChanged(oldSyncStatus) }
  }
  // endregion

  /**
   * Creates the listener that continues loading once the billing client is ready, then
   * unregisters itself.
   */
  private fun createBillingListener() = object : StoreBilling.StoreListener() {
    override fun onUpdate() {
      super.onUpdate()
      // Updates that arrive before the client is ready, or after the state has left the billing
      // wait, are ignored, so a late callback cannot start a second SKU query.
      if (!billingDelegate.connectionState.isReady) return
      if (state != InternalState.LOADING_WAITING_ONLY_BILLING_INITIALIZATION) return
      synchronizeWithServer()
      // Removal is deferred to a later main-thread task instead of happening inside this onUpdate
      // call.
      mainThreadPost.post { billingDelegate.removeListener(this) }
    }
  }

  /** Queries all available skus of the stored configuration. */
  private fun synchronizeWithServer() {
    // Both checks throw IllegalStateException: it must not run after LOADED, and billing must
    // already be ready, which is why onLoadComplete waits for readiness first.
    check(syncStatus != DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED)
    val connectionState = billingDelegate.connectionState
    check(connectionState.isReady)
    // A client that is ready but whose service was unavailable skips the query and finishes as
    // LOADED.
    val shouldSynchronizeWithServer =
      connectionState != StoreBilling.ConnectionState.INITIALIZED_FAILED_SERVICE_UNAVAILABLE
    if (!shouldSynchronizeWithServer) {
      updateInternalState(InternalState.LOADED)
      return
    }
    // A non-null value is assumed because both callers reach this point only after onLoadComplete
    // found a configuration.
    val dynamicConfiguration = dynamicConfigurationSynchronizationStorageFile.getDynamicConfiguration()!!

    // Gathers the SKUs of every page container into one set, so a SKU offered by two containers is
    // queried once; with no SKUs there is nothing to query and loading ends.
    val allSkus = dynamicConfiguration.pageContainerUuidsToPageContainer.values.flatMapTo(mutableSetOf()) { it.availableSkus }
    if (allSkus.isEmpty()) {
      updateInternalState(InternalState.LOADED)
      return
    }

    // The query gets its own attempt id and start time, separate from the storage load, and is
    // tracked together with the configuration id.
    val startTime = timeManager.currentTimeMillis()
    val loadAttemptId = UUID.randomUUID().toString()
    distantIapPerformanceTrackingManager.trackEventList(dynamicConfiguration.id, loadAttemptId, allSkus.toList())
    inAppProvider.querySkus(allSkus.toList(), object : ProductQuery.QueryCallback {
      override fun onSuccess() {
        distantIapPerformanceTrackingManager.trackTiming(
          dynamicConfiguration.id,
          loadAttemptId,
          timeManager.currentTimeMillis() - startTime,
        )
        updateInternalState(InternalState.LOADED)
      }

      // Success and failure both end in LOADED and differ only in the tracked event, so a failed
      // query still makes storageData available.
      override fun onFailure() {
        distantIapPerformanceTrackingManager.trackEventWithValue(
          dynamicConfiguration.id,
          loadAttemptId,
          "",
          timeManager.currentTimeMillis() - startTime,
        )
        updateInternalState(InternalState.LOADED)
      }
    })
  }

  /**
   * The current time is recorded as the last load even when refreshStorage failed or returned
   * early, so isStale measures from this attempt.
   */
  private fun fetchAndRecordLoad(loadAttemptId: String, startTime: Long) {
    refreshStorage(loadAttemptId, startTime)
    dynamicConfigurationSynchronizationStorage.setTimestamp(timeManager.currentTimeMillis())
  }

  /**
   * A debug override always forces a fetch, even offline, though refreshStorage then only clears
   * the files; otherwise being offline means no fetch, and only the application call is limited by
   * cache age.
   */
  private fun shouldFetch(reason: DynamicConfigSyncManager.SyncReason): Boolean {
    if (debugManager.debugParams.getDebugOverride() != null) return true
    if (!networkManager.isOnline()) return false

    return when (reason) {
      DynamicConfigSyncManager.SyncReason.APPLICATION_SYNCHRONIZATION_CALL -> isStale()
      DynamicConfigSyncManager.SyncReason.RETRY_BUTTON_CLICKED -> true
      DynamicConfigSyncManager.SyncReason.ON_BOARDING_MARKED_COMPLETED -> true
    }
  }

  /**
   * Runs on the worker thread: validation can clear bad storage before the fetch decision, and
   * when nothing is fetched the existing files are still test-loaded so decoding problems get
   * reported.
   */
  private fun runSyncTask(reason: DynamicConfigSyncManager.SyncReason, loadAttemptId: String, startTime: Long) {
    validateStorage()
    if (shouldFetch(reason)) {
      fetchAndRecordLoad(loadAttemptId, startTime)
    } else {
      reportDecodingFailure(loadAttemptId, startTime)
    }

    // Completion always moves to the main thread, whether or not a fetch happened.
    mainThreadPost.post { onLoadComplete(loadAttemptId, startTime) }
  }

  /**
   * With a configuration present, it records timing and then either waits for billing or queries
   * SKUs at once; with none, the state returns to IDLE.
   */
  private fun onLoadComplete(loadAttemptId: String, startTime: Long) {
    val dynamicConfiguration = dynamicConfigurationSynchronizationStorageFile.getDynamicConfiguration()
    val newState = if (dynamicConfiguration != null) {
      synchronizationPerformanceTrackingManager.trackTiming(
        loadAttemptId,
        dynamicConfiguration.id,
        timeManager.currentTimeMillis() - startTime,
      )
      if (!billingDelegate.connectionState.isReady) {
        billingDelegate.addListener(createBillingListener())
        InternalState.LOADING_WAITING_ONLY_BILLING_INITIALIZATION
      } else {
        synchronizeWithServer()
        // Returns here because synchronizeWithServer sets the state itself, either directly or
        // from the query callback.
        return
      }
    } else InternalState.IDLE
    updateInternalState(newState)
  }

  /**
   * Maps the four internal states to three public ones, with both loading states reading as
   * SYNCHRONIZING.
   */
  override val syncStatus: DynamicConfigSyncManager.SyncStatus
    get() = when (state) {
      InternalState.SYNCHRONIZING,
      InternalState.LOADING_WAITING_ONLY_BILLING_INITIALIZATION,
        -> DynamicConfigSyncManager.SyncStatus.SYNCHRONIZING
      InternalState.IDLE -> DynamicConfigSyncManager.SyncStatus.IDLE
      InternalState.LOADED -> DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED
    }

  /**
   * The stored configuration stays hidden until the SKU step has finished, even if its files are
   * already on disk.
   */
  override val storageData: DynamicConfiguration?
    get() =
      if (syncStatus != DynamicConfigSyncManager.SyncStatus.SYNCHRONIZED) {
        null
      } else {
        dynamicConfigurationSynchronizationStorageFile.getDynamicConfiguration()
      }

  /** Starts a synchronization on the worker thread unless one is already running. */
  override fun requestSynchronization(from: DynamicConfigSyncManager.SyncReason) {
    // Requests made while a load is running are dropped, whatever their reason; from IDLE or
    // LOADED a new attempt runs the whole pipeline again.
    when (state) {
      InternalState.SYNCHRONIZING,
      InternalState.LOADING_WAITING_ONLY_BILLING_INITIALIZATION,
        -> return
      else -> {
        updateInternalState(InternalState.SYNCHRONIZING)
        val startTime = timeManager.currentTimeMillis()
        val loadAttemptId = UUID.randomUUID().toString()
        synchronizationPerformanceTrackingManager.startTracking(loadAttemptId)
        // The attempt id and start time are created on the calling thread and carried through the
        // storage stages of this attempt.
        workerThreadPost.execute { runSyncTask(from, loadAttemptId, startTime) }
      }
    }
  }

  companion object {
    /**
     * Read once when the companion is initialized, so later changes to AdsSdk.cacheTtlMillis do
     * not reach it.
     */
    private val cacheDuration = AdsSdk.cacheTtlMillis
  }
}
