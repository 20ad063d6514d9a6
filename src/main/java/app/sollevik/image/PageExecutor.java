/*
 * Declares how a switch action is executed for a page, together with the immutable context passed
 * with it. The context holds a page container id, a page id and an action factory. It is a value
 * object whose equality and hash use all three fields.
 */
package app.sollevik.image;

import action.Action;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public interface PageExecutor {
    void execute(
            @NotNull Action switchAction,
            @NotNull ExecutionContext executionContext
    );

    final class ExecutionContext {
        private final @NotNull String pageContainerId;
        private final @NotNull String pageId;
        private final @NotNull Action.ActionFactory operationChain;

        public ExecutionContext(
                @NotNull String pageContainerId,
                @NotNull String pageId,
                @NotNull Action.ActionFactory operationChain
        ) {
            this.pageContainerId = pageContainerId;
            this.pageId = pageId;
            this.operationChain = operationChain;
        }

        public @NotNull Action.ActionFactory getOperationChain() {
            return operationChain;
        }

        public @NotNull String getPageContainerId() {
            return pageContainerId;
        }

        public @NotNull String getPageId() {
            return pageId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof rejects null and other types; because the class is final, no subclass can
            // make equality asymmetric.
            if (!(o instanceof ExecutionContext)) {
                return false;
            }
            ExecutionContext other = (ExecutionContext) o;
            return Objects.equals(pageContainerId, other.pageContainerId)
                    && Objects.equals(pageId, other.pageId)
                    && Objects.equals(operationChain, other.operationChain);
        }

        @Override
        public int hashCode() {
            // Combines the three field hashes with multiplier 31 in declaration order, matching
            // the fields compared in equals; for hashes a, b, c it is (a*31 + b)*31 + c, with int
            // overflow wrapping around.
            return (pageContainerId.hashCode() * 31 + pageId.hashCode()) * 31 + operationChain.hashCode();
        }

        @Override
        public String toString() {
            return "ExecutionContext(pageContainerId=" + pageContainerId + ", pageId=" + pageId
                    + ", operationChain=" + operationChain + ")";
        }
    }
}
