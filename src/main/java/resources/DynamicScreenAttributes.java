/*
 * Re-exports generated styleables of the dynamic-screen action views and the video reader view, so
 * they read their XML attributes through names of their own. Each int[] field is the same array
 * object as its R.styleable source, not a copy, and is what obtainStyledAttributes takes; that
 * call needs the attribute ids sorted, which the generated arrays are, so they are passed as they
 * are. Each int field is the position of one attribute inside the TypedArray returned for its own
 * array. The ds_target index of one styleable need not equal that of another, so an index is used
 * only with the TypedArray of the array declared just above it.
 */
package resources;

import com.ralvalor.flow.R;

/**
 * The dynamic-screen views' styleables (res/values/attrs_screens.xml) under the names these views read.
 */
public final class DynamicScreenAttributes {

    /**
     * Ads-reward action: only its target is exported. A view obtains a TypedArray with the array
     * and reads the target at the _ds_target index.
     */
    public static final int[] SolleVikAdsRewardActionView = R.styleable.SolleVikAdsRewardActionView;
    public static final int SolleVikAdsRewardActionView_ds_target = R.styleable.SolleVikAdsRewardActionView_ds_target;

    /**
     * Buy action: target, SKU and the consume-directly flag. All three indices refer to the
     * TypedArray built from this array; reading them from another styleable's TypedArray lands on
     * the wrong slots.
     */
    public static final int[] SolleVikBuyActionView = R.styleable.SolleVikBuyActionView;
    public static final int SolleVikBuyActionView_ds_target = R.styleable.SolleVikBuyActionView_ds_target;
    public static final int SolleVikBuyActionView_ds_buyActionSku = R.styleable.SolleVikBuyActionView_ds_buyActionSku;
    public static final int SolleVikBuyActionView_ds_buyActionConsumeDirectly = R.styleable.SolleVikBuyActionView_ds_buyActionConsumeDirectly;

    /**
     * Click action: target and an event payload, both read from this array's TypedArray.
     */
    public static final int[] SolleVikClickActionView = R.styleable.SolleVikClickActionView;
    public static final int SolleVikClickActionView_ds_target = R.styleable.SolleVikClickActionView_ds_target;
    public static final int SolleVikClickActionView_ds_clickActionEventPayload = R.styleable.SolleVikClickActionView_ds_clickActionEventPayload;

    /**
     * Close action: only its target is exported.
     */
    public static final int[] SolleVikCloseActionView = R.styleable.SolleVikCloseActionView;
    public static final int SolleVikCloseActionView_ds_target = R.styleable.SolleVikCloseActionView_ds_target;

    /**
     * Completion-video action: only its target is exported.
     */
    public static final int[] SolleVikCompletionVideoActionView = R.styleable.SolleVikCompletionVideoActionView;
    public static final int SolleVikCompletionVideoActionView_ds_target = R.styleable.SolleVikCompletionVideoActionView_ds_target;

    /**
     * Delayed action: target and a delay attribute, indexed into this array.
     */
    public static final int[] SolleVikDelayedActionView = R.styleable.SolleVikDelayedActionView;
    public static final int SolleVikDelayedActionView_ds_target = R.styleable.SolleVikDelayedActionView_ds_target;
    public static final int SolleVikDelayedActionView_ds_delayMs = R.styleable.SolleVikDelayedActionView_ds_delayMs;

    /**
     * Fade-on-scroll action: only its target is exported.
     */
    public static final int[] SolleVikFadeOnScrollActionView = R.styleable.SolleVikFadeOnScrollActionView;
    public static final int SolleVikFadeOnScrollActionView_ds_target = R.styleable.SolleVikFadeOnScrollActionView_ds_target;

    /**
     * Forget-password action: target and an email attribute.
     */
    public static final int[] SolleVikForgetPasswordActionView = R.styleable.SolleVikForgetPasswordActionView;
    public static final int SolleVikForgetPasswordActionView_ds_target = R.styleable.SolleVikForgetPasswordActionView_ds_target;
    public static final int SolleVikForgetPasswordActionView_ds_forgetPasswordActionEmail = R.styleable.SolleVikForgetPasswordActionView_ds_forgetPasswordActionEmail;

    /**
     * Go-to-last-step action: target and an event payload, like the click action but with indices
     * into its own array.
     */
    public static final int[] SolleVikGoToLastStepActionView = R.styleable.SolleVikGoToLastStepActionView;
    public static final int SolleVikGoToLastStepActionView_ds_target = R.styleable.SolleVikGoToLastStepActionView_ds_target;
    public static final int SolleVikGoToLastStepActionView_ds_goToLastStepEventPayload = R.styleable.SolleVikGoToLastStepActionView_ds_goToLastStepEventPayload;

    /**
     * Hide action: target and a visibility attribute that says how the target is hidden.
     */
    public static final int[] SolleVikHideActionView = R.styleable.SolleVikHideActionView;
    public static final int SolleVikHideActionView_ds_target = R.styleable.SolleVikHideActionView_ds_target;
    public static final int SolleVikHideActionView_ds_hideVisibility = R.styleable.SolleVikHideActionView_ds_hideVisibility;

    /**
     * From here on the fields have upper-case names, but each group still pairs one array for
     * obtainStyledAttributes with indices into the TypedArray it returns.
     */
    public static final int[] HIDE_PASSWORD_STYLEABLE = R.styleable.SolleVikHidePasswordActionView;
    public static final int HIDE_PASSWORD_TARGET = R.styleable.SolleVikHidePasswordActionView_ds_target;

    /**
     * Image-set action: one array holds the target and four images, namely source, background,
     * foreground and video placeholder. Each image has a plain attribute, a default URL and one
     * URL for each Android screen-density bucket from mdpi to xxxhdpi, so one image takes seven
     * indices.
     */
    public static final int[] IMAGE_SET_STYLEABLE = R.styleable.SolleVikImageSetActionView;
    public static final int IMAGE_SET_TARGET = R.styleable.SolleVikImageSetActionView_ds_target;
    /**
     * Source image: plain attribute, then its default URL and five density URLs.
     */
    public static final int SRC = R.styleable.SolleVikImageSetActionView_ds_imageSetSrc;
    public static final int SRC_URL_DEFAULT = R.styleable.SolleVikImageSetActionView_ds_imageSetSrcUrl;
    public static final int SRC_URL_MDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetSrcMdpiUrl;
    public static final int SRC_URL_HDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetSrcHdpiUrl;
    public static final int SRC_URL_XHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetSrcXhdpiUrl;
    public static final int SRC_URL_XXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetSrcXxhdpiUrl;
    public static final int SRC_URL_XXXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetSrcXxxhdpiUrl;
    /**
     * Background image, laid out like the source: plain attribute, default URL, five density URLs.
     */
    public static final int BACKGROUND = R.styleable.SolleVikImageSetActionView_ds_imageSetBackground;
    public static final int BACKGROUND_URL_DEFAULT = R.styleable.SolleVikImageSetActionView_ds_imageSetBackgroundUrl;
    public static final int BACKGROUND_URL_MDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetBackgroundMdpiUrl;
    public static final int BACKGROUND_URL_HDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetBackgroundHdpiUrl;
    public static final int BACKGROUND_URL_XHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetBackgroundXhdpiUrl;
    public static final int BACKGROUND_URL_XXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetBackgroundXxhdpiUrl;
    public static final int BACKGROUND_URL_XXXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetBackgroundXxxhdpiUrl;
    /**
     * Foreground image, same seven-index layout as the source and background.
     */
    public static final int FOREGROUND = R.styleable.SolleVikImageSetActionView_ds_imageSetForeground;
    public static final int FOREGROUND_URL_DEFAULT = R.styleable.SolleVikImageSetActionView_ds_imageSetForegroundUrl;
    public static final int FOREGROUND_URL_MDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetForegroundMdpiUrl;
    public static final int FOREGROUND_URL_HDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetForegroundHdpiUrl;
    public static final int FOREGROUND_URL_XHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetForegroundXhdpiUrl;
    public static final int FOREGROUND_URL_XXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetForegroundXxhdpiUrl;
    public static final int FOREGROUND_URL_XXXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetForegroundXxxhdpiUrl;
    /**
     * Video placeholder image, same seven-index layout; with the target this gives the styleable
     * 29 exported indices.
     */
    public static final int VIDEO_PLACEHOLDER_SRC = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrc;
    public static final int VIDEO_PLACEHOLDER_SRC_URL_DEFAULT = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrcUrl;
    public static final int VIDEO_PLACEHOLDER_SRC_URL_MDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrcMdpiUrl;
    public static final int VIDEO_PLACEHOLDER_SRC_URL_HDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrcHdpiUrl;
    public static final int VIDEO_PLACEHOLDER_SRC_URL_XHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrcXhdpiUrl;
    public static final int VIDEO_PLACEHOLDER_SRC_URL_XXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrcXxhdpiUrl;
    public static final int VIDEO_PLACEHOLDER_SRC_URL_XXXHDPI = R.styleable.SolleVikImageSetActionView_ds_imageSetVideoPlaceholderSrcXxxhdpiUrl;

    /**
     * Inject-billing-text action: target, SKU and three defaults, namely price with currency,
     * subscription duration and free-trial period. All five indices address one TypedArray
     * obtained with this array.
     */
    public static final int[] INJECT_BILLING_TEXT_STYLEABLE = R.styleable.SolleVikInjectBillingTextActionView;
    public static final int INJECT_BILLING_TEXT_TARGET = R.styleable.SolleVikInjectBillingTextActionView_ds_target;
    public static final int INJECT_BILLING_TEXT_SKU = R.styleable.SolleVikInjectBillingTextActionView_ds_injectBillingTextSku;
    public static final int INJECT_BILLING_TEXT_DEFAULT_PRICE_WITH_CURRENCY = R.styleable.SolleVikInjectBillingTextActionView_ds_injectBillingTextDefaultPriceWithCurrency;
    public static final int INJECT_BILLING_TEXT_DEFAULT_SUBSCRIPTION_DURATION = R.styleable.SolleVikInjectBillingTextActionView_ds_injectBillingTextDefaultSubscriptionDuration;
    public static final int INJECT_BILLING_TEXT_DEFAULT_SUBSCRIPTION_FREE_TRIAL_PERIOD = R.styleable.SolleVikInjectBillingTextActionView_ds_injectBillingTextDefaultSubscriptionFreeTrialPeriod;

    /**
     * Inject-input-text action: only its target is exported.
     */
    public static final int[] INJECT_INPUT_TEXT_STYLEABLE = R.styleable.SolleVikInjectInputTextActionView;
    public static final int INJECT_INPUT_TEXT_TARGET = R.styleable.SolleVikInjectInputTextActionView_ds_target;

    /**
     * Offer-premium-pass action; from here the array fields end in ACTION_VIEW rather than
     * STYLEABLE, with the same meaning.
     */
    public static final int[] OFFER_PREMIUM_PASS_ACTION_VIEW = R.styleable.SolleVikOfferPremiumPassActionView;
    public static final int OFFER_PREMIUM_PASS_ACTION_TARGET = R.styleable.SolleVikOfferPremiumPassActionView_ds_target;

    /**
     * Open-URL action: target and the URL attribute.
     */
    public static final int[] OPEN_URL_ACTION_VIEW = R.styleable.SolleVikOpenUrlActionView;
    public static final int OPEN_URL_ACTION_TARGET = R.styleable.SolleVikOpenUrlActionView_ds_target;
    public static final int OPEN_URL_ACTION_URL = R.styleable.SolleVikOpenUrlActionView_ds_openUrlActionUrl;

    /**
     * Permission action: target, the permission names and a condition attribute for running the
     * following actions.
     */
    public static final int[] PERMISSION_ACTION_VIEW = R.styleable.SolleVikPermissionActionView;
    public static final int PERMISSION_ACTION_TARGET = R.styleable.SolleVikPermissionActionView_ds_target;
    public static final int PERMISSION_NAMES = R.styleable.SolleVikPermissionActionView_ds_permissionNames;
    public static final int PERMISSION_EXECUTE_NEXT_ACTIONS_CONDITION = R.styleable.SolleVikPermissionActionView_ds_permissionExecuteNextActionsCondition;

    /**
     * Previous-step action: only its target is exported.
     */
    public static final int[] PREVIOUS_STEP_ACTION_VIEW = R.styleable.SolleVikPreviousStepActionView;
    public static final int PREVIOUS_STEP_ACTION_TARGET = R.styleable.SolleVikPreviousStepActionView_ds_target;

    /**
     * Read-video action: only its target is exported.
     */
    public static final int[] READ_VIDEO_ACTION_VIEW = R.styleable.SolleVikReadVideoActionView;
    public static final int READ_VIDEO_ACTION_TARGET = R.styleable.SolleVikReadVideoActionView_ds_target;

    /**
     * Register action: target, email, password and the terms-acceptance checkbox with its inverse.
     * The terms pair recurs in the Apple and Facebook styleables below, each time with indices
     * into its own array.
     */
    public static final int[] REGISTER_ACTION_VIEW = R.styleable.SolleVikRegisterActionView;
    public static final int REGISTER_ACTION_TARGET = R.styleable.SolleVikRegisterActionView_ds_target;
    public static final int REGISTER_ACTION_EMAIL = R.styleable.SolleVikRegisterActionView_ds_registerActionEmail;
    public static final int REGISTER_ACTION_PASSWORD = R.styleable.SolleVikRegisterActionView_ds_registerActionPassword;
    public static final int REGISTER_ACTION_TERMS_ACCEPTANCE_CHECKBOX = R.styleable.SolleVikRegisterActionView_ds_termsAcceptanceCheckbox;
    public static final int REGISTER_ACTION_TERMS_ACCEPTANCE_CHECKBOX_INVERSE = R.styleable.SolleVikRegisterActionView_ds_termsAcceptanceCheckboxInverse;

    /**
     * Register-with-Apple action: target and the terms-acceptance pair.
     */
    public static final int[] REGISTER_APPLE_ACTION_VIEW = R.styleable.SolleVikRegisterAppleActionView;
    public static final int REGISTER_APPLE_ACTION_TARGET = R.styleable.SolleVikRegisterAppleActionView_ds_target;
    public static final int REGISTER_APPLE_ACTION_TERMS_ACCEPTANCE_CHECKBOX = R.styleable.SolleVikRegisterAppleActionView_ds_termsAcceptanceCheckbox;
    public static final int REGISTER_APPLE_ACTION_TERMS_ACCEPTANCE_CHECKBOX_INVERSE = R.styleable.SolleVikRegisterAppleActionView_ds_termsAcceptanceCheckboxInverse;

    /**
     * Register-with-Facebook action: target and the terms-acceptance pair.
     */
    public static final int[] REGISTER_FACEBOOK_ACTION_VIEW = R.styleable.SolleVikRegisterFacebookActionView;
    public static final int REGISTER_FACEBOOK_ACTION_TARGET = R.styleable.SolleVikRegisterFacebookActionView_ds_target;
    public static final int REGISTER_FACEBOOK_ACTION_TERMS_ACCEPTANCE_CHECKBOX = R.styleable.SolleVikRegisterFacebookActionView_ds_termsAcceptanceCheckbox;
    public static final int REGISTER_FACEBOOK_ACTION_TERMS_ACCEPTANCE_CHECKBOX_INVERSE = R.styleable.SolleVikRegisterFacebookActionView_ds_termsAcceptanceCheckboxInverse;

    /**
     * Survey selected-position text view: no target index is exported, only question id and answer
     * id.
     */
    public static final int[] SURVEY_SELECTED_POSITION_TEXT_VIEW = R.styleable.SolleVikSurveySelectedPositionTextView;
    public static final int SURVEY_SELECTED_POSITION_TEXT_VIEW_QUESTION_ID = R.styleable.SolleVikSurveySelectedPositionTextView_ds_surveySelectedPositionQuestionId;
    public static final int SURVEY_SELECTED_POSITION_TEXT_VIEW_ANSWER_ID = R.styleable.SolleVikSurveySelectedPositionTextView_ds_surveySelectedPositionAnswerId;

    /**
     * Video reader view: no target; source as URI, as id and as placeholder, the ratio width and
     * height with their reference attributes, looping and audio-focus request. All nine indices
     * address one TypedArray obtained with this array.
     */
    public static final int[] VIDEO_READER = R.styleable.SolleVikVideoReaderView;
    public static final int VIDEO_READER_SRC_URI = R.styleable.SolleVikVideoReaderView_ds_videoReaderSrcUri;
    public static final int VIDEO_READER_SRC_ID = R.styleable.SolleVikVideoReaderView_ds_videoReaderSrcId;
    public static final int VIDEO_READER_SRC_PLACEHOLDER = R.styleable.SolleVikVideoReaderView_ds_videoReaderSrcPlaceholder;
    public static final int VIDEO_READER_RATIO_WIDTH = R.styleable.SolleVikVideoReaderView_ds_videoReaderRatioWidth;
    public static final int VIDEO_READER_RATIO_HEIGHT = R.styleable.SolleVikVideoReaderView_ds_videoReaderRatioHeight;
    public static final int VIDEO_READER_RATIO_WIDTH_REFERENCE = R.styleable.SolleVikVideoReaderView_ds_videoReaderRatioWidthReference;
    public static final int VIDEO_READER_RATIO_REFERENCE = R.styleable.SolleVikVideoReaderView_ds_videoReaderRatioReference;
    public static final int VIDEO_READER_LOOPING = R.styleable.SolleVikVideoReaderView_ds_videoReaderLooping;
    public static final int VIDEO_READER_REQUEST_AUDIO_FOCUS = R.styleable.SolleVikVideoReaderView_ds_videoReaderRequestAudioFocus;

    /**
     * Private constructor keeps the constant holder from being instantiated outside itself.
     */
    private DynamicScreenAttributes() {
    }
}
