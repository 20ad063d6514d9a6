/*
 * Binds the question id and answer id of a survey selected-position text view, resolving each as
 * text against the view's context and passing it to its setter.
 */
package sollevik.binding;

import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikSurveySelectedPositionTextView;
import ui.attribute.binding.ViewAttributeHandler;

public final class SurveySelectedPositionTextViewBinder implements ViewAttributeHandler<SolleVikSurveySelectedPositionTextView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikSurveySelectedPositionTextView;
    }

    @Override
    public boolean applyAttribute(SolleVikSurveySelectedPositionTextView view, String name, String value) {
        switch(name) {
            // Both ids are kept as text; no numeric parsing happens here.
            case "app:ds_surveySelectedPositionQuestionId":
                view.setQuestionId(AttrParser.resolveText(view.getContext(), value));
                return true;
            case "app:ds_surveySelectedPositionAnswerId":
                view.setAnswerId(AttrParser.resolveText(view.getContext(), value));
                return true;
            // Unrecognised names return false and leave the view unchanged.
            default:
                return false;
        }
    }
}
