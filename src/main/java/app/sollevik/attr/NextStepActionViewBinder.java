/*
 * Applies layout attributes to a SolleVikNextStepActionView by mapping four names to setters. The
 * target is resolved as a view id, the event payload and survey question id as text, and the
 * animation duration as an integer. Each call handles one name, and unknown names return false.
 */
package app.sollevik.attr;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view_action.SolleVikNextStepActionView;
import ui.attribute.binding.ViewAttributeHandler;

public final class NextStepActionViewBinder implements ViewAttributeHandler<SolleVikNextStepActionView> {
    @Override
    public boolean supportsView(@NonNull View view) {
        return view instanceof SolleVikNextStepActionView;
    }

    @Override
    public boolean applyAttribute(
        @NonNull SolleVikNextStepActionView view,
        @NonNull String literalName,
        @NonNull String literalValue
    ) {
        Context context = view.getContext();
        switch (literalName) {
            case "app:ds_target":
                view.setTargetResId(AttrParser.resolveViewId(context, literalValue));
                return true;
            case "app:ds_nextActionEventPayload":
                view.setEventPayload(AttrParser.resolveText(context, literalValue));
                return true;
            // The attribute name marks this value as milliseconds. The literal goes through
            // resolveInteger, the same call the other binders use for their pixel and length
            // limits.
            case "app:ds_nextPageAnimationDurationMs":
                view.setAnimationDurationMs(AttrParser.resolveInteger(context, literalValue));
                return true;
            case "app:ds_survey_question_id":
                view.setSurveyQuestionId(AttrParser.resolveText(context, literalValue));
                return true;
            default:
                return false;
        }
    }
}
