/*
 * Turns layout attribute name/value pairs into setter calls on a SolleVikDrawableSetActionView.
 * supportsView lets a caller check the view type before applyAttribute, which takes the typed
 * view. applyAttribute matches each name exactly in a string switch. Url values pass through
 * AttrParser.resolveText with the view's own Context and land in one DensityProvider.Density slot
 * of the foreground, background or src layer; ds_target goes through resolveViewId instead. The
 * adapter has no fields, so every call writes straight into the view, and the boolean result only
 * says whether the name was consumed.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikDrawableSetActionView;
import density.DensityProvider;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Maps "app:ds_drawableSet*" layout attributes onto a SolleVikDrawableSetActionView.
 * Foreground, background and src each take one url per density slot, plus a target view id.
 */
public final class DrawableSetActionViewAttrAdapter implements ViewAttributeHandler<SolleVikDrawableSetActionView> {

    /**
     * Accepts SolleVikDrawableSetActionView and its subclasses, which matches the typed
     * parameter of applyAttribute.
     */
    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is reported as unsupported instead of
        // throwing.
        return view instanceof SolleVikDrawableSetActionView;
    }

    /**
     * A String switch throws NullPointerException for a null attributeName, and matching is
     * case-sensitive, so a name that differs only in letter case reaches default and returns
     * false.
     */
    @Override
    public boolean applyAttribute(SolleVikDrawableSetActionView view, String attributeName, String value) {
        // The Context is read once and shared by every branch; each AttrParser call resolves its
        // value against it.
        Context context = view.getContext();
        switch (attributeName) {
            // The unsuffixed name maps to Density.Default, a slot distinct from the five named
            // densities Mdpi through Xxxhdpi.
            case "app:ds_drawableSetForegroundUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            // Each suffix picks its own slot; for example "app:ds_drawableSetForegroundMdpiUrl"
            // becomes setImageSetForegroundUrl(Density.Mdpi, resolved text).
            case "app:ds_drawableSetForegroundMdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetForegroundHdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetForegroundXhdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetForegroundXxhdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetForegroundXxxhdpiUrl": {
                view.setImageSetForegroundUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // Background urls follow the same six-slot pattern, Default and then Mdpi to Xxxhdpi,
            // through setImageSetBackgroundUrl.
            case "app:ds_drawableSetBackgroundUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetBackgroundMdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetBackgroundHdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetBackgroundXhdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetBackgroundXxhdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetBackgroundXxxhdpiUrl": {
                view.setImageSetBackgroundUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // Src urls repeat the six slots through setImageSetSrcUrl, giving 18 url names in all,
            // six per layer.
            case "app:ds_drawableSetSrcUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Default, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetSrcMdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Mdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetSrcHdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Hdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetSrcXhdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Xhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetSrcXxhdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Xxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            case "app:ds_drawableSetSrcXxxhdpiUrl": {
                view.setImageSetSrcUrl(DensityProvider.Density.Xxxhdpi, AttrParser.resolveText(context, value));
                return true;
            }
            // The target value is resolved with resolveViewId rather than resolveText, so
            // setTargetResId receives a view id.
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Any other name leaves the view untouched and returns false.
            default: {
                return false;
            }
        }
    }
}
