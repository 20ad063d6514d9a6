/*
 * Value holder for one explore tag: its id, its display name and an untyped list of cells.
 * Equality and hash code cover all three fields, so two tags match only when every field matches.
 * The constructor keeps the caller's list reference as given.
 */
package app.explore;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ExploreTag {
    private final List<Object> cells;
    private final String tagId;
    private final String tagName;

    /**
     * All three arguments must be non-null; checkNotNullParameter throws on a null one.
     */
    public ExploreTag(String tagId, String tagName, List<Object> cells) {
        Intrinsics.checkNotNullParameter(tagId, "tagId");
        Intrinsics.checkNotNullParameter(tagName, "tagName");
        Intrinsics.checkNotNullParameter(cells, "cells");
        this.tagId = tagId;
        this.tagName = tagName;
        this.cells = cells;
    }

    public final List<Object> getCells() {
        return this.cells;
    }

    public final String getTagId() {
        return this.tagId;
    }

    public final String getTagName() {
        return this.tagName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExploreTag)) {
            return false;
        }
        ExploreTag exploreTag = (ExploreTag) obj;
        if (!Intrinsics.areEqual(this.tagId, exploreTag.tagId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tagName, exploreTag.tagName)) {
            return false;
        }
        // List equality compares elements pairwise in order, so the same cells in a different
        // order make the tags unequal.
        if (!Intrinsics.areEqual(this.cells, exploreTag.cells)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order equals checks them, so equal tags
        // always hash alike.
        return (((this.tagId.hashCode() * 31) + this.tagName.hashCode()) * 31) + this.cells.hashCode();
    }

    @Override
    public String toString() {
        return "ExploreTagCell(tagId=" + this.tagId + ", tagName=" + this.tagName + ", cells=" + this.cells + ")";
    }
}
