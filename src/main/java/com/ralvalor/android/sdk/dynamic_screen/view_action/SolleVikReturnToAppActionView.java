/*
 * Declares a ReturnToAppAction as a ViewGroup inside an inflated screen. The constructor reads
 * only a target id from XML attributes, and setTargetResId can replace it before inflation ends.
 * onFinishInflate builds the action from that id plus the next-action candidates and the filter
 * collected from the children, and getAction throws until then.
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
import action.ReturnToAppAction;

import java.util.List;

public class SolleVikReturnToAppActionView extends ViewGroup implements SolleVikActionView {

	public static final String ds_returnToAppActionTarget = "ds_target";

	private ReturnToAppAction action;
	private int targetResId;

	public SolleVikReturnToAppActionView(Context context) {
		super(context);

		extractAttributes(context, null, 0);
	}

	public SolleVikReturnToAppActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		extractAttributes(context, attrs, 0);
	}

	public SolleVikReturnToAppActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		extractAttributes(context, attrs, defStyleAttr);
	}

	private void extractAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs,
				DynamicScreenAttributes.returnToAppActionStyleable,
				defStyleAttr,
				0
		);

		// Falls back to 0 when neither the attributes, the style nor the theme supply a target.
		targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.returnToAppActionTarget, 0);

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
		// This override runs once the children are inflated, which is the earliest point at which
		// they can be collected.
		super.onFinishInflate();

		List<View> childViews = SolleVikActionViewUtils.collectChildren(this);

		// The target id is copied as a primitive here, so a later setTargetResId call does not
		// reach the action built now.
		action = new ReturnToAppAction(
				targetResId,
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


	public void setTargetResId(int targetResId) {
		this.targetResId = targetResId;
	}
}
