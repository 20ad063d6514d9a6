/*
 * Defines a callback told when a page's action has been installed, together with a value object
 * naming the page and its container. InstallationContext is immutable, null-checks both ids, and
 * compares, hashes and prints by both.
 */
package app.inapp.action;

import action.Action;

import kotlin.jvm.internal.Intrinsics;

public interface InstallationCallback {
    void onPageInstalled(final Action installedAction, final InstallationContext context);

    /**
     * Encapsulates installation context
     */
    public final class InstallationContext {

        private final String pageContainerId;
        private final String pageId;

        public InstallationContext(final String pageContainerId, final String pageId) {
            Intrinsics.checkNotNullParameter(pageContainerId, "pageContainerId");
            Intrinsics.checkNotNullParameter(pageId, "pageId");
            this.pageContainerId = pageContainerId;
            this.pageId = pageId;
        }

        public final String getPageContainerId() {
            return this.pageContainerId;
        }

        public final String getPageId() {
            return this.pageId;
        }

        public String toString() {
            return "InstallationContext(pageContainerId=" + this.pageContainerId + ", pageId=" + this.pageId + ")";
        }

        public int hashCode() {
            // Combines both ids as containerHash * 31 + pageHash with int overflow wrapping, so
            // equal contexts always hash equal.
            return this.pageContainerId.hashCode() * 31 + this.pageId.hashCode();
        }

        public boolean equals(Object other) {
            // The same reference returns true at once; otherwise both ids must match, and any
            // object that is not an InstallationContext, null included, is unequal.
            if (this != other) {
                if (other instanceof InstallationContext) {
                    InstallationContext that = (InstallationContext) other;
                    if (Intrinsics.areEqual(this.pageContainerId, that.pageContainerId) && Intrinsics.areEqual(this.pageId, that.pageId)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
