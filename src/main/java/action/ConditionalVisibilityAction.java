/*
 * Decides whether a view should be shown, based on the current input and survey state. The
 * constructor copies the required image ids, text ids and per-question minimum answer counts, plus
 * an optional single required answer. updateVisibility null-checks its arguments and hands off to
 * checkConditions, which reads from the input manager and the survey store and sets the view
 * VISIBLE or INVISIBLE. Nothing here listens for changes, so the caller must re-run the check
 * whenever inputs or answers change.
 */
package action;

import android.view.View;

import app.attr.Filter;
import app.survey2.SurveyStore;
import actionselection.BaseAction;
import kotlin.jvm.internal.Intrinsics;
import input.InputInternalManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConditionalVisibilityAction extends BaseAction {
    /**
     * Ids of input images that must all be present; copied in the constructor so later changes to
     * the caller's set do not alter the condition.
     */
    private final HashSet<String> inputImageIds;
    private final HashSet<String> inputTextIds;
    /**
     * Keyed by survey question id; each value's answer count is the minimum number of answers that
     * question needs.
     */
    private final HashMap<String, ConditionalVisibilityAction.SurveyMultiChoiceCondition> surveyMultiChoiceConditions;
    /**
     * Optional; when null, no single-answer check is made.
     */
    private final ConditionalVisibilityAction.SurveySingleChoiceCondition singleChoiceCondition;

    /**
     * Names one question and one answer that must be among that question's recorded answers;
     * equals and hashCode compare both ids, so two conditions with the same pair are
     * interchangeable in hashed collections.
     */
    public static final class SurveySingleChoiceCondition {
        private final String surveyQuestionId;
        private final String surveyAnswerId;

        public SurveySingleChoiceCondition(String surveyQuestionId, String surveyAnswerId) {
            Intrinsics.checkNotNullParameter(surveyQuestionId, "surveyQuestionId");
            Intrinsics.checkNotNullParameter(surveyAnswerId, "surveyAnswerId");
            this.surveyQuestionId = surveyQuestionId;
            this.surveyAnswerId = surveyAnswerId;
        }

        public String toString() {
            return "SurveySingleChoiceCondition(surveyQuestionId=" + this.surveyQuestionId + ", surveyAnswerId=" + this.surveyAnswerId + ')';
        }

        /**
         * Combines both ids with the usual 31 multiplier, which keeps it consistent with equals.
         */
        public int hashCode() {
            int result = this.surveyQuestionId.hashCode();
            result = result * 31 + this.surveyAnswerId.hashCode();
            return result;
        }

        public String getSurveyQuestionId() {
            return surveyQuestionId;
        }

        public String getSurveyAnswerId() {
            return surveyAnswerId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SurveySingleChoiceCondition)) return false;

            SurveySingleChoiceCondition that = (SurveySingleChoiceCondition) o;

            if (!surveyQuestionId.equals(that.surveyQuestionId)) return false;
            return surveyAnswerId.equals(that.surveyAnswerId);
        }
    }

    /**
     * Pairs a question id with a minimum answer count; checkConditions reads only the count here
     * and takes the question id from the map key instead.
     */
    public static final class SurveyMultiChoiceCondition {
        private final String surveyQuestionId;
        private final int answerCount;

        public SurveyMultiChoiceCondition(String surveyQuestionId, int answerCount) {
            Intrinsics.checkNotNullParameter(surveyQuestionId, "surveyQuestionId");
            this.surveyQuestionId = surveyQuestionId;
            this.answerCount = answerCount;
        }

        public final int getAnswerCount() {
            return answerCount;
        }
    }

    public ConditionalVisibilityAction(int actionId, Set<String> inputImageIds, Set<String> inputTextIds, Map<String, SurveyMultiChoiceCondition> surveyQuestionIdToSurveyMultiChoiceCondition, SurveySingleChoiceCondition singleChoiceCondition, List<? extends Action> nextActionCandidates, Filter attributes) {
        super(actionId, nextActionCandidates, attributes);
        Intrinsics.checkNotNullParameter(inputImageIds, "inputImageIds");
        Intrinsics.checkNotNullParameter(inputTextIds, "inputTextIds");
        Intrinsics.checkNotNullParameter(surveyQuestionIdToSurveyMultiChoiceCondition, "surveyQuestionIdToSurveyMultiChoiceCondition");
        Intrinsics.checkNotNullParameter(nextActionCandidates, "nextActionCandidates");
        Intrinsics.checkNotNullParameter(attributes, "filter");
        this.singleChoiceCondition = singleChoiceCondition;
        // The copies keep the stored conditions separate from the caller's collections; the casts
        // change nothing on these freshly built instances.
        this.inputImageIds = (HashSet) new HashSet(inputImageIds);
        this.inputTextIds = (HashSet) new HashSet(inputTextIds);
        this.surveyMultiChoiceConditions = (HashMap) new HashMap(surveyQuestionIdToSurveyMultiChoiceCondition);
    }

    // Shows the view only when every required input and survey answer is present.
    private final void checkConditions(View view, InputInternalManager inputInternalManager, SurveyStore surveyInternalManager) {
        // Checks run in order: images, texts, multi-choice counts, then the single choice; the
        // first unmet one hides the view and returns, so later lookups are skipped.
        Iterator<String> imageIdIterator = inputImageIds.iterator();
        while (imageIdIterator.hasNext()) {
            // A null image from the input manager counts as missing.
            if (inputInternalManager.getInputImage(imageIdIterator.next()) == null) {
                applyVisibility(view, false);
                return;
            }
        }
        Iterator<String> textIdIterator = inputTextIds.iterator();
        while (textIdIterator.hasNext()) {
            if (inputInternalManager.getInputText(textIdIterator.next()) == null) {
                applyVisibility(view, false);
                return;
            }
        }
        Iterator<String> questionIdIterator = surveyMultiChoiceConditions.keySet().iterator();
        while (questionIdIterator.hasNext()) {
            String surveyQuestionId = questionIdIterator.next();
            ConditionalVisibilityAction.SurveyMultiChoiceCondition condition = surveyMultiChoiceConditions.get(surveyQuestionId);
            // Fails if the map holds a null value for this key.
            Intrinsics.checkNotNull(condition);
            int answerCount = condition.getAnswerCount();
            // Example: an answerCount of 2 with one recorded answer gives 1 < 2, so the view is
            // hidden; two or more answers pass.
            if (surveyInternalManager.getAnswers(surveyQuestionId).size() < answerCount) {
                applyVisibility(view, false);
                return;
            }
        }
        // The view is hidden only when a single-choice condition exists and its answer id is
        // absent from that question's answers; with empty sets, an empty map and no single
        // condition, the view is always shown.
        if (this.singleChoiceCondition != null && !surveyInternalManager.getAnswers(this.singleChoiceCondition.getSurveyQuestionId()).contains(this.singleChoiceCondition.getSurveyAnswerId())) {
            applyVisibility(view, false);
        } else {
            applyVisibility(view, true);
        }
    }

    private final void applyVisibility(View view, boolean visible) {
        // Uses INVISIBLE rather than GONE, so a hidden view still takes up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Public entry point; the view and both stores must be non-null.
     */
    public final void updateVisibility(View view, InputInternalManager inputInternalManager, SurveyStore surveyInternalManager) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(inputInternalManager, "inputInternalManager");
        Intrinsics.checkNotNullParameter(surveyInternalManager, "surveyInternalManager");
        checkConditions(view, inputInternalManager, surveyInternalManager);
    }
}
