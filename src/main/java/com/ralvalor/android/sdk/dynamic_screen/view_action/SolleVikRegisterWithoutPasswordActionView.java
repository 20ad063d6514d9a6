/*
 * Declares a RegisterWithoutPasswordAction as a ViewGroup inside an inflated screen. Construction
 * reads four values from XML attributes: a target id, an email id, a terms checkbox id and an
 * inverse flag. The setters may replace them, but only calls made before onFinishInflate reach the
 * action. onFinishInflate then combines them with the next-action candidates and the filter found
 * among the child views. Until that has run, getAction throws.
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
import action.RegisterWithoutPasswordAction;

import java.util.List;

public class SolleVikRegisterWithoutPasswordActionView extends ViewGroup implements SolleVikActionView {

	/**
	 * The target and terms attribute names match those of the Google registration view; only the
	 * email name is specific to this view.
	 */
	public static final String ds_registerWithoutPasswordActionTarget = "ds_target";
	public static final String ds_registerWithoutPasswordActionEmail = "ds_registerWithoutPasswordActionEmail";
	public static final String ds_registerWithoutPasswordActionTermsAcceptanceCheckbox = "ds_termsAcceptanceCheckbox";
	public static final String ds_registerWithoutPasswordActionTermsAcceptanceCheckboxInverse = "ds_termsAcceptanceCheckboxInverse";


	private RegisterWithoutPasswordAction action;
	private int targetResId;
	private int emailResId;
	private int termsAcceptanceCheckboxResId;
	private boolean termsAcceptanceCheckboxInverse;


	public SolleVikRegisterWithoutPasswordActionView(Context context) {
		super(context);

		extractAttrs(context, null, 0);
	}


	public SolleVikRegisterWithoutPasswordActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		extractAttrs(context, attrs, 0);
	}

	public SolleVikRegisterWithoutPasswordActionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		extractAttrs(context, attrs, defStyleAttr);
	}

	/**
	 * Each lookup falls back to the field's current value, which is 0 or false during
	 * construction, so a missing attribute leaves that default. With a null attribute set, only
	 * the style and theme can supply values.
	 */
	private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs,
				DynamicScreenAttributes.registerWithoutPasswordActionStyleable,
				defStyleAttr,
				0
		);

		targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.registerWithoutPasswordActionTarget, targetResId);
		emailResId = styledAttrs.getResourceId(DynamicScreenAttributes.registerWithoutPasswordActionEmail, emailResId);
		termsAcceptanceCheckboxResId = styledAttrs.getResourceId(DynamicScreenAttributes.registerWithoutPasswordActionTermsAcceptanceCheckbox, termsAcceptanceCheckboxResId);
		termsAcceptanceCheckboxInverse = styledAttrs.getBoolean(DynamicScreenAttributes.registerWithoutPasswordActionTermsAcceptanceCheckboxInverse, termsAcceptanceCheckboxInverse);

		// TypedArray instances must be recycled once read.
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

		// Children are collected only after inflation, because they do not exist yet while the
		// constructor runs.
		List<View> childViews = SolleVikActionViewUtils.collectChildren(this);

		// Arguments are copied as primitives at this point, so later setter calls have no effect
		// on this action.
		action = new RegisterWithoutPasswordAction(
				targetResId,
				emailResId,
				termsAcceptanceCheckboxResId,
				termsAcceptanceCheckboxInverse,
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


	/**
	 * Writes the same emailResId field that the email attribute fills. It must be called before
	 * onFinishInflate to affect the action.
	 */
	public void setEmail(int emailResId) {
		this.emailResId = emailResId;
	}

	public void setTargetResId(int targetResId) {
		this.targetResId = targetResId;
	}

	public void setTermsAcceptanceCheckboxInverse(boolean termsAcceptanceCheckboxInverse) {
		this.termsAcceptanceCheckboxInverse = termsAcceptanceCheckboxInverse;
	}

	public void setTermsAcceptanceCheckboxResId(int termsAcceptanceCheckboxResId) {
		this.termsAcceptanceCheckboxResId = termsAcceptanceCheckboxResId;
	}
}
