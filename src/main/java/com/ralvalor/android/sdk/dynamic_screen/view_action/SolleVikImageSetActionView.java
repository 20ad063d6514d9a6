/*
 * Collects four image slots for a target view: source, background, foreground and video
 * placeholder. Each slot holds an optional drawable, a color and a map of per-density URLs. The
 * constructors fill every slot from styled attributes, and the public setters replace a slot with
 * a modified copy. onFinishInflate turns each slot into an ImageAction.ImageSource, choosing the
 * drawable first, then the URL picked by urlForDensity from the device density, then the color. It
 * bundles the sources with the target id and the children's next-action candidates and filter into
 * one ImageAction.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.torrelio.TorreLio;

import resources.DynamicScreenAttributes;

import density.DensityProvider;

import action.Action;
import action.ImageAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SolleVikImageSetActionView extends ViewGroup implements SolleVikActionView {

    public static final String ds_imageSetActionTarget = "ds_target";

    public static final String ds_imageSetSrc = "ds_imageSetSrc";
    public static final String ds_imageSetSrcUrl = "ds_imageSetSrcUrl";
    public static final String ds_imageSetSrcHdpiUrl = "ds_imageSetSrcHdpiUrl";
    public static final String ds_imageSetSrcMdpiUrl = "ds_imageSetSrcMdpiUrl";
    public static final String ds_imageSetSrcXhdpiUrl = "ds_imageSetSrcXhdpiUrl";
    public static final String ds_imageSetSrcXxhdpiUrl = "ds_imageSetSrcXxhdpiUrl";
    public static final String ds_imageSetSrcXxxhdpiUrl = "ds_imageSetSrcXxxhdpiUrl";

    public static final String ds_imageSetBackground = "ds_imageSetBackground";
    public static final String ds_imageSetBackgroundUrl = "ds_imageSetBackgroundUrl";
    public static final String ds_imageSetBackgroundHdpiUrl = "ds_imageSetBackgroundHdpiUrl";
    public static final String ds_imageSetBackgroundMdpiUrl = "ds_imageSetBackgroundMdpiUrl";
    public static final String ds_imageSetBackgroundXhdpiUrl = "ds_imageSetBackgroundXhdpiUrl";
    public static final String ds_imageSetBackgroundXxhdpiUrl = "ds_imageSetBackgroundXxhdpiUrl";
    public static final String ds_imageSetBackgroundXxxhdpiUrl = "ds_imageSetBackgroundXxxhdpiUrl";

    public static final String ds_imageSetForeground = "ds_imageSetForeground";
    public static final String ds_imageSetForegroundUrl = "ds_imageSetForegroundUrl";
    public static final String ds_imageSetForegroundHdpiUrl = "ds_imageSetForegroundHdpiUrl";
    public static final String ds_imageSetForegroundMdpiUrl = "ds_imageSetForegroundMdpiUrl";
    public static final String ds_imageSetForegroundXhdpiUrl = "ds_imageSetForegroundXhdpiUrl";
    public static final String ds_imageSetForegroundXxhdpiUrl = "ds_imageSetForegroundXxhdpiUrl";
    public static final String ds_imageSetForegroundXxxhdpiUrl = "ds_imageSetForegroundXxxhdpiUrl";

    public static final String ds_imageSetVideoPlaceholderSrc = "ds_imageSetVideoPlaceholderSrc";
    public static final String ds_imageSetVideoPlaceholderSrcUrl = "ds_imageSetVideoPlaceholderSrcUrl";
    public static final String ds_imageSetVideoPlaceholderSrcHdpiUrl = "ds_imageSetVideoPlaceholderSrcHdpiUrl";
    public static final String ds_imageSetVideoPlaceholderSrcMdpiUrl = "ds_imageSetVideoPlaceholderSrcMdpiUrl";
    public static final String ds_imageSetVideoPlaceholderSrcXhdpiUrl = "ds_imageSetVideoPlaceholderSrcXhdpiUrl";
    public static final String ds_imageSetVideoPlaceholderSrcXxhdpiUrl = "ds_imageSetVideoPlaceholderSrcXxhdpiUrl";
    public static final String ds_imageSetVideoPlaceholderSrcXxxhdpiUrl = "ds_imageSetVideoPlaceholderSrcXxxhdpiUrl";

    /**
     * Target view id; 0 when the attribute is missing.
     */
    private int targetResId;

    /**
     * All four slots are assigned by extractAttributes, which every constructor calls, and each
     * later change swaps in a new immutable Image.
     */
    private Image srcImage;
    private Image backgroundImage;
    private Image foregroundImage;
    private Image videoPlaceholderSrcImage;

    private ImageAction action;

    public SolleVikImageSetActionView(Context context) {
        super(context);
        extractAttributes(context, null, 0);
    }

    public SolleVikImageSetActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttributes(context, attrs, 0);
    }

    public SolleVikImageSetActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Builds a fresh map holding only densities whose attribute has a string, so a missing
     * attribute leaves its density absent and urlForDensity looks lower for it. Example: with only
     * the Hdpi and Default URL attributes set, the result is a two-entry map.
     */
    private Map<DensityProvider.Density, String> createDensityToUrlFromAttrs(TypedArray styledAttributes, Map<DensityProvider.Density, Integer> densityToAttrs) {
        Map<DensityProvider.Density, String> densityToUrl = new HashMap<>();
        Set<DensityProvider.Density> densities = densityToAttrs.keySet();
        for (DensityProvider.Density density : densities) {
            String value = styledAttributes.getString(densityToAttrs.get(density));
            if (value != null) densityToUrl.put(density, value);
        }
        return densityToUrl;
    }

    /**
     * The slot's colour when the attribute holds one; a drawable reference gives 0 (getColor
     * would throw on it).
     */
    private static int colorAt(TypedArray styledAttributes, int index) {
        TypedValue value = styledAttributes.peekValue(index);
        // The range covers every color int type, so any literal color yields its packed data. A
        // drawable reference or a string yields 0, which createSrcFromFields later treats as no
        // color, the same as a fully transparent color.
        return value != null && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data
                : 0;
    }

    /**
     * Reads the target id, then for each slot its drawable and color from one index and its URLs
     * from six density indices. recycle returns the pooled TypedArray, so every read must come
     * before it.
     */
    private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.IMAGE_SET_STYLEABLE,
                defStyleAttr, 0);
        targetResId = styledAttributes.getResourceId(DynamicScreenAttributes.IMAGE_SET_TARGET, 0);

        int sourceIndex = DynamicScreenAttributes.SRC;
        // Maps each density to the attribute index holding this slot's URL for it.
        Map<DensityProvider.Density, Integer> densityToAttrs = new HashMap<>();
        densityToAttrs.put(DensityProvider.Density.Default, DynamicScreenAttributes.SRC_URL_DEFAULT);
        densityToAttrs.put(DensityProvider.Density.Mdpi, DynamicScreenAttributes.SRC_URL_MDPI);
        densityToAttrs.put(DensityProvider.Density.Hdpi, DynamicScreenAttributes.SRC_URL_HDPI);
        densityToAttrs.put(DensityProvider.Density.Xhdpi, DynamicScreenAttributes.SRC_URL_XHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxhdpi, DynamicScreenAttributes.SRC_URL_XXHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxxhdpi, DynamicScreenAttributes.SRC_URL_XXXHDPI);
        // The drawable and the color come from the same index; colorAt gives 0 unless that
        // attribute holds a literal color.
        srcImage = new Image(styledAttributes.getDrawable(sourceIndex), colorAt(styledAttributes, sourceIndex), createDensityToUrlFromAttrs(styledAttributes, densityToAttrs));

        sourceIndex = DynamicScreenAttributes.BACKGROUND;
        // A new map per slot: the six density keys stay the same and only the attribute indices
        // differ.
        densityToAttrs = new HashMap<>();
        densityToAttrs.put(DensityProvider.Density.Default, DynamicScreenAttributes.BACKGROUND_URL_DEFAULT);
        densityToAttrs.put(DensityProvider.Density.Mdpi, DynamicScreenAttributes.BACKGROUND_URL_MDPI);
        densityToAttrs.put(DensityProvider.Density.Hdpi, DynamicScreenAttributes.BACKGROUND_URL_HDPI);
        densityToAttrs.put(DensityProvider.Density.Xhdpi, DynamicScreenAttributes.BACKGROUND_URL_XHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxhdpi, DynamicScreenAttributes.BACKGROUND_URL_XXHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxxhdpi, DynamicScreenAttributes.BACKGROUND_URL_XXXHDPI);
        backgroundImage = new Image(styledAttributes.getDrawable(sourceIndex), colorAt(styledAttributes, sourceIndex), createDensityToUrlFromAttrs(styledAttributes, densityToAttrs));

        sourceIndex = DynamicScreenAttributes.FOREGROUND;
        densityToAttrs = new HashMap<>();
        densityToAttrs.put(DensityProvider.Density.Default, DynamicScreenAttributes.FOREGROUND_URL_DEFAULT);
        densityToAttrs.put(DensityProvider.Density.Mdpi, DynamicScreenAttributes.FOREGROUND_URL_MDPI);
        densityToAttrs.put(DensityProvider.Density.Hdpi, DynamicScreenAttributes.FOREGROUND_URL_HDPI);
        densityToAttrs.put(DensityProvider.Density.Xhdpi, DynamicScreenAttributes.FOREGROUND_URL_XHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxhdpi, DynamicScreenAttributes.FOREGROUND_URL_XXHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxxhdpi, DynamicScreenAttributes.FOREGROUND_URL_XXXHDPI);
        foregroundImage = new Image(styledAttributes.getDrawable(sourceIndex), colorAt(styledAttributes, sourceIndex), createDensityToUrlFromAttrs(styledAttributes, densityToAttrs));

        sourceIndex = DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC;
        densityToAttrs = new HashMap<>();
        densityToAttrs.put(DensityProvider.Density.Default, DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC_URL_DEFAULT);
        densityToAttrs.put(DensityProvider.Density.Mdpi, DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC_URL_MDPI);
        densityToAttrs.put(DensityProvider.Density.Hdpi, DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC_URL_HDPI);
        densityToAttrs.put(DensityProvider.Density.Xhdpi, DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC_URL_XHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxhdpi, DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC_URL_XXHDPI);
        densityToAttrs.put(DensityProvider.Density.Xxxhdpi, DynamicScreenAttributes.VIDEO_PLACEHOLDER_SRC_URL_XXXHDPI);
        videoPlaceholderSrcImage = new Image(styledAttributes.getDrawable(sourceIndex), colorAt(styledAttributes, sourceIndex), createDensityToUrlFromAttrs(styledAttributes, densityToAttrs));

        styledAttributes.recycle();
    }

    /**
     * Keeps the slot's color and URLs and replaces only the drawable. A non-null drawable wins in
     * createSrcFromFields, so setting one hides them, while passing null lets the URL or color
     * apply again.
     */
    public void setImageSetSrcDrawable(Drawable drawable) {
        if (srcImage != null) {
            // getDensityToUrl hands over the old instance's own map and the constructor copies it,
            // so the two Images share no map.
            srcImage = new Image(drawable, Image.getColor(srcImage), Image.getDensityToUrl(srcImage));
        } else {
            srcImage = new Image(drawable, 0, new HashMap<>());
        }
    }

    /**
     * Passing 0 clears the color as far as createSrcFromFields is concerned, since 0 counts as
     * unset.
     */
    public void setImageSetSrcColor(int color) {
        if (srcImage != null) {
            srcImage = srcImage.copyWith(color);
        } else {
            srcImage = new Image(null, color, new HashMap<>());
        }
    }

    /**
     * Adds or replaces the URL for one density in a copy, leaving the other densities untouched. A
     * null urlString still occupies that density: urlForDensity returns null there instead of
     * looking lower, so the slot falls back to its color.
     */
    public void setImageSetSrcUrl(DensityProvider.Density density, String urlString) {
        Image image;
        if (srcImage != null) {
            image = srcImage.copyWith(density, urlString);
        } else {
            Map<DensityProvider.Density, String> densityToUrl = new HashMap<>();
            densityToUrl.put(density, urlString);
            image = new Image(null, 0, densityToUrl);
        }
        srcImage = image;
    }

    /**
     * Same merge as setImageSetSrcDrawable, applied to the background slot.
     */
    public void setImageSetBackgroundDrawable(Drawable drawable) {
        if (backgroundImage != null) {
            backgroundImage = new Image(drawable, Image.getColor(backgroundImage), Image.getDensityToUrl(backgroundImage));
        } else {
            backgroundImage = new Image(drawable, 0, new HashMap<>());
        }
    }

    /**
     * Same rule as the source color: 0 counts as no color.
     */
    public void setImageSetBackgroundColor(int color) {
        if (backgroundImage != null) {
            backgroundImage = backgroundImage.copyWith(color);
        } else {
            backgroundImage = new Image(null, color, new HashMap<>());
        }
    }

    /**
     * Same per-density merge as setImageSetSrcUrl, for the background slot.
     */
    public void setImageSetBackgroundUrl(DensityProvider.Density density, String urlString) {
        Image image;
        if (backgroundImage != null) {
            image = backgroundImage.copyWith(density, urlString);
        } else {
            Map<DensityProvider.Density, String> densityToUrl = new HashMap<>();
            densityToUrl.put(density, urlString);
            image = new Image(null, 0, densityToUrl);
        }
        backgroundImage = image;
    }

    /**
     * Replaces only the foreground drawable, keeping its color and URLs.
     */
    public void setImageSetForegroundDrawable(Drawable drawable) {
        if (foregroundImage != null) {
            foregroundImage = new Image(drawable, Image.getColor(foregroundImage), Image.getDensityToUrl(foregroundImage));
        } else {
            foregroundImage = new Image(drawable, 0, new HashMap<>());
        }
    }

    /**
     * A foreground color of 0 is treated as unset when the source is resolved.
     */
    public void setImageSetForegroundColor(int color) {
        if (foregroundImage != null) {
            foregroundImage = foregroundImage.copyWith(color);
        } else {
            foregroundImage = new Image(null, color, new HashMap<>());
        }
    }

    /**
     * Per-density merge for the foreground slot; other densities keep their URLs.
     */
    public void setImageSetForegroundUrl(DensityProvider.Density density, String urlString) {
        Image image;
        if (foregroundImage != null) {
            image = foregroundImage.copyWith(density, urlString);
        } else {
            Map<DensityProvider.Density, String> densityToUrl = new HashMap<>();
            densityToUrl.put(density, urlString);
            image = new Image(null, 0, densityToUrl);
        }
        foregroundImage = image;
    }

    /**
     * Replaces only the placeholder drawable; its color and URLs carry over into the new Image.
     */
    public void setImageSetVideoPlaceholderSrcDrawable(Drawable drawable) {
        if (videoPlaceholderSrcImage != null) {
            videoPlaceholderSrcImage = new Image(drawable, Image.getColor(videoPlaceholderSrcImage), Image.getDensityToUrl(videoPlaceholderSrcImage));
        } else {
            videoPlaceholderSrcImage = new Image(drawable, 0, new HashMap<>());
        }
    }

    /**
     * Same color rule as the other slots: 0 means no color.
     */
    public void setImageSetVideoPlaceholderSrcColor(int color) {
        if (videoPlaceholderSrcImage != null) {
            videoPlaceholderSrcImage = videoPlaceholderSrcImage.copyWith(color);
        } else {
            videoPlaceholderSrcImage = new Image(null, color, new HashMap<>());
        }
    }

    /**
     * Per-density merge for the video placeholder slot, built the same way as the other URL
     * setters.
     */
    public void setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density density, String urlString) {
        Image image;
        if (videoPlaceholderSrcImage != null) {
            image = videoPlaceholderSrcImage.copyWith(density, urlString);
        } else {
            Map<DensityProvider.Density, String> densityToUrl = new HashMap<>();
            densityToUrl.put(density, urlString);
            image = new Image(null, 0, densityToUrl);
        }
        videoPlaceholderSrcImage = image;
    }

    /**
     * Takes effect only if called before onFinishInflate, because the id is copied into the action
     * there.
     */
    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No layout
    }

    @Override
    public Action getAction() {
        if (action == null) throw new IllegalStateException("getAction should be called after inflate");
        return action;
    }

    /**
     * Every slot is resolved into a fixed source here, so the device density is read at this
     * moment. Setter calls made afterwards do not reach this action.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        // Read once and passed to every slot. In edit mode URLs are skipped, so urlForDensity and
        // its TorreLio.sharedAnalytics() call never run in the layout preview.
        boolean isInEditMode = isInEditMode();
        this.action = new ImageAction(targetResId,
                Image.toSource(srcImage, isInEditMode),
                Image.toSource(backgroundImage, isInEditMode),
                Image.toSource(foregroundImage, isInEditMode),
                Image.toSource(videoPlaceholderSrcImage, isInEditMode),
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children)
        );

    }

    /**
     * From the highest density down: the first URL at or below the device density; null when
     * there is none.
     */
    static String urlForDensity(Map<DensityProvider.Density, String> densityToUrl) {
        DensityProvider.Density[] candidateDensities = new DensityProvider.Density[]{
                DensityProvider.Density.Xxxhdpi,
                DensityProvider.Density.Xxhdpi,
                DensityProvider.Density.Xhdpi,
                DensityProvider.Density.Hdpi,
                DensityProvider.Density.Mdpi,
                DensityProvider.Density.Default
        };
        // isFound flips once the device density is reached; only from then on are URLs
        // eligible. If the device density is none of these six, no URL is ever used (an image
        // then takes its color).
        boolean isFound = false;
        // The device density marks where eligibility starts in the descending list, so a URL for a
        // higher density is never chosen.
        DensityProvider.Density currentDensity = TorreLio.sharedAnalytics().getDensity();
        // Example: device Xhdpi with URLs for Xxhdpi, Mdpi and Default. Xxxhdpi and Xxhdpi come
        // before the match and are skipped, Xhdpi sets isFound but has no URL, and Hdpi has none,
        // so the Mdpi URL is returned.
        for (DensityProvider.Density candidateDensity : candidateDensities) {
            if (!isFound && candidateDensity == currentDensity) {
                isFound = true;
            }
            if (isFound && densityToUrl.containsKey(candidateDensity)) {
                return densityToUrl.get(candidateDensity);
            }
        }
        return null;
    }

    /**
     * Immutable value for one slot: every change goes through the constructor or copyWith. The
     * constructor copies the given map into its own, so no two instances share a URL map.
     */
    private static final class Image {
        private final Drawable drawable;
        private final int color;
        private final Map<DensityProvider.Density, String> densityToUrl = new HashMap<>();

        private Image(Drawable drawable, int color, Map<DensityProvider.Density, String> densityToUrl) {
            this.drawable = drawable;
            this.color = color;
            this.densityToUrl.putAll(densityToUrl);
        }

        static int getColor(Image image) {
            return image.color;
        }

        /**
         * Returns the internal map itself, raw-typed; callers here only pass it straight to the
         * copying constructor.
         */
        static Map getDensityToUrl(Image image) {
            return image.densityToUrl;
        }

        /**
         * Expects a non-null image; extractAttributes fills all four slots and the setters never
         * store null, so onFinishInflate meets that.
         */
        static ImageAction.ImageSource toSource(Image image, boolean isInEditMode) {
            return image.createSrcFromFields(isInEditMode);
        }

        /**
         * Priority is drawable, then a URL (outside edit mode only), then color. With nothing set,
         * the slot has no source and the target keeps its image.
         */
        private ImageAction.ImageSource createSrcFromFields(boolean isInEditMode) {
            // Returns null only when nothing is set; because a color of 0 counts as unset, a slot
            // holding just a transparent color also yields null.
            if (drawable == null && color == 0 && densityToUrl.isEmpty()) {
                return null;
            }
            if (drawable != null) {
                return new ImageAction.DrawableImageSource(drawable);
            }
            // Example: in edit mode, a slot with only URLs passes the check above, has no drawable
            // and gets no URL here, so it yields a color source with color 0.
            String url = isInEditMode ? null : urlForDensity(densityToUrl);
            if (url != null) {
                return new ImageAction.UrlImageSource(url);
            }
            // Also reached outside edit mode when URLs exist but none is at or below the device
            // density.
            return new ImageAction.ColorImageSource(color);
        }

        public Image copyWith(int color) {
            return new Image(drawable, color, densityToUrl);
        }

        public Image copyWith(Drawable drawable) {
            return new Image(drawable, color, densityToUrl);
        }

        /**
         * Copies the map before inserting, so the original Image keeps its URLs unchanged.
         */
        public Image copyWith(DensityProvider.Density density, String url) {
            Map<DensityProvider.Density, String> newDensityToUrl = new HashMap<>(densityToUrl);
            newDensityToUrl.put(density, url);
            return new Image(drawable, color, newDensityToUrl);
        }
    }
}
