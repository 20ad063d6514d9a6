/*
 * Applies layout attributes to a SolleVikSurveyChoiceActionView, turning six names into setter
 * calls. The target is resolved as a view id, the default selection as a boolean, and the question
 * id, answer id, answer type and action-on-target as text. applyAttribute returns true once a
 * recognised setter has run and false otherwise.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikSurveyChoiceActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class SurveyChoiceActionViewBinder implements ViewAttributeHandler<SolleVikSurveyChoiceActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikSurveyChoiceActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikSurveyChoiceActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            // The default flag is the only value here resolved with resolveBoolean; every other
            // non-target value goes through resolveText.
            case "app:ds_surveyChoiceDefault":
                view.setSurveyChoiceDefault(AttrParser.resolveBoolean(context, literalValue));
                return true;
            case "app:ds_surveyChoiceQuestionId":
                view.setSurveyChoiceQuestionId(AttrParser.resolveText(context, literalValue));
                return true;
            case "app:ds_surveyChoiceAnswerId":
                view.setSurveyChoiceAnswerId(AttrParser.resolveText(context, literalValue));
                return true;
            case "app:ds_surveyChoiceAnswerType":
                view.setSurveyChoiceAnswerType(AttrParser.resolveText(context, literalValue));
                return true;
            // This value is resolved as text through resolveText, not as a view id as
            // app:ds_target is above.
            case "app:ds_surveyChoiceActionOnTarget":
                view.setActionOnTarget(AttrParser.resolveText(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
