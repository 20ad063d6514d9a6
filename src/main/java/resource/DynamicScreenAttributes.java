/*
 * Re-exports generated styleables of the register, return-to-app, video-looping, show,
 * show/hide-on-conditions and show-password action views. Each int[] field is the attribute-id
 * array to pass to obtainStyledAttributes, and each int field is the position of one attribute in
 * the TypedArray that call returns. Same-named classes in the res and resources packages hold
 * other styleables.
 */
package resource;

import com.ralvalor.flow.R;

/**
 * The dynamic-screen views' styleables (res/values/attrs_screens.xml) under the names these views read.
 */
public final class DynamicScreenAttributes {

    /**
     * Register-with-Google action: target and the terms-acceptance checkbox with its inverse.
     */
    public static final int[] registerGoogleActionStyleable = R.styleable.SolleVikRegisterGoogleActionView;
    public static final int registerGoogleActionTarget = R.styleable.SolleVikRegisterGoogleActionView_ds_target;
    public static final int registerGoogleActionTermsAcceptanceCheckbox = R.styleable.SolleVikRegisterGoogleActionView_ds_termsAcceptanceCheckbox;
    public static final int registerGoogleActionTermsAcceptanceCheckboxInverse = R.styleable.SolleVikRegisterGoogleActionView_ds_termsAcceptanceCheckboxInverse;

    /**
     * Register-without-password action: target, email and the same terms-acceptance pair, whose
     * indices here belong to this array, not to the Google one.
     */
    public static final int[] registerWithoutPasswordActionStyleable = R.styleable.SolleVikRegisterWithoutPasswordActionView;
    public static final int registerWithoutPasswordActionTarget = R.styleable.SolleVikRegisterWithoutPasswordActionView_ds_target;
    public static final int registerWithoutPasswordActionEmail = R.styleable.SolleVikRegisterWithoutPasswordActionView_ds_registerWithoutPasswordActionEmail;
    public static final int registerWithoutPasswordActionTermsAcceptanceCheckbox = R.styleable.SolleVikRegisterWithoutPasswordActionView_ds_termsAcceptanceCheckbox;
    public static final int registerWithoutPasswordActionTermsAcceptanceCheckboxInverse = R.styleable.SolleVikRegisterWithoutPasswordActionView_ds_termsAcceptanceCheckboxInverse;

    /**
     * Return-to-app action: target only.
     */
    public static final int[] returnToAppActionStyleable = R.styleable.SolleVikReturnToAppActionView;
    public static final int returnToAppActionTarget = R.styleable.SolleVikReturnToAppActionView_ds_target;

    /**
     * Video-looping action: target and the looping attribute.
     */
    public static final int[] setVideoReaderLoopingActionStyleable = R.styleable.SolleVikSetVideoReaderLoopingActionView;
    public static final int setVideoReaderLoopingActionTarget = R.styleable.SolleVikSetVideoReaderLoopingActionView_ds_target;
    public static final int setVideoReaderLoopingActionLooping = R.styleable.SolleVikSetVideoReaderLoopingActionView_ds_setVideoReaderLooping;

    /**
     * Show action: target and a fade-in duration attribute.
     */
    public static final int[] showActionStyleable = R.styleable.SolleVikShowActionView;
    public static final int showActionTarget = R.styleable.SolleVikShowActionView_ds_target;
    public static final int showActionFadeInDurationInMilli = R.styleable.SolleVikShowActionView_ds_fadeInDurationInMilli;

    /**
     * Show/hide-on-conditions action: target, input text ids, input image ids and two survey JSON
     * maps, one for multi-choice and one for single-choice answers. All five indices address one
     * TypedArray obtained with this array.
     */
    public static final int[] showHideOnConditionsStyleable = R.styleable.SolleVikShowHideOnConditionsActionView;
    public static final int showHideOnConditionsActionTarget = R.styleable.SolleVikShowHideOnConditionsActionView_ds_target;
    public static final int showHideOnConditionsInputTextIds = R.styleable.SolleVikShowHideOnConditionsActionView_ds_showHideOnConditionsInputTextIds;
    public static final int showHideOnConditionsInputImageIds = R.styleable.SolleVikShowHideOnConditionsActionView_ds_showHideOnConditionsInputImageIds;
    public static final int showHideOnConditionsSurveyMultiChoiceJsonMap = R.styleable.SolleVikShowHideOnConditionsActionView_ds_showHideOnConditionsSurveyMultiChoiceJsonMap;
    public static final int showHideOnConditionsSurveySingleChoiceJsonMap = R.styleable.SolleVikShowHideOnConditionsActionView_ds_showHideOnConditionsSurveySingleChoiceJsonMap;

    /**
     * Show-password action: target only.
     */
    public static final int[] showPasswordActionStyleable = R.styleable.SolleVikShowPasswordActionView;
    public static final int showPasswordActionTarget = R.styleable.SolleVikShowPasswordActionView_ds_target;

    /**
     * Private constructor keeps the constant holder from being instantiated outside itself.
     */
    private DynamicScreenAttributes() {
    }
}
