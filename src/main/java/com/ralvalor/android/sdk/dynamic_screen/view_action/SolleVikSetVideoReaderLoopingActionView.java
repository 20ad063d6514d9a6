/*
 * Builds a FlagAction that carries a target id and a looping flag, declared as a ViewGroup inside
 * an inflated screen. The constructor reads both values from XML attributes, and the two setters
 * can replace them before inflation finishes. onFinishInflate creates the action once, adding the
 * next-action candidates and the filter gathered from the child views. getAction is only valid
 * after that step.
 */
package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import resource.DynamicScreenAttributes;

import action.Action;
import action.FlagAction;

import java.util.List;

public class SolleVikSetVideoReaderLoopingActionView extends ViewGroup implements SolleVikActionView {

	public static final String ds_setVideoReaderLoopingActionTarget = "ds_target";
	public static final String ds_setVideoReaderLoopingActionLooping = "ds_setVideoReaderLooping";


	private FlagAction action;
	private int targetResId;
	private boolean videoLooping;


	public SolleVikSetVideoReaderLoopingActionView(Context context) {
		super(context);

		extractAttributes(context, null, 0);
	}

	public SolleVikSetVideoReaderLoopingActionView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);

		extractAttributes(context, attrs, 0);
	}

	public SolleVikSetVideoReaderLoopingActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		extractAttributes(context, attrs, defStyleAttr);
	}

	private void extractAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs,
				DynamicScreenAttributes.setVideoReaderLoopingActionStyleable,
				defStyleAttr,
				0
		);

		// A missing target yields 0 and a missing looping attribute yields false. The TypedArray
		// is recycled right after these two reads.
		targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.setVideoReaderLoopingActionTarget, 0);
		videoLooping = styledAttrs.getBoolean(DynamicScreenAttributes.setVideoReaderLoopingActionLooping, false);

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

		// Both fields are primitives copied at this moment, so setTargetResId or setVideoLooping
		// called after inflation leaves this action unchanged.
		action = new FlagAction(
				targetResId,
				videoLooping,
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

	/**
	 * Only affects the action if called before onFinishInflate builds it.
	 */
	public void setVideoLooping(boolean videoLooping) {
		this.videoLooping = videoLooping;
	}

}
