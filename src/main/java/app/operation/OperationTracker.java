/*
 * Reports the steps of a navigation flow's operations to analytics: authentication, permission
 * prompts, question answers, product views, purchases, cancels and dismissals. Each method takes
 * an `OperationContext` that places the event in an operation chain. `OperationTrackerImpl`
 * combines that context with the flow's ids and elapsed time into an
 * `AnalyticsReporter.OperationLayer`, then hands it, with any payload, to one reporter method per
 * action.
 */
package app.operation;

import androidx.annotation.NonNull;

import app.ads.AnalyticsReporter;
import app.ads.AuthenticationType;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Enables tracking operations for components.
 */
public interface OperationTracker {

    /**
     * Represents the context associated to an operation.
     *
     * @param operationChainId                  A chain ID. Operations of the same chain share that chain
     * @param operationChainIndex               The position of the operation in the operation chain
     * @param operationChainOrigin              The origin of the operation chain
     * @param operationChainOriginPageContainerId The ID of the origin page container for the operation chain
     * @param operationChainOriginPageId        The ID of the origin page for the operation chain
     * @param operationId                       The ID of the whole operation
     * @param operationOrigin                   The origin of the operation
     */
    public final class OperationContext {
        private final String operationChainId;
        /**
         * Stored as given; the constructor applies no range check, so any int, negative included,
         * is accepted.
         */
        private final int operationChainIndex;
        private final AnalyticsReporter.OperationLayer.OperationOrigin operationChainOrigin;
        private final String operationChainOriginPageContainerId;
        private final String operationChainOriginPageId;
        private final String operationId;
        private final AnalyticsReporter.OperationLayer.OperationOrigin operationOrigin;

        /**
         * Six of the seven arguments are null-checked by name; the int index cannot be null. Every
         * field is final with no setter, so a context cannot be changed after it is built and can
         * be passed to several track calls.
         */
        public OperationContext(String operationChainId, int operationChainIndex, AnalyticsReporter.OperationLayer.OperationOrigin operationChainOrigin, String operationChainOriginPageContainerId, String operationChainOriginPageId, String operationId, AnalyticsReporter.OperationLayer.OperationOrigin operationOrigin) {
            Intrinsics.checkNotNullParameter(operationChainId, "operationChainId");
            Intrinsics.checkNotNullParameter(operationChainOrigin, "operationChainOrigin");
            Intrinsics.checkNotNullParameter(operationChainOriginPageContainerId, "operationChainOriginPageContainerId");
            Intrinsics.checkNotNullParameter(operationChainOriginPageId, "operationChainOriginPageId");
            Intrinsics.checkNotNullParameter(operationId, "operationId");
            Intrinsics.checkNotNullParameter(operationOrigin, "operationOrigin");
            this.operationChainId = operationChainId;
            this.operationChainIndex = operationChainIndex;
            this.operationChainOrigin = operationChainOrigin;
            this.operationChainOriginPageContainerId = operationChainOriginPageContainerId;
            this.operationChainOriginPageId = operationChainOriginPageId;
            this.operationId = operationId;
            this.operationOrigin = operationOrigin;
        }

        public final String getOperationChainId() {
            return operationChainId;
        }

        public final int getOperationChainIndex() {
            return operationChainIndex;
        }

        public final AnalyticsReporter.OperationLayer.OperationOrigin getOperationChainOrigin() {
            return operationChainOrigin;
        }

        public final String getOperationChainOriginPageContainerId() {
            return operationChainOriginPageContainerId;
        }

        public final String getOperationChainOriginPageId() {
            return operationChainOriginPageId;
        }

        public final String getOperationId() {
            return operationId;
        }

        public final AnalyticsReporter.OperationLayer.OperationOrigin getOperationOrigin() {
            return operationOrigin;
        }

    }

    /**
     * The six authentication-related methods (this one, sign in, sign up, account link, sign out
     * and failure) all take a non-null `AuthenticationType`, which `OperationTrackerImpl` passes
     * to the reporter unchanged.
     */
    void trackAuthentication(
            @NonNull OperationContext operation,
            @NonNull AuthenticationType authenticationType
    );

    /**
     * `trackProduct`, `trackPurchase` and `trackProductView` each carry a single product id,
     * forwarded as given.
     */
    void trackProduct(@NonNull OperationContext operation, @NonNull String productId);

    /**
     * The permission list is forwarded unchanged; `OperationTrackerImpl` does not reject an empty
     * list.
     */
    void trackPermissions(
            @NonNull OperationContext operation,
            @NonNull List<String> permissionIds
    );

    /**
     * In `OperationTrackerImpl`, `ignoredPermissions` picks between two reporter calls: true sends
     * `reportOperationWithOptions`, false sends `reportOperationCompleted`.
     */
    void trackPermissionChoice(
            @NonNull OperationContext operation,
            @NonNull List<String> permissionIds,
            boolean ignoredPermissions
    );

    /**
     * Reports one question id together with the list of answer ids given for it.
     */
    void trackQuestionAnswer(
            @NonNull OperationContext operation,
            @NonNull String questionId,
            @NonNull List<String> answerIds
    );

    void trackSignIn(
            @NonNull OperationContext operation,
            @NonNull AuthenticationType authenticationType
    );

    void trackSignUp(
            @NonNull OperationContext operation,
            @NonNull AuthenticationType authenticationType
    );

    void trackAccountLink(
            @NonNull OperationContext operation,
            @NonNull AuthenticationType authenticationType
    );

    /**
     * `trackCancel` and `trackDismiss` carry only the context, with no extra payload.
     */
    void trackCancel(@NonNull OperationContext operation);

    void trackSignOut(@NonNull OperationContext operation, @NonNull AuthenticationType authenticationType);

    void trackAuthenticationFailure(
            @NonNull OperationContext operation,
            @NonNull AuthenticationType authenticationType
    );

    void trackPurchase(@NonNull OperationContext operation, @NonNull String productId);

    void trackDismiss(@NonNull OperationContext operation);

    void trackProductView(@NonNull OperationContext operation, @NonNull String productId);

}
