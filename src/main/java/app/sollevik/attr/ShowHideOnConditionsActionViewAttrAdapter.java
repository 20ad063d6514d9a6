/*
 * Applies five layout attributes to a SolleVikShowHideOnConditionsActionView. The target is
 * resolved to a view id. The two input id lists pass through AttrParser.resolveText and reach
 * their setters as text. The two survey choice attributes are also resolved as text, then handed
 * to setters that may throw JSONException, which is handled inside applyAttribute.
 */
package app.sollevik.attr;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikShowHideOnConditionsActionView;
import ui.attribute.binding.ViewAttributeHandler;

import org.json.JSONException;

/**
 * Applies the target, input id lists and survey choice JSON to a
 * SolleVikShowHideOnConditionsActionView. Unknown names return false.
 */
public final class ShowHideOnConditionsActionViewAttrAdapter implements ViewAttributeHandler<SolleVikShowHideOnConditionsActionView> {

    @Override
    public boolean supportsView(View view) {
        // instanceof is false for null, so a null view is reported as unsupported.
        return view instanceof SolleVikShowHideOnConditionsActionView;
    }

    @Override
    public boolean applyAttribute(SolleVikShowHideOnConditionsActionView view, String attributeName, String value) {
        Context context = view.getContext();
        switch (attributeName) {
            case "app:ds_target": {
                view.setTargetResId(AttrParser.resolveViewId(context, value));
                return true;
            }
            // The text input ids arrive as one resolved string, not through resolveViewId, so the
            // list reaches the view unconverted.
            case "app:ds_showHideOnConditionsInputTextIds": {
                view.setInputTextIds(AttrParser.resolveText(context, value));
                return true;
            }
            // Image input ids are passed the same way, as one resolved string.
            case "app:ds_showHideOnConditionsInputImageIds": {
                view.setInputImageIds(AttrParser.resolveText(context, value));
                return true;
            }
            // The setter can throw JSONException. The error is then logged under the
            // "SolleVik" tag and the attribute is reported as not applied, the same result as
            // an unknown name.
            case "app:ds_showHideOnConditionsSurveySingleChoiceJsonMap": {
                // return true sits inside the try, so it is reached only when the setter returned
                // without throwing.
                try {
                    view.setSurveySingleChoiceJsonMap(AttrParser.resolveText(context, value));
                    return true;
                } catch (JSONException e) {
                    // The log message does not include the attribute name and is identical in both
                    // survey cases; only the stack trace shows which call failed.
                    Log.e("SolleVik", "SolleVikShowHideOnConditionsActionViewAttrAdapter fail to parse json array", e);
                    return false;
                }
            }
            // The multi-choice map uses the same try and catch; the two survey cases differ only
            // in the setter called.
            case "app:ds_showHideOnConditionsSurveyMultiChoiceJsonMap": {
                try {
                    view.setSurveyMultiChoiceJsonMap(AttrParser.resolveText(context, value));
                    return true;
                } catch (JSONException e) {
                    Log.e("SolleVik", "SolleVikShowHideOnConditionsActionViewAttrAdapter fail to parse json array", e);
                    return false;
                }
            }
            default: {
                return false;
            }
        }
    }
}
