/*
 * Immutable value describing one placement request by id, placement key and request time in
 * milliseconds. Equality, hashing and the text form all use the three fields, so two requests with
 * the same key but different ids are not equal.
 */
package placement;

import kotlin.jvm.internal.Intrinsics;

public final class PlacementRequest {
    private final String placementRequestId;
    private final String placementKey;
    private final long requestTimestampMs;

    /**
     * The id and key are checked for null and throw if missing; the timestamp may be any long.
     */
    public PlacementRequest(String id, String placementKey, long requestTimestampMs) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(placementKey, "placementKey");
        this.placementRequestId = id;
        this.placementKey = placementKey;
        this.requestTimestampMs = requestTimestampMs;
    }

    public final String getPlacementRequestId() {
        return this.placementRequestId;
    }

    public final String getPlacementKey() {
        return this.placementKey;
    }

    public final long getRequestTimestampMs() {
        return this.requestTimestampMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlacementRequest)) {
            return false;
        }
        PlacementRequest placementRequest = (PlacementRequest) obj;
        if (!Intrinsics.areEqual(this.placementRequestId, placementRequest.placementRequestId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.placementKey, placementRequest.placementKey)) {
            return false;
        }
        // All three fields must match; the strings are compared with equals, and the timestamp by
        // value.
        return this.requestTimestampMs == placementRequest.requestTimestampMs;
    }

    public int hashCode() {
        // Combines the fields with factor 31 and lets int overflow wrap. Long.hashCode XORs the
        // high and low 32 bits, so a timestamp of 5 contributes 5.
        return (((this.placementRequestId.hashCode() * 31) + this.placementKey.hashCode()) * 31) + Long.hashCode(this.requestTimestampMs);
    }

    public String toString() {
        return "PlacementRequest(id=" + this.placementRequestId + ", placementKey=" + this.placementKey + ", requestTimestampMs=" + this.requestTimestampMs + ')';
    }
}
