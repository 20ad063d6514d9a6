/*
 * Applies two layout attributes to a SolleVikSetVideoReaderLoopingActionView. The target is
 * resolved to a view id with AttrParser.resolveViewId. The looping flag is parsed with
 * resolveBoolean and passed to setVideoLooping.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikSetVideoReaderLoopingActionView;
import ui.attribute.binding.ViewAttributeHandler;

/**
 * Applies the target and the looping flag to a SolleVikSetVideoReaderLoopingActionView. Other
 * names return false.
 */
public final class SetVideoReaderLoopingActionViewAttrAdapter implements ViewAttributeHandler<SolleVikSetVideoReaderLoopingActionView> {

    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is never accepted.
        return view instanceof SolleVikSetVideoReaderLoopingActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikSetVideoReaderLoopingActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // Unlike the target, this value goes through the boolean resolver rather than the
            // view-id resolver.
            case "app:ds_setVideoReaderLooping": {
                view.setVideoLooping(AttrParser.resolveBoolean(context, value));
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
