/*
 * Defines the callbacks fired when a page opens or closes, plus the value object that describes a
 * page: its id, its container's id and a set of capability strings. PageInfo rejects null
 * arguments through Kotlin intrinsics and compares pages by all three fields.
 */
package dalvorix;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public interface PageNavigationListener {
    void reportPageOpened(PageInfo page);
    void reportPageClosed(PageInfo page);

    final class PageInfo {
        private final String pageUuid;
        private final String containerUuid;
        private final Set<String> capabilities;

        /**
         * The given set is stored by reference, so later changes made by the caller show through
         * getCapabilities and alter equals and hashCode.
         */
        public PageInfo(String pageUuid, String pageContainerUuid, Set<String> pageCapabilities) {
            Intrinsics.checkNotNullParameter(pageUuid, "pageUuid");
            Intrinsics.checkNotNullParameter(pageContainerUuid, "pageContainerUuid");
            Intrinsics.checkNotNullParameter(pageCapabilities, "pageCapabilities");
            this.pageUuid = pageUuid;
            this.containerUuid = pageContainerUuid;
            this.capabilities = pageCapabilities;
        }

        public final Set<String> getCapabilities() {
            return this.capabilities;
        }

        public final String getContainerUuid() {
            return this.containerUuid;
        }

        public final String getUuid() {
            return this.pageUuid;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PageInfo)) {
                return false;
            } else {
                PageInfo page = (PageInfo)other;
                // Fields are compared in the order page id, container id, capabilities; the first
                // mismatch returns false.
                if (!Intrinsics.areEqual(this.pageUuid, page.pageUuid)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.containerUuid, page.containerUuid)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.capabilities, page.capabilities);
                }
            }
        }

        @Override
        public int hashCode() {
            // Combines the three field hashes with multiplier 31, using the same fields as equals
            // so equal pages hash alike.
            return ((this.pageUuid.hashCode() * 31 + this.containerUuid.hashCode()) * 31 + this.capabilities.hashCode()
                    );
        }

        @Override
        public String toString() {
            return "Page(pageUuid=" + this.pageUuid + ", pageContainerUuid=" + this.containerUuid + ", pageCapabilities=" + this.capabilities + ')';

        }
    }
}
