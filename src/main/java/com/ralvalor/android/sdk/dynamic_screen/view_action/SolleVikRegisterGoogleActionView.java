/*
 * Declares a RegisterGoogleAction as a ViewGroup inside an inflated screen. Construction reads a
 * target id, a terms checkbox id and an inverse flag from XML attributes, and the setters may
 * replace them until inflation ends. onFinishInflate then builds the action once from those values
 * plus the next-action candidates and the filter taken from the child views. getAction works only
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
import action.RegisterGoogleAction;

import java.util.List;

public class SolleVikRegisterGoogleActionView extends ViewGroup implements SolleVikActionView {

	/**
	 * Attribute names as strings; the target name "ds_target" is the same one the other action
	 * views here use.
	 */
	public static final String ds_registerGoogleActionTarget = "ds_target";
	public static final String ds_registerGoogleActionTermsAcceptanceCheckbox = "ds_termsAcceptanceCheckbox";
	public static final String ds_registerGoogleActionTermsAcceptanceCheckboxInverse = "ds_termsAcceptanceCheckboxInverse";


	private RegisterGoogleAction action;
	private int targetResId;
	private int termsAcceptanceCheckboxResId;
	private boolean termsAcceptanceCheckboxInverse;


	public SolleVikRegisterGoogleActionView(Context context) {
		super(context);

		extractAttrs(context, null, 0);
	}


	public SolleVikRegisterGoogleActionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		extractAttrs(context, attrs, 0);
	}

	public SolleVikRegisterGoogleActionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		extractAttrs(context, attrs, defStyleAttr);
	}

	/**
	 * Values come from the XML attributes, the default style attribute and the theme. Each lookup
	 * falls back to the field's current value, which during construction is still 0 or false, so a
	 * missing attribute leaves 0 or false. The TypedArray must be recycled after reading.
	 */
	private void extractAttrs(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray styledAttrs = context.obtainStyledAttributes(
				attrs,
				DynamicScreenAttributes.registerGoogleActionStyleable,
				defStyleAttr,
				0
		);

		targetResId = styledAttrs.getResourceId(DynamicScreenAttributes.registerGoogleActionTarget, targetResId);
		termsAcceptanceCheckboxResId = styledAttrs.getResourceId(DynamicScreenAttributes.registerGoogleActionTermsAcceptanceCheckbox, termsAcceptanceCheckboxResId);
		termsAcceptanceCheckboxInverse = styledAttrs.getBoolean(DynamicScreenAttributes.registerGoogleActionTermsAcceptanceCheckboxInverse, termsAcceptanceCheckboxInverse);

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

		// The primitive field values are copied into the action here, so setter calls made after
		// inflation do not change the action already built.
		List<View> childViews = SolleVikActionViewUtils.collectChildren(this);

		action = new RegisterGoogleAction(
				targetResId,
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
