/*
 * Pairs the parsed quick starts with the per-objective ordering read from "default_order", where
 * each Objective key maps to a list of objectives. CatalogParser2 fills the map with one entry for
 * every Objective, in declaration order.
 */
package catalog;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class QuickTherapy {
    private final List<QuickStart> quickStarts;
    private final Map<Objective, List<Objective>> quickStartOrder;

    public QuickTherapy(List<QuickStart> quickStarts, Map<Objective, ? extends List<? extends Objective>> quickStartOrder) {
        Intrinsics.checkNotNullParameter(quickStarts, "quickStarts");
        Intrinsics.checkNotNullParameter(quickStartOrder, "quickStartOrder");
        this.quickStarts = quickStarts;
        // The wildcard-typed map is viewed as Map<Objective, List<Objective>> through an unchecked
        // cast and is not copied, so getQuickStartOrder returns the caller's map itself.
        this.quickStartOrder = (Map<Objective, List<Objective>>) (Map) quickStartOrder;
    }

    public final Map<Objective, List<Objective>> getQuickStartOrder() {
        return this.quickStartOrder;
    }

    public final List<QuickStart> getQuickStarts() {
        return this.quickStarts;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof QuickTherapy)) {
            return false;
        }
        final QuickTherapy quickTherapy = (QuickTherapy) object;
        if (!Intrinsics.areEqual(this.quickStarts, quickTherapy.quickStarts)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.quickStartOrder, quickTherapy.quickStartOrder)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equal to 31 × quickStarts.hashCode() + quickStartOrder.hashCode(), built from the same
        // two fields that equals compares.
        return this.quickStartOrder.hashCode() + ((this.quickStarts.hashCode() * 31));
    }

    @Override
    public String toString() {
        return "QuickTherapy(quickStarts=" + this.quickStarts + ", quickStartOrder=" + this.quickStartOrder + ")";
    }
}
