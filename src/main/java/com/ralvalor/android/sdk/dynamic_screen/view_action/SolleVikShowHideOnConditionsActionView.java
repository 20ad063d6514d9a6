/*
 * Builds a ConditionalVisibilityAction for a target from conditions declared as XML attribute
 * strings in an inflated screen. The constructor parses two comma-separated id lists into sets. It
 * also reads a JSON object mapping question ids to minimum answer counts, and a JSON object naming
 * one question and answer pair; invalid JSON makes construction fail. The public setters run the
 * same parsing and may replace these values before inflation ends. onFinishInflate then passes the
 * parsed sets, the map, the single-choice condition, and the next-action candidates and filter
 * from the children to the action.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.DynamicScreenAttributes;

import action.Action;
import action.ConditionalVisibilityAction;
import action.ConditionalVisibilityAction.SurveyMultiChoiceCondition;
import action.ConditionalVisibilityAction.SurveySingleChoiceCondition;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SolleVikShowHideOnConditionsActionView extends ViewGroup implements SolleVikActionView {

	public static final String ds_showHideOnConditionsActionTarget = "ds_target";
	public static final String ds_showHideOnConditionsInputTextIds = "ds_showHideOnConditionsInputTextIds";
	public static final String ds_showHideOnConditionsInputImageIds = "ds_showHideOnConditionsInputImageIds";
	public static final String ds_showHideOnConditionsSurveyMultiChoiceJsonMap = "ds_showHideOnConditionsSurveyMultiChoiceJsonMap";
	public static final String ds_showHideOnConditionsSurveySingleChoiceJsonMap = "ds_showHideOnConditionsSurveySingleChoiceJsonMap";

	private ConditionalVisibilityAction action;
	private int targetResId;
	/**
	 * The two id sets are empty, never null, after construction when their attributes are absent.
	 */
	private Set<String> inputTextIds;
	private Set<String> inputImageIds;
	/**
	 * The map is final and refilled in place by setSurveyMultiChoiceJsonMap rather than
	 * reassigned.
	 */
	private final Map<String, SurveyMultiChoiceCondition> surveyQuestionIdToSurveyMultiChoiceCondition = new HashMap<>();
	/**
	 * Stays null unless a single-choice JSON string was supplied, and it is passed to the action
	 * as null in that case.
	 */
	private SurveySingleChoiceCondition surveySingleChoiceCondition;

	public SolleVikShowHideOnConditionsActionView(Context context) {
		super(context);
		extractAttributes(context, null, 0);
	}

	public SolleVikShowHideOnConditionsActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		extractAttributes(context, attrs, 0);
	}

	public SolleVikShowHideOnConditionsActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		extractAttributes(context, attrs, defStyleAttr);
	}

	private void extractAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.showHideOnConditionsStyleable, defStyleAttr, 0);

		targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.showHideOnConditionsActionTarget, 0);

		String inputTextIdsStr = styledAttrs.getString(DynamicScreenAttributes.showHideOnConditionsInputTextIds);
		if (inputTextIdsStr != null) {
			inputTextIds = extractInputIds(inputTextIdsStr);
		} else {
			inputTextIds = new HashSet<>();
		}

		String inputImageIdsStr = styledAttrs.getString(DynamicScreenAttributes.showHideOnConditionsInputImageIds);
		if (inputImageIdsStr != null) {
			inputImageIds = extractInputIds(inputImageIdsStr);
		} else {
			inputImageIds = new HashSet<>();
		}

		String surveyMultiChoiceJsonMapStr = styledAttrs.getString(DynamicScreenAttributes.showHideOnConditionsSurveyMultiChoiceJsonMap);
		// A JSONException from parsing is wrapped in an IllegalStateException, so bad JSON in a
		// layout makes inflation fail.
		if (surveyMultiChoiceJsonMapStr != null) {
			try {
				setSurveyMultiChoiceJsonMap(surveyMultiChoiceJsonMapStr);
			} catch (JSONException e) {
				throw new IllegalStateException("SolleVikShowHideOnConditionsActionView: Fail to parse json surveyMultiChoiceJsonMap.", e);
			}
		}

		String surveySingleChoiceJsonMapStr = styledAttrs.getString(DynamicScreenAttributes.showHideOnConditionsSurveySingleChoiceJsonMap);
		if (surveySingleChoiceJsonMapStr != null) {
			try {
				// Missing "question_id" or "answer_id" raises IllegalStateException directly from
				// the setter, not through this catch, which only handles JSONException.
				setSurveySingleChoiceJsonMap(surveySingleChoiceJsonMapStr);
			} catch (JSONException e) {
				throw new IllegalStateException("SolleVikShowHideOnConditionsActionView: Fail to parse json surveySingleChoiceJsonMap.", e);
			}
		}

		styledAttrs.recycle();
	}

	@NonNull
	private static Set<String> extractInputIds(String inputTextIdsStr) {
		Set<String> inputTextIds = new HashSet<>();

		String[] inputIds = inputTextIdsStr.trim().split(",");
		for (String inputIdStr : inputIds) {
			inputTextIds.add(inputIdStr.trim());
		}
		return inputTextIds;
	}

	@Override
	public Action getAction() {
		if (action == null) {
			throw new IllegalStateException("getAction should be called after inflate");
		}

		return action;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		List<View> childViews = SolleVikActionViewUtils.collectChildren(this);

		// Note the argument order: image ids are passed before text ids.
		action = new ConditionalVisibilityAction(
				targetResId,
				inputImageIds,
				inputTextIds,
				surveyQuestionIdToSurveyMultiChoiceCondition,
				surveySingleChoiceCondition,
				SolleVikActionViewUtils.extractNextActionCandidates(childViews),
				SolleVikActionViewUtils.extractFilter(childViews)
		);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// nothing
	}

	public void setInputImageIds(String inputImageIdsStr) {
		inputImageIds = extractInputIds(inputImageIdsStr);
	}

	public void setInputTextIds(String inputTextIdsStr) {
		inputTextIds = extractInputIds(inputTextIdsStr);
	}

	public void setSurveyMultiChoiceJsonMap(String jsonStr) throws JSONException {
		// Entries are gathered into a temporary map first, so a JSONException part way through
		// leaves the existing conditions untouched.
		final Map<String, SurveyMultiChoiceCondition> tempSurveyQuestionIdToSurveyMultiChoiceCondition = new HashMap<>();
		JSONObject multiChoicesJson = new JSONObject(jsonStr);
		Iterator<String> multiChoicesIt = multiChoicesJson.keys();
		while (multiChoicesIt.hasNext()) {
			String questionId = multiChoicesIt.next();
			// Each value must itself be a JSON object, otherwise getJSONObject throws.
			JSONObject questionJson = multiChoicesJson.getJSONObject(questionId);

			// Questions without "min_answer_to_be_valid" are skipped entirely. For
			// {"q1":{"min_answer_to_be_valid":2},"q2":{}}, only q1 maps to a condition with 2.
			Integer minAnswerToBeValid = questionJson.has("min_answer_to_be_valid") ? questionJson.optInt("min_answer_to_be_valid") : null;
			if (minAnswerToBeValid == null) continue;

			SurveyMultiChoiceCondition surveyMultiChoiceCondition = new SurveyMultiChoiceCondition(
					questionId,
					minAnswerToBeValid
			);
			tempSurveyQuestionIdToSurveyMultiChoiceCondition.put(questionId, surveyMultiChoiceCondition);
		}


		// The swap happens only after every entry has parsed, replacing all earlier conditions.
		this.surveyQuestionIdToSurveyMultiChoiceCondition.clear();
		this.surveyQuestionIdToSurveyMultiChoiceCondition.putAll(tempSurveyQuestionIdToSurveyMultiChoiceCondition);
	}

	public void setSurveySingleChoiceJsonMap(String jsonStr) throws JSONException {
		JSONObject singleChoiceJson = new JSONObject(jsonStr);
		// Both keys are checked before building, so a partial condition is never stored.
		if (!singleChoiceJson.has("question_id")) {
			throw new IllegalStateException("Should contains \"question_id\"");
		}
		if (!singleChoiceJson.has("answer_id")) {
			throw new IllegalStateException("Should contains \"answer_id\"");
		}

		this.surveySingleChoiceCondition = new SurveySingleChoiceCondition(
				singleChoiceJson.getString("question_id"),
				singleChoiceJson.getString("answer_id")
		);
	}

	public void setTargetResId(int targetResId) {
		this.targetResId = targetResId;
	}
}
