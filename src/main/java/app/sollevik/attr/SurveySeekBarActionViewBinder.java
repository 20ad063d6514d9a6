/*
 * Applies layout attributes to a SolleVikSurveySeekBarActionView. The target resolves to a view id
 * and the question id to text, both through AttrParser using the view's context.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikSurveySeekBarActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class SurveySeekBarActionViewBinder implements ViewAttributeHandler<SolleVikSurveySeekBarActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikSurveySeekBarActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikSurveySeekBarActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            // The question id is the only seek-bar-specific name handled. Every name not listed
            // returns false and leaves the view unchanged.
            case "app:ds_surveySeekBarQuestionId":
                view.setSurveySeekBarQuestionId(AttrParser.resolveText(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
