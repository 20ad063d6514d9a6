/*
 * Turns layout attributes into setter calls on a SolleVikImageSetActionView for four image layers:
 * foreground, background, src and video placeholder. Each layer has one combined attribute whose
 * value is tried in turn as a drawable, as a '#' color, and otherwise as a Default-density url.
 * Each layer also has six explicit url attributes, for Default and for Mdpi through Xxxhdpi. The
 * target is resolved through AttrParser.resolveViewId. The adapter has no fields, so a repeated
 * attribute simply calls the same setter again.
 */
package app.sollevik.attr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikImageSetActionView;
import density.DensityProvider;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Maps "app:ds_imageSet*" attributes onto a SolleVikImageSetActionView. The foreground,
 * background, src and video placeholder can each be given as a drawable, as a color, or as
 * per-density urls.
 */
public final class ImageSetActionViewAttrAdapter implements ViewAttributeHandler<SolleVikImageSetActionView> {

    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is never reported as supported.
        return view instanceof SolleVikImageSetActionView;
    }

    /**
     * Matching is exact and case-sensitive, and a null attributeName throws NullPointerException
     * in the String switch. In the combined cases, value is dereferenced by startsWith, so a null
     * value throws there if resolveDrawable returned null for it.
     */
    @Override
    public boolean applyAttribute(SolleVikImageSetActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            // The value is first tried as a drawable; else a '#' value is the color, any other
            // the default url.
            case "app:ds_imageSetForeground": {
                // resolveDrawable is tried first, so a value that resolves as a drawable wins even
                // if it also starts with '#'.
                Drawable foreground = AttrParser.resolveDrawable(context, value);
                if (foreground != null) {
                    view.setImageSetForegroundDrawable(foreground);
                } else if (value.startsWith("#")) {
                    view.setImageSetForegroundColor(AttrParser.resolveColor(context, value));
                } else {
                    // The fallback writes only the Default slot; per-density urls need the
                    // explicit Mdpi to Xxxhdpi url names below.
                    view.setImageSetForegroundUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                }
                // true is returned for all three outcomes, so the caller cannot tell which setter
                // ran.
                return true;
            }
            // Background repeats the drawable, then '#' color, then Default url order of the
            // foreground case, with its own three setters.
            case "app:ds_imageSetBackground": {
                Drawable background = AttrParser.resolveDrawable(context, value);
                if (background != null) {
                    view.setImageSetBackgroundDrawable(background);
                } else if (value.startsWith("#")) {
                    view.setImageSetBackgroundColor(AttrParser.resolveColor(context, value));
                } else {
                    view.setImageSetBackgroundUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                }
                return true;
            }
            // Src makes the same three-way choice through its own drawable, color and url setters.
            case "app:ds_imageSetSrc": {
                Drawable src = AttrParser.resolveDrawable(context, value);
                if (src != null) {
                    view.setImageSetSrcDrawable(src);
                } else if (value.startsWith("#")) {
                    view.setImageSetSrcColor(AttrParser.resolveColor(context, value));
                } else {
                    view.setImageSetSrcUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                }
                return true;
            }
            // Explicit url names skip the drawable and color tests and write one density slot
            // directly. Both this name and the fallback of ds_imageSetForeground target
            // Density.Default, so whichever is applied later makes the last call for that slot.
            case "app:ds_imageSetForegroundUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetForegroundMdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // Each suffix picks its slot; for example "app:ds_imageSetForegroundHdpiUrl" calls
            // setImageSetForegroundUrl(Density.Hdpi, resolved text).
            case "app:ds_imageSetForegroundHdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetForegroundXhdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetForegroundXxhdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetForegroundXxxhdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // Background urls mirror the foreground set across the same six slots through
            // setImageSetBackgroundUrl.
            case "app:ds_imageSetBackgroundUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetBackgroundMdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetBackgroundHdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetBackgroundXhdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetBackgroundXxhdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetBackgroundXxxhdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // Src urls cover the same six slots through setImageSetSrcUrl.
            case "app:ds_imageSetSrcUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetSrcMdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetSrcHdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetSrcXhdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetSrcXxhdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetSrcXxxhdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // The video placeholder gets the same combined drawable, color or url choice as the
            // other three layers, through its own setters.
            case "app:ds_imageSetVideoPlaceholderSrc": {
                Drawable videoPlaceholderSrc = AttrParser.resolveDrawable(context, value);
                if (videoPlaceholderSrc != null) {
                    view.setImageSetVideoPlaceholderSrcDrawable(videoPlaceholderSrc);
                } else if (value.startsWith("#")) {
                    view.setImageSetVideoPlaceholderSrcColor(AttrParser.resolveColor(context, value));
                } else {
                    view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                }
                return true;
            }
            // Its explicit urls again cover Default and Mdpi through Xxxhdpi. Across the four
            // layers that makes 24 url names, besides the four combined names and ds_target.
            case "app:ds_imageSetVideoPlaceholderSrcUrl": {
                view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetVideoPlaceholderSrcMdpiUrl": {
                view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetVideoPlaceholderSrcHdpiUrl": {
                view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetVideoPlaceholderSrcXhdpiUrl": {
                view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetVideoPlaceholderSrcXxhdpiUrl": {
                view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_imageSetVideoPlaceholderSrcXxxhdpiUrl": {
                view.setImageSetVideoPlaceholderSrcUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // The target is turned into a view id, not text, before setTargetResId stores it.
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Unmatched names leave the view untouched and report false.
            default: {
                return false;
            }
        }
    }
}
