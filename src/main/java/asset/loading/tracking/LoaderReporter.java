package asset.loading.tracking;

import app.ads.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public interface LoaderReporter {

    public void load(
            String assetUuid,
            String assetLinkUuid,
            String assetType,
            long durationInNs,
            ImageLoader.ImageSource source,
            LoaderInfo loaderInfo
    );

    public void reportError(
            String assetUuid,
            String assetLinkUuid,
            String assetType,
            LoaderInfo loaderInfo
    );

    public void reportLoad(
            String assetUuid,
            String assetLinkUuid,
            String assetType,
            JSONObject json,
            long durationInNs,
            LoaderInfo loaderInfo
    );

    /**
     * Value type: equals and hashCode both use name and version, so instances with the same pair
     * compare and hash as one key.
     */
    final class LoaderInfo {
        private final String name;

        private final String version;


        /**
         * Both arguments are rejected when null at construction. Because of this, hashCode can
         * call hashCode on them without null checks.
         */
        public LoaderInfo(String name, String version) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(version, "version");
            this.name = name;
            this.version = version;
        }

        public final String getName() {
            return this.name;
        }

        public final String getVersion() {
            return this.version;
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof LoaderInfo))
                return false;
            LoaderInfo otherInfo = (LoaderInfo)other;
            if (!Intrinsics.areEqual(this.name, otherInfo.name))
                return false;
            if (!Intrinsics.areEqual(this.version, otherInfo.version))
                return false;
            return true;
        }

        public int hashCode() {
            var result = this.name.hashCode();
            result = result * 31 + this.version.hashCode();
            return result;
        }

        public String toString() {
            return "LoaderInfo(name=" + this.name + ", version=" + this.version + ")";
        }
    }
}
