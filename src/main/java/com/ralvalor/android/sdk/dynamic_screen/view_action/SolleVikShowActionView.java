/*
 * Builds a CounterAction from a target id and a fade-in duration in milliseconds, declared as a
 * ViewGroup inside an inflated screen. The constructor reads both values from XML attributes, and
 * the setters can replace them before inflation ends. onFinishInflate creates the action once,
 * passing along the next-action candidates and the filter collected from the children. getAction
 * throws until that has happened.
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
import action.CounterAction;

import java.util.List;

public class SolleVikShowActionView extends ViewGroup implements SolleVikActionView {


	public static final String ds_showActionTarget = "ds_target";
	public static final String ds_fadeInDurationInMilli = "ds_fadeInDurationInMilli";

	private CounterAction action;
	private int targetResId;
	private int fadeInDurationInMilli;

	public SolleVikShowActionView(Context context) {
		super(context);

		extractAttributes(context, null, 0);
	}

	public SolleVikShowActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		extractAttributes(context, attrs, 0);
	}

	public SolleVikShowActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		extractAttributes(context, attrs, defStyleAttr);
	}

	private void extractAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs,
				DynamicScreenAttributes.showActionStyleable,
				defStyleAttr,
				0
		);

		targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.showActionTarget, 0);
		// Read as a plain integer with a fallback of 0 when absent, so no fade duration is given
		// unless the layout sets one.
		fadeInDurationInMilli = styledAttrs.getInt(DynamicScreenAttributes.showActionFadeInDurationInMilli, 0);

		styledAttrs.recycle();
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

		// Both ints are copied into the action here, so setter calls after this point do not
		// change it.
		action = new CounterAction(
				targetResId,
				fadeInDurationInMilli,
				SolleVikActionViewUtils.extractNextActionCandidates(childViews),
				SolleVikActionViewUtils.extractFilter(childViews)
		);
	}

	/**
	 * Required because onLayout is abstract in ViewGroup; the children are never positioned.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// nothing
	}


	public void setFadeInDurationInMilli(int fadeInDurationInMilli) {
		this.fadeInDurationInMilli = fadeInDurationInMilli;
	}

	public void setTargetResId(int targetResId) {
		this.targetResId = targetResId;
	}

}
