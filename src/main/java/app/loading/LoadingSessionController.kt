package app.loading

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ads.SyncController
import catalog.CatalogStatusProvider
import com.ralvalor.sdk.billingkit.BillingService
import app.session.CompletedSessionRepository

/**
 * LoadingSessionController manages the progress of a loading session.
 * [LiveData] is used to access the state of the instance.
 *
 * @property billingManager Used to access if billing is initialized.
 * @property completedSessionRepository Used to access if completed sessions are initialized.
 * @property updateCatalogManager Used to access if the catalog is initialized.
 * @property solleVikSynchronizationManager Used to trigger the dynamic screen synchronization.
 */
internal class LoadingSessionController(
    private val billingManager: BillingService,
    private val completedSessionRepository: CompletedSessionRepository,
    private val updateCatalogManager: CatalogStatusProvider,
    private val solleVikSynchronizationManager: SyncController
) : LoadingManager {

    /**
     * State of an instance of [LoadingSessionController].
     */
    internal enum class SessionState {
        NOT_STARTED,
        STARTED,
        ENDED
    }

    private var state: SessionState = SessionState.NOT_STARTED
    /**
     * LiveData values are set synchronously, so every method here must run on the main thread.
     */
    private val mutableLoadingState: MutableLiveData<LoadingManager.LoadingState> =
        MutableLiveData(LoadingManager.LoadingState.IDLE)
    /**
     * Binds to the constructing thread's Looper; constructing on a thread without one throws.
     */
    private val handler = Handler()

    private val billingListener: BillingService.PurchaseListener by lazy { createBillingListener() }
    private val loadedObserver: Observer<Any> by lazy { createLoadedObserver() }
    private val retryRunnable: Runnable by lazy { createRetryRunnable() }
    private val catalogObserver: Observer<Any> by lazy { createCatalogObserver() }

    override val loadingState: LiveData<LoadingManager.LoadingState>
        get() = mutableLoadingState

    init {
        // Billing callbacks let the loading finish once billing completes.
        billingManager.addPurchaseListener(billingListener)
    }

    override fun start() {
        // Only acts from IDLE, so repeated calls are no-ops.
        if (mutableLoadingState.value != LoadingManager.LoadingState.IDLE) return

        when {
            // Readiness needs the session ENDED, so this branch is only taken if stop() ran
            // earlier.
            isReady() ->
                mutableLoadingState.value = LoadingManager.LoadingState.LOADED
            else -> {
                mutableLoadingState.value = LoadingManager.LoadingState.LOADING
                startLoading()
            }
        }
    }

    override fun stop() {
        // Cancels a pending retry; marking ENDED lets the next readiness check succeed.
        handler.removeCallbacks(retryRunnable)
        state = SessionState.ENDED
    }

    override fun begin(delayInterval: Long) {
        // Throws only while a session is active; after stop() a new session can begin.
        if (state == SessionState.STARTED) throw IllegalStateException(
            "A LoadingSession is already active"
        )
        // Already loaded: leaves the session state untouched.
        if (mutableLoadingState.value == LoadingManager.LoadingState.LOADED) return

        state = SessionState.STARTED
        mutableLoadingState.value = LoadingManager.LoadingState.LOADING

        finishIfReady()
        // After delayInterval the retry runnable ends the session; from then on status and billing
        // callbacks can finish loading.
        handler.postDelayed(retryRunnable, delayInterval)
    }

    /**
     * Start a loading process. Subscribe to updates for completed sessions and catalog
     * initialization. Trigger synchronization for dynamic screen.
     */
    private fun startLoading() {
        // Observers are attached before initialize() so status changes it causes are not missed.
        completedSessionRepository.getState().observeForever(loadedObserver)
        completedSessionRepository.start()
        updateCatalogManager.getStatus().observeForever(catalogObserver)
        updateCatalogManager.initialize()
        solleVikSynchronizationManager.synchronize()
    }

    /**
     * Check if all service are ready and mark the loading as successful if that's the case.
     * Remove catalog observer.
     */
    private fun finishIfReady() {
        val isReady = isReady()
        if (isReady) {
            updateCatalogManager.getStatus().removeObserver(catalogObserver)
            mutableLoadingState.value = LoadingManager.LoadingState.LOADED
        }
    }

    private fun isReady(): Boolean {
        val isBillingReady = isBillingReady(billingManager)
        val isCatalogInit = isCatalogInitialized()
        // Loading completes only when the session has ended and billing, catalog and completed
        // sessions are all ready.
        val isSessionCompleted = state == SessionState.ENDED
        val isCompletedSessionReady = isCatalogReady(completedSessionRepository)

        return isSessionCompleted &&
            isCatalogInit &&
            isCompletedSessionReady &&
            isBillingReady
    }

    private fun isCatalogInitialized(): Boolean =
        updateCatalogManager.getStatus().value == CatalogStatusProvider.InitStatus.INITIALIZED

    private fun createCatalogObserver(): Observer<Any> {
        return Observer<Any> { finishIfReady() }
    }

    private fun createLoadedObserver(): Observer<Any> {
        return Observer<Any> { finishIfReady() }
    }

    /**
     * Create a runnable that ends the session after the delay and finishes loading if ready.
     */
    private fun createRetryRunnable(): Runnable {
        // stop() must run first: finishIfReady() fails while the state is not ENDED.
        return Runnable {
            stop()
            finishIfReady()
        }
    }

    private fun createBillingListener(): BillingService.PurchaseListener {
        return object : BillingService.PurchaseListener {
            override fun onPurchased(
                sku: String,
                isConsumable: Boolean,
                token: String,
                isSubscription: Boolean,
                isHappyTrial: Boolean
            ) {
            }

            /**
             * Only billing completion re-checks readiness; purchases and errors are ignored.
             */
            override fun onComplete() = finishIfReady()

            override fun onError(throwable: Throwable) {}
        }
    }

    //region Static methods

    private companion object {
        /**
         * Checks if billing is completed and initialized
         */
        private fun isBillingReady(billingManager: BillingService): Boolean {
            return billingManager.getState() == BillingService.InitializationState.INITIALIZED_SUCCEEDED
        }

        private fun isCatalogReady(completedSessionRepository: CompletedSessionRepository): Boolean {
            return completedSessionRepository.getState().value ==
                CompletedSessionRepository.SessionState.INITIALIZED
        }
    }
    //endregion
}
