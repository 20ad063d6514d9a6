/*
 * Re-exports generated styleable arrays and attribute indexes for the dynamic-screen action views
 * and three decorative views. Each int[] is the attribute set handed to obtainStyledAttributes.
 * Each int after it is an index into the resulting TypedArray, valid only with the array declared
 * just above it. Every action styleable has its own ds_target index.
 */
package styleable;

import com.ralvalor.flow.R;

/**
 * The dynamic-screen views' styleables (res/values/attrs_screens.xml) under the names these views read.
 */
public final class DynamicScreenAttributes {

    /**
     * Image import action: target, import id, and maximum width and height in pixels.
     */
    public static final int[] inputImageImportStyleable = R.styleable.SolleVikInputImageImportActionView;
    public static final int inputImageImportTarget = R.styleable.SolleVikInputImageImportActionView_ds_target;
    public static final int inputImageImportId = R.styleable.SolleVikInputImageImportActionView_ds_inputImageImportId;
    public static final int inputImageImportMaxWidthPixel = R.styleable.SolleVikInputImageImportActionView_ds_inputImageImportMaxWidthPixel;
    public static final int inputImageImportMaxHeightPixel = R.styleable.SolleVikInputImageImportActionView_ds_inputImageImportMaxHeightPixel;

    /**
     * The preview action reads the same ds_inputImageImportId attribute as the import action, but
     * through an index into its own array. Use inputImagePreviewId, not inputImageImportId, with
     * this array.
     */
    public static final int[] inputImagePreviewStyleable = R.styleable.SolleVikInputImagePreviewActionView;
    public static final int inputImagePreviewTarget = R.styleable.SolleVikInputImagePreviewActionView_ds_target;
    public static final int inputImagePreviewId = R.styleable.SolleVikInputImagePreviewActionView_ds_inputImageImportId;

    /**
     * Text input action: target, id, minimum and maximum length, and an error attribute for each
     * bound.
     */
    public static final int[] inputTextStyleable = R.styleable.SolleVikInputTextActionView;
    public static final int inputTextTarget = R.styleable.SolleVikInputTextActionView_ds_target;
    public static final int inputTextId = R.styleable.SolleVikInputTextActionView_ds_inputTextId;
    public static final int inputTextMinLength = R.styleable.SolleVikInputTextActionView_ds_inputTextMinLength;
    public static final int inputTextMaxLength = R.styleable.SolleVikInputTextActionView_ds_inputTextMaxLength;
    public static final int inputTextMinError = R.styleable.SolleVikInputTextActionView_ds_inputTextMinError;
    public static final int inputTextMaxError = R.styleable.SolleVikInputTextActionView_ds_inputTextMaxError;

    /**
     * Email and password login; the Apple, Facebook and Google login styleables below carry only a
     * target.
     */
    public static final int[] loginStyleable = R.styleable.SolleVikLoginActionView;
    public static final int loginTarget = R.styleable.SolleVikLoginActionView_ds_target;
    public static final int loginEmail = R.styleable.SolleVikLoginActionView_ds_loginActionEmail;
    public static final int loginPassword = R.styleable.SolleVikLoginActionView_ds_loginActionPassword;

    public static final int[] loginAppleStyleable = R.styleable.SolleVikLoginAppleActionView;
    public static final int loginAppleTarget = R.styleable.SolleVikLoginAppleActionView_ds_target;

    public static final int[] loginFacebookStyleable = R.styleable.SolleVikLoginFacebookActionView;
    public static final int loginFacebookTarget = R.styleable.SolleVikLoginFacebookActionView_ds_target;

    public static final int[] loginGoogleStyleable = R.styleable.SolleVikLoginGoogleActionView;
    public static final int loginGoogleTarget = R.styleable.SolleVikLoginGoogleActionView_ds_target;

    /**
     * Navigate action: target plus a navigation target and a screen name.
     */
    public static final int[] navigateStyleable = R.styleable.SolleVikNavigateActionView;
    public static final int navigateTarget = R.styleable.SolleVikNavigateActionView_ds_target;
    public static final int navigateNavigationTarget = R.styleable.SolleVikNavigateActionView_ds_navigateActionNavigationTarget;
    public static final int navigateScreenName = R.styleable.SolleVikNavigateActionView_ds_navigateActionScreenName;

    /**
     * Next-step action: target, survey question id and an event payload.
     */
    public static final int[] nextStepStyleable = R.styleable.SolleVikNextStepActionView;
    public static final int nextStepTarget = R.styleable.SolleVikNextStepActionView_ds_target;
    public static final int nextStepSurveyQuestionId = R.styleable.SolleVikNextStepActionView_ds_survey_question_id;
    public static final int nextStepEventPayload = R.styleable.SolleVikNextStepActionView_ds_nextActionEventPayload;

    /**
     * The remaining styleables belong to non-action views and have no target. They cover a linear
     * gradient's start colour, end colour and orientation, an embedded UI host's class path and
     * id, and an image view's foreground.
     */
    public static final int[] ds_gradientLinearView = R.styleable.ds_gradientLinearView;
    public static final int ds_gradientLinearViewStartColor = R.styleable.ds_gradientLinearView_ds_gradientLinearViewStartColor;
    public static final int ds_gradientLinearViewEndColor = R.styleable.ds_gradientLinearView_ds_gradientLinearViewEndColor;
    public static final int ds_gradientLinearViewOrientation = R.styleable.ds_gradientLinearView_ds_gradientLinearViewOrientation;

    public static final int[] ds_embeddedUiHostView = R.styleable.ds_embeddedUiHostView;
    public static final int ds_embeddedUiHostViewClassPath = R.styleable.ds_embeddedUiHostView_ds_embedded_ui_host_view_class_path;
    public static final int ds_embeddedUiHostViewId = R.styleable.ds_embeddedUiHostView_ds_embedded_ui_host_view_id;

    /**
     * ForegroundImageViewBinder also applies this foreground attribute, by its app: name, from
     * server layouts.
     */
    public static final int[] ds_foregroundImageView = R.styleable.ds_foregroundImageView;
    public static final int ds_foregroundImageViewForeground = R.styleable.ds_foregroundImageView_ds_foregroundImageViewForeground;

    /**
     * Private, so the class only serves its static constants.
     */
    private DynamicScreenAttributes() {
    }
}
