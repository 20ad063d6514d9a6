/*
 * Maps XML-style attribute names and string values onto ConstraintLayout.LayoutParams fields.
 * apply casts the params, handles width and height itself, and passes every other name to
 * applyConstraintAttribute, a single switch whose cases each write one field through an AttrParser
 * resolver. A true result means the name was recognized, even when the value only set a fallback.
 * Constraint-side targets accept "parent", "0", a resolvable view id or a numeric id, while chain
 * styles accept keywords in any case or a number.
 */
package layoutparams;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.attr.AttrParser;

/** Applies ConstraintLayout layout params. */
public final class ConstraintLayoutAttributeHandler implements LayoutAttributeHandler {

    /**
     * Each case writes at most one field of p, so attributes can arrive in any order and the last
     * value for a given name wins. A null name throws NullPointerException at the string switch.
     */
    private boolean applyConstraintAttribute(Context context, ConstraintLayout.LayoutParams p, String name, String value) {
        switch (name) {
            // ---------------- Dimensions & behavior
            case "app:layout_editor_absoluteX":
                // Editor positions use resolveDimensionOffset, the same resolver as guideBegin and
                // guideEnd, rather than the resolveSizeValue used for margins and min/max sizes.
                p.editorAbsoluteX = AttrParser.resolveDimensionOffset(context, value);
                return true;
            // Y uses the same offset resolver as X.
            case "app:layout_editor_absoluteY":
                p.editorAbsoluteY = AttrParser.resolveDimensionOffset(context, value);
                return true;
            case "app:layout_constraintDimensionRatio": {
                String ratio = AttrParser.resolveText(context, value);
                // The resolved text is stored unchanged, null included; nothing below assigns
                // dimensionRatio again, so a value such as "H,16:9" reaches ConstraintLayout
                // exactly as resolved.
                p.dimensionRatio = ratio;
                if (ratio != null) {
                    // Checks the ratio format; the parsed parts are not kept.
                    int length = ratio.length();
                    int start = 0;
                    int commaIndex = p.dimensionRatio.indexOf(',');
                    if (commaIndex > 0 && commaIndex < length - 1) {
                        p.dimensionRatio.substring(0, commaIndex);
                        start = commaIndex + 1;
                    }
                    int colonIndex = p.dimensionRatio.indexOf(':');
                    if (colonIndex >= 0 && colonIndex < length - 1) {
                        String numerator = p.dimensionRatio.substring(start, colonIndex);
                        String denominator = p.dimensionRatio.substring(colonIndex + 1);
                        if (numerator.length() > 0 && denominator.length() > 0) {
                            try {
                                Float.parseFloat(numerator);
                                Float.parseFloat(denominator);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    } else {
                        p.dimensionRatio.substring(start).length();
                    }
                }
                // A null or malformed ratio still returns true, since the name itself was
                // recognized.
                return true;
            }

            case "app:android_orientation":
                // The current orientation is passed as the fallback, where the default-width and
                // default-height cases pass 0.
                p.orientation = AttrParser.parseIntOrDefault(value, p.orientation);
                return true;

            case "app:layout_constraintVertical_weight":
                // Weights and biases go through resolveFloat with the context and are stored as
                // returned; no range is enforced here, so a bias outside 0 to 1 is kept as given.
                p.verticalWeight = AttrParser.resolveFloat(context, value);
                return true;

            case "app:layout_constraintHorizontal_weight":
                p.horizontalWeight = AttrParser.resolveFloat(context, value);
                return true;

            case "app:layout_constraintVertical_bias":
                p.verticalBias = AttrParser.resolveFloat(context, value);
                return true;

            case "app:layout_constraintHorizontal_bias":
                p.horizontalBias = AttrParser.resolveFloat(context, value);
                return true;

            case "app:layout_goneMarginStart":
                // Gone margins are the margins ConstraintLayout uses toward a target whose
                // visibility is GONE; all six resolve through resolveSizeValue.
                p.goneStartMargin = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_goneMarginEnd":
                p.goneEndMargin = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_goneMarginLeft":
                p.goneLeftMargin = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_goneMarginRight":
                p.goneRightMargin = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_goneMarginTop":
                p.goneTopMargin = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_goneMarginBottom":
                p.goneBottomMargin = AttrParser.resolveSizeValue(context, value);
                return true;

            case "app:layout_constraintWidth_default":
                // No keyword mapping happens for the default modes, unlike the chain-style cases
                // below; the text goes to parseIntOrDefault with 0 as fallback, the value of
                // MATCH_CONSTRAINT_SPREAD.
                p.matchConstraintDefaultWidth = AttrParser.parseIntOrDefault(value, 0);
                return true;
            case "app:layout_constraintHeight_default":
                p.matchConstraintDefaultHeight = AttrParser.parseIntOrDefault(value, 0);
                return true;
            case "app:layout_constraintWidth_min":
                // Min and max sizes resolve through resolveSizeValue; nothing checks that min
                // stays at or below max.
                p.matchConstraintMinWidth = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_constraintWidth_max":
                p.matchConstraintMaxWidth = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_constraintHeight_min":
                p.matchConstraintMinHeight = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_constraintHeight_max":
                p.matchConstraintMaxHeight = AttrParser.resolveSizeValue(context, value);
                return true;
            case "app:layout_constraintWidth_percent":
                // Percent sizes are stored independently of the _default cases, so their relative
                // order in the input does not matter.
                p.matchConstraintPercentWidth = AttrParser.resolveFloat(context, value);
                return true;
            case "app:layout_constraintHeight_percent":
                p.matchConstraintPercentHeight = AttrParser.resolveFloat(context, value);
                return true;

            case "app:layout_constraintHorizontal_chainStyle":
                // value must be non-null, since toLowerCase is called on it. Keywords match in any
                // case, so "PACKED" and "packed" both give CHAIN_PACKED; other text goes to
                // parseIntOrDefault with 0 as fallback, which equals CHAIN_SPREAD.
                if ("packed".equals(value.toLowerCase())) {
                    p.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                } else if ("spread".equals(value.toLowerCase())) {
                    p.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                } else if ("spread_inside".equals(value.toLowerCase())) {
                    p.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                } else {
                    p.horizontalChainStyle = AttrParser.parseIntOrDefault(value, 0);
                }
                return true;
            case "app:layout_constraintVertical_chainStyle":
                // Same keyword mapping as the horizontal chain style, written to
                // verticalChainStyle.
                if ("packed".equals(value.toLowerCase())) {
                    p.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                } else if ("spread".equals(value.toLowerCase())) {
                    p.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                } else if ("spread_inside".equals(value.toLowerCase())) {
                    p.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
                } else {
                    p.verticalChainStyle = AttrParser.parseIntOrDefault(value, 0);
                }
                return true;

            // ---------------- Guideline
            case "app:layout_constraintGuide_begin":
                // Each of the three guideline fields is written independently; setting one does
                // not clear the others.
                p.guideBegin = AttrParser.resolveDimensionOffset(context, value);
                return true;
            case "app:layout_constraintGuide_end":
                p.guideEnd = AttrParser.resolveDimensionOffset(context, value);
                return true;
            case "app:layout_constraintGuide_percent":
                p.guidePercent = AttrParser.resolveFloat(context, value);
                return true;

            // ---------------- Constraint sides
            case "app:layout_constraintLeft_toLeftOf":
                // "parent" and "0" both give PARENT_ID, which is 0. Otherwise resolveViewId is
                // tried, and when it returns -1 the text is parsed as a numeric id; UNSET remains
                // if that fails too. Example: "42" gives 42 when resolveViewId finds no match.
                if ("parent".equals(value) || "0".equals(value)) p.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    // resolveViewId is consulted before numeric parsing, so text that names a
                    // known id wins over reading it as a number.
                    p.leftToLeft = AttrParser.resolveViewId(context, value);
                    if (p.leftToLeft == ConstraintLayout.LayoutParams.UNSET) p.leftToLeft = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintRight_toRightOf":
                // The "parent" check is case-sensitive, so "Parent" skips it and goes to
                // resolveViewId; this and every following side uses the same fallback chain as
                // leftToLeft.
                if ("parent".equals(value) || "0".equals(value)) p.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.rightToRight = AttrParser.resolveViewId(context, value);
                    if (p.rightToRight == ConstraintLayout.LayoutParams.UNSET) p.rightToRight = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintRight_toLeftOf":
                // rightToLeft anchors this view's right edge to the target's left edge, placing
                // the view before the target.
                if ("parent".equals(value) || "0".equals(value)) p.rightToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.rightToLeft = AttrParser.resolveViewId(context, value);
                    if (p.rightToLeft == ConstraintLayout.LayoutParams.UNSET) p.rightToLeft = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintLeft_toRightOf":
                // leftToRight places this view after the target horizontally.
                if ("parent".equals(value) || "0".equals(value)) p.leftToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.leftToRight = AttrParser.resolveViewId(context, value);
                    if (p.leftToRight == ConstraintLayout.LayoutParams.UNSET) p.leftToRight = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintTop_toTopOf":
                if ("parent".equals(value) || "0".equals(value)) p.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.topToTop = AttrParser.resolveViewId(context, value);
                    if (p.topToTop == ConstraintLayout.LayoutParams.UNSET) p.topToTop = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintBottom_toBottomOf":
                // bottomToBottom aligns bottom edges; paired with topToTop, verticalBias decides
                // where the view sits between them.
                if ("parent".equals(value) || "0".equals(value)) p.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.bottomToBottom = AttrParser.resolveViewId(context, value);
                    if (p.bottomToBottom == ConstraintLayout.LayoutParams.UNSET) p.bottomToBottom = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintTop_toBottomOf":
                // topToBottom stacks this view below the target; bottomToTop in the next case
                // stacks it above.
                if ("parent".equals(value) || "0".equals(value)) p.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.topToBottom = AttrParser.resolveViewId(context, value);
                    if (p.topToBottom == ConstraintLayout.LayoutParams.UNSET) p.topToBottom = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintBottom_toTopOf":
                if ("parent".equals(value) || "0".equals(value)) p.bottomToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.bottomToTop = AttrParser.resolveViewId(context, value);
                    if (p.bottomToTop == ConstraintLayout.LayoutParams.UNSET) p.bottomToTop = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintBaseline_toBaselineOf":
                // Baseline alignment uses the same resolution, with "parent" or "0" giving
                // PARENT_ID here as well.
                if ("parent".equals(value) || "0".equals(value)) p.baselineToBaseline = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.baselineToBaseline = AttrParser.resolveViewId(context, value);
                    if (p.baselineToBaseline == ConstraintLayout.LayoutParams.UNSET) p.baselineToBaseline = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintStart_toStartOf":
                // Start and end fields are separate from left and right; ConstraintLayout maps
                // start and end to sides by layout direction.
                if ("parent".equals(value) || "0".equals(value)) p.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.startToStart = AttrParser.resolveViewId(context, value);
                    if (p.startToStart == ConstraintLayout.LayoutParams.UNSET) p.startToStart = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintStart_toEndOf":
                // startToEnd places this view after the target in reading direction.
                if ("parent".equals(value) || "0".equals(value)) p.startToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.startToEnd = AttrParser.resolveViewId(context, value);
                    if (p.startToEnd == ConstraintLayout.LayoutParams.UNSET) p.startToEnd = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintEnd_toStartOf":
                if ("parent".equals(value) || "0".equals(value)) p.endToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.endToStart = AttrParser.resolveViewId(context, value);
                    if (p.endToStart == ConstraintLayout.LayoutParams.UNSET) p.endToStart = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            case "app:layout_constraintEnd_toEndOf":
                // A new side attribute needs its own case like this one, or it falls to default
                // and returns false.
                if ("parent".equals(value) || "0".equals(value)) p.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                else {
                    p.endToEnd = AttrParser.resolveViewId(context, value);
                    if (p.endToEnd == ConstraintLayout.LayoutParams.UNSET) p.endToEnd = AttrParser.parseIntOrDefault(value, ConstraintLayout.LayoutParams.UNSET);
                }
                return true;

            // ---------------- Creator flags
            case "app:layout_constraintBaseline_creator":
            // Creator flags report true while changing nothing in p.
            case "app:layout_constraintLeft_creator":
            case "app:layout_constraintTop_creator":
            case "app:layout_constraintRight_creator":
            case "app:layout_constraintBottom_creator":
                return true;

            default:
                // Only names matched by no case reach here; false signals the attribute was not
                // applied to p.
                return false;
        }
    }

    /**
     * The cast assumes accepts returned true for these params; any other type throws
     * ClassCastException.
     */
    @Override
    public boolean apply(Context context, ViewGroup.LayoutParams layoutParams, String name, String value) {
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) layoutParams;

        switch (name) {
            case "android:layout_width":
                // Width and height are parsed from the raw text without the context, unlike the
                // constraint sizes that go through resolveSizeValue.
                p.width = AttrParser.parseIntOrZero(value);
                return true;
            case "android:layout_height":
                p.height = AttrParser.parseIntOrZero(value);
                return true;
        }

        // Every other name, including android: attributes not listed above, continues to the
        // constraint switch, where unlisted names return false.
        return applyConstraintAttribute(context, p, name, value);
    }

    /**
     * Matches ConstraintLayout.LayoutParams and its subclasses, the type apply casts to.
     */
    @Override
    public boolean accepts(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof ConstraintLayout.LayoutParams;
    }
}
