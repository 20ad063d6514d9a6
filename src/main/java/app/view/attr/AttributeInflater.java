/*
 * Builds a view tree from layout XML in one depth-first pass over a single XmlPullParser. inflate
 * skips to the first element; then every element goes through createView (factory first, class
 * name second), layoutParams chosen by its parent's type, applyAttributes in document order and,
 * for a ViewGroup, inflateChildren before onFinishInflate runs. The only mutable field is the
 * optional factory; each inflate call makes its own InflateContext holding the root and whether
 * the parser is compiled. createView, layoutParams and applyAttributes read the element the parser
 * is on, so they run before inflateChildren moves it.
 */
package app.view.attr;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.sollevik.attr.*;
import layoutparams.LayoutAttributeHandler;
import sollevik.binding.*;
import ui.attribute.binding.ViewAttributeHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates layout XML that the app did not compile (pages of the dynamic configuration), and
 * compiled layouts alike. Views are made by the factory or by class name; each attribute, named
 * "prefix:name" ("android:text", "app:ds_target"), goes to the first registered
 * ViewAttributeHandler that takes it, then to the built-in view attributes; "layout_" attributes go
 * to the LayoutAttributeHandlers of the parent's params. Views get onFinishInflate once their
 * children are in, as with LayoutInflater.
 */
public final class AttributeInflater {

    /**
     * Used both to read layout_width and layout_height and to name attributes android:<name>.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Design-time attributes in this namespace are skipped before any handler sees them.
     */
    private static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Tried in this order for tags without a dot: "View" misses android.widget and resolves as
     * android.view.View, while "WebView" needs the third prefix.
     */
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /** The binders of the SDK's views; earlier ones win. */
    private static final List<ViewAttributeHandler<?>> HANDLERS = Arrays.asList(
        new AdsRewardActionBinder(),
        new BuyActionBinder(),
        new ClickActionBinder(),
        new CloseActionBinder(),
        new CompletionVideoActionBinder(),
        new DelayedActionBinder(),
        new DrawableSetActionViewAttrAdapter(),
        new FadeOnScrollActionViewAttrAdapter(),
        new ForgetPasswordActionViewAttrAdapter(),
        new GoToLastStepActionViewAttrAdapter(),
        new HideActionViewAttrAdapter(),
        new HidePasswordActionViewAttrAdapter(),
        new ImageSetActionViewAttrAdapter(),
        new InjectBillingTextActionViewAttrAdapter(),
        new InjectInputTextActionViewBinder(),
        new InputImageImportActionViewBinder(),
        new InputImagePreviewActionViewBinder(),
        new InputTextActionViewBinder(),
        new LoginActionViewBinder(),
        new LoginAppleActionViewBinder(),
        new LoginFacebookActionViewBinder(),
        new LoginGoogleActionViewBinder(),
        new NavigateActionViewBinder(),
        new NextStepActionViewBinder(),
        new OfferPremiumPassActionViewBinder(),
        new OnBoardingCompleteActionViewBinder(),
        new OpenUrlActionBinder(),
        new PermissionActionBinder(),
        new PreviousStepActionBinder(),
        new ReadVideoActionBinder(),
        new RegisterActionBinder(),
        new RegisterAppleActionBinder(),
        new RegisterFacebookActionBinder(),
        new RegisterGoogleActionViewAttrAdapter(),
        new RegisterWithoutPasswordActionViewAttrAdapter(),
        new ReturnToAppActionViewAttrAdapter(),
        new SetVideoReaderLoopingActionViewAttrAdapter(),
        new ShowActionViewAttrAdapter(),
        new ShowHideOnConditionsActionViewAttrAdapter(),
        new ShowPasswordActionViewAttrAdapter(),
        new SurveyChoiceActionViewBinder(),
        new SurveySeekBarActionViewBinder(),
        new TemplateRuleTextActionViewBinder(),
        new BooleanFilterValueViewBinder(),
        new BounceFrameLayoutBinder(),
        new CornerFrameLayoutBinder(),
        new CornerLinearLayoutBinder(),
        new CornerTextViewBinder(),
        new CornerViewBinder(),
        new EmbeddedUiHostViewBinder(),
        new ForegroundImageViewBinder(),
        new GradientLinearViewBinder(),
        new HorizontalStepIndicatorViewBinder(),
        new LoginGoogleButtonBinder(),
        new MetadataViewBinder(),
        new SurveySelectedPositionTextViewBinder(),
        new VideoReaderViewBinder());

    /**
     * Consulted before reflection: onCreateView gets the top element, onCreateChildView every
     * element below it with its real parent, and a null result falls back to creation by class
     * name.
     */
    public interface Factory {
        View onCreateView(String name, Context context, AttributeSet attrs, InflateContext inflateContext);

        View onCreateChildView(View parent, String name, Context context, AttributeSet attrs, InflateContext inflateContext);
    }

    private final Context context;
    /**
     * Null until setFactory; read on each createView, so setting it between inflate calls changes
     * only later inflations.
     */
    private Factory factory;

    private AttributeInflater(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a separate inflater, so a factory set on one is not seen by another.
     */
    public static AttributeInflater from(Context context) {
        return new AttributeInflater(context);
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }

    /**
     * Both overloads share one path; the compiled case is detected from the parser's class, not
     * from which overload was called.
     */
    public View inflate(XmlResourceParser parser, ViewGroup root, boolean attachToRoot) throws XmlPullParserException {
        return inflate((XmlPullParser) parser, root, attachToRoot);
    }

    public View inflate(XmlPullParser parser, ViewGroup root, boolean attachToRoot) throws XmlPullParserException {
        // A compiled resource parser's attributes can be handed to view constructors; a plain
        // parser's are applied by name afterwards.
        InflateContext inflateContext = new InflateContext(root, parser instanceof XmlResourceParser);
        try {
            int type;
            // Skips the prolog, comments and whitespace before the first element.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            // A document with no element ends the loop at END_DOCUMENT and is rejected here.
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            View top = createView(root, parser, inflateContext);
            // With a null root there are no params, so the top element's layout_ attributes are
            // dropped in applyAttributes.
            ViewGroup.LayoutParams params = layoutParams(root, parser, inflateContext);
            // Attributes are applied after the params exist so layout_ attributes can be written
            // into them.
            applyAttributes(top, params, parser);
            if (top instanceof ViewGroup) {
                inflateChildren((ViewGroup) top, parser, inflateContext);
            }
            // Runs after the children are added and before the view is attached, the order
            // LayoutInflater uses.
            finishInflate(top);
            // With attachToRoot the root is returned, not the inflated view; without it the params
            // still travel on the view so a later addView keeps the layout_ values.
            if (root != null && attachToRoot) {
                root.addView(top, params);
                return root;
            }
            if (params != null) {
                top.setLayoutParams(params);
            }
            return top;
        } catch (IOException e) {
            // I/O failures reach the caller as the parser exception inflate already declares, with
            // the cause kept.
            throw new XmlPullParserException(e.getMessage(), parser, e);
        }
    }

    private void inflateChildren(ViewGroup parent, XmlPullParser parser, InflateContext inflateContext)
        throws XmlPullParserException, IOException {
        // The loop ends at the END_TAG whose depth equals the parent's. For <A><B/><C><D/></C></A>
        // with A at depth 1: B's end tag is at depth 2 and is skipped, C's subtree is consumed by
        // the recursive call, and A's end tag at depth 1 stops the loop.
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
            && type != XmlPullParser.END_DOCUMENT) {
            // Text, comments and the end tags of leaf children are passed over.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            View child = createView(parent, parser, inflateContext);
            // Params come from this parent's type before attributes are applied, so layout_
            // attributes land on them.
            ViewGroup.LayoutParams params = layoutParams(parent, parser, inflateContext);
            applyAttributes(child, params, parser);
            if (child instanceof ViewGroup) {
                inflateChildren((ViewGroup) child, parser, inflateContext);
            }
            finishInflate(child);
            // Added last, after its own subtree and onFinishInflate, so the parent receives a
            // finished child.
            parent.addView(child, params);
        }
    }

    private View createView(ViewGroup parent, XmlPullParser parser, InflateContext inflateContext) {
        String name = parser.getName();
        AttributeSet attrs = Xml.asAttributeSet(parser);
        View view = null;
        if (factory != null) {
            // The top element is created with the given root, possibly null, as its parent, so
            // only it goes to onCreateView; every nested element goes to onCreateChildView with
            // its real parent.
            view = parent == null || parent == inflateContext.root
                ? factory.onCreateView(name, context, attrs, inflateContext)
                : factory.onCreateChildView(parent, name, context, attrs, inflateContext);
        }
        if (view != null) {
            return view;
        }
        // Compiled attributes reach the constructors, as with LayoutInflater; plain XML attributes
        // are applied by name afterwards.
        AttributeSet constructorAttrs = inflateContext.compiled ? attrs : null;
        // A dotted tag is a full class name and is loaded as written, with no prefix tried.
        if (name.indexOf('.') >= 0) {
            return newView(name, constructorAttrs);
        }
        // Only a ClassNotFoundException moves on to the next prefix; a found class without the
        // (Context, AttributeSet) constructor, or whose constructor throws, fails at once.
        for (String prefix : CLASS_PREFIXES) {
            try {
                return newView(prefix + name, constructorAttrs);
            } catch (IllegalStateException e) {
                if (!(e.getCause() instanceof ClassNotFoundException)) {
                    throw e;
                }
            }
        }
        // Reached when no prefix names a loadable class.
        throw new IllegalStateException("Unknown view tag: " + name);
    }

    private View newView(String className, AttributeSet attrs) {
        try {
            // Loads without initializing; a class that is not a View fails in asSubclass with a
            // ClassCastException, which this catch does not cover.
            Class<? extends View> clazz = Class.forName(className, false, context.getClassLoader()).asSubclass(View.class);
            // Only the two-argument constructor is used; for plain XML it is called with null
            // attributes.
            Constructor<? extends View> constructor = clazz.getConstructor(Context.class, AttributeSet.class);
            return constructor.newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            // For a throwing constructor its own exception becomes the cause; for a missing class
            // the ClassNotFoundException does, which createView tests.
            throw new IllegalStateException("Cannot create view " + className, e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
        }
    }

    private ViewGroup.LayoutParams layoutParams(ViewGroup parent, XmlPullParser parser, InflateContext inflateContext) {
        // Only the top element without a root has no parent.
        if (parent == null) {
            return null;
        }
        String width = parser.getAttributeValue(ANDROID_NS, "layout_width");
        String height = parser.getAttributeValue(ANDROID_NS, "layout_height");
        // A missing width or height defaults to WRAP_CONTENT; other values go through
        // AttrParser.resolveSize.
        int w = width == null ? ViewGroup.LayoutParams.WRAP_CONTENT : AttrParser.resolveSize(context, width);
        int h = height == null ? ViewGroup.LayoutParams.WRAP_CONTENT : AttrParser.resolveSize(context, height);
        // The first matching type wins, so subclasses get their base's params: a ScrollView
        // parent, being a FrameLayout, gets FrameLayout.LayoutParams.
        if (parent instanceof ConstraintLayout) {
            return new ConstraintLayout.LayoutParams(w, h);
        }
        if (parent instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(w, h);
        }
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(w, h);
        }
        if (parent instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(w, h);
        }
        // Any other parent gets margin params, so margin attributes still apply.
        return new ViewGroup.MarginLayoutParams(w, h);
    }

    private void applyAttributes(View view, ViewGroup.LayoutParams params, XmlPullParser parser) {
        // Attributes are applied in document order, so a later one overrides an earlier one with
        // the same effect: padding="8dp" then paddingTop="2dp" leaves top at 2dp and the other
        // sides at 8dp.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String namespace = parser.getAttributeNamespace(i);
            if (TOOLS_NS.equals(namespace)) {
                continue;
            }
            String local = parser.getAttributeName(i);
            // An attribute without a namespace keeps its bare name, and any namespace other than
            // android is named app:, so custom:ds_target is looked up as app:ds_target.
            String name = namespace == null || namespace.isEmpty() ? local
                : (ANDROID_NS.equals(namespace) ? "android:" : "app:") + local;
            String value = parser.getAttributeValue(i);
            // The local name decides, so app:layout_constraintTop_toTopOf takes the layout path
            // too.
            if (local.startsWith("layout_")) {
                if (params != null) {
                    applyLayoutAttribute(params, name, value);
                }
            } else if (!applyViewAttribute(view, name, value)) {
                // An attribute nothing accepts is logged and skipped, not treated as an error.
                Log.d("AttributeInflater", "unused attribute " + name + " on " + view.getClass().getSimpleName());
            }
        }
        // Validated once, after every layout attribute is in, so ConstraintLayout resolves the
        // constraints set by name.
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).validate();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean applyViewAttribute(View view, String name, String value) {
        // The first handler that supports the view and accepts the name wins, so list order
        // matters; built-in attributes are tried only when no handler took it.
        for (ViewAttributeHandler handler : HANDLERS) {
            if (handler.supportsView(view) && handler.applyAttribute(view, name, value)) {
                return true;
            }
        }
        return applyBuiltInAttribute(view, name, value);
    }

    private void applyLayoutAttribute(ViewGroup.LayoutParams params, String name, String value) {
        if (name.equals("android:layout_width") || name.equals("android:layout_height")) {
            return; // set when the params were made
        }
        // Margin names are handled here before any LayoutAttributeHandler, so those handlers never
        // receive them.
        if (params instanceof ViewGroup.MarginLayoutParams && applyMargin((ViewGroup.MarginLayoutParams) params, name, value)) {
            return;
        }
        // The first handler that accepts the params type and applies the name wins.
        for (LayoutAttributeHandler handler : LayoutAttributeHandler.ALL) {
            if (handler.accepts(params) && handler.apply(context, params, name, value)) {
                return;
            }
        }
        Log.d("AttributeInflater", "unused layout attribute " + name);
    }

    private boolean applyMargin(ViewGroup.MarginLayoutParams p, String name, String value) {
        switch (name) {
            // Sets all four sides; a later side-specific margin overrides one of them because
            // attributes run in order.
            case "android:layout_margin": {
                int m = AttrParser.resolveDimensionOffset(context, value);
                p.setMargins(m, m, m, m);
                return true;
            }
            case "android:layout_marginHorizontal": {
                int m = AttrParser.resolveDimensionOffset(context, value);
                p.leftMargin = m;
                p.rightMargin = m;
                return true;
            }
            case "android:layout_marginVertical": {
                int m = AttrParser.resolveDimensionOffset(context, value);
                p.topMargin = m;
                p.bottomMargin = m;
                return true;
            }
            case "android:layout_marginLeft":
                p.leftMargin = AttrParser.resolveDimensionOffset(context, value);
                return true;
            case "android:layout_marginStart":
                p.leftMargin = AttrParser.resolveDimensionOffset(context, value);
                p.setMarginStart(p.leftMargin);
                return true;
            case "android:layout_marginRight":
            case "android:layout_marginEnd":
                p.rightMargin = AttrParser.resolveDimensionOffset(context, value);
                p.setMarginEnd(p.rightMargin);
                return true;
            case "android:layout_marginTop":
                p.topMargin = AttrParser.resolveDimensionOffset(context, value);
                return true;
            case "android:layout_marginBottom":
                p.bottomMargin = AttrParser.resolveDimensionOffset(context, value);
                return true;
            default:
                return false;
        }
    }

    /** The plain android: attributes of View, TextView, ImageView, LinearLayout and ProgressBar. */
    private boolean applyBuiltInAttribute(View view, String name, String value) {
        switch (name) {
            case "android:id":
                // The id string is turned into an int id by AttrParser.resolveViewId.
                view.setId(AttrParser.resolveViewId(context, value));
                return true;
            case "android:background":
                // Values starting with # are parsed as colors; anything else is resolved as a
                // drawable reference.
                if (value.startsWith("#")) {
                    view.setBackgroundColor(AttrParser.parseColor(value));
                } else {
                    view.setBackground(AttrParser.resolveDrawable(context, value));
                }
                return true;
            case "android:visibility":
                view.setVisibility(AttrParser.parseVisibility(value));
                return true;
            case "android:alpha":
                view.setAlpha(AttrParser.resolveFloat(context, value));
                return true;
            case "android:elevation":
                view.setElevation(AttrParser.resolveDimensionOffset(context, value));
                return true;
            case "android:padding": {
                int p = AttrParser.resolveDimensionOffset(context, value);
                view.setPadding(p, p, p, p);
                return true;
            }
            // Keeps the current top and bottom padding, so only earlier attributes affect them.
            case "android:paddingHorizontal": {
                int p = AttrParser.resolveDimensionOffset(context, value);
                view.setPadding(p, view.getPaddingTop(), p, view.getPaddingBottom());
                return true;
            }
            case "android:paddingVertical": {
                int p = AttrParser.resolveDimensionOffset(context, value);
                view.setPadding(view.getPaddingLeft(), p, view.getPaddingRight(), p);
                return true;
            }
            case "android:paddingLeft":
            case "android:paddingStart":
                view.setPadding(AttrParser.resolveDimensionOffset(context, value), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                return true;
            case "android:paddingRight":
            case "android:paddingEnd":
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), AttrParser.resolveDimensionOffset(context, value), view.getPaddingBottom());
                return true;
            case "android:paddingTop":
                view.setPadding(view.getPaddingLeft(), AttrParser.resolveDimensionOffset(context, value), view.getPaddingRight(), view.getPaddingBottom());
                return true;
            case "android:paddingBottom":
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), AttrParser.resolveDimensionOffset(context, value));
                return true;
            case "android:minHeight":
                view.setMinimumHeight(AttrParser.resolveDimensionOffset(context, value));
                return true;
            case "android:minWidth":
                view.setMinimumWidth(AttrParser.resolveDimensionOffset(context, value));
                return true;
            case "android:clickable":
                view.setClickable(AttrParser.resolveBoolean(context, value));
                return true;
            case "android:contentDescription":
                view.setContentDescription(AttrParser.resolveText(context, value));
                return true;
            // Names not matched above fall through to the checks by view type.
            default:
                break;
        }
        // Only the first matching type is tried, TextView before ImageView, LinearLayout and
        // ProgressBar; a Button, being a TextView, gets only the text attributes.
        if (view instanceof TextView) {
            return applyTextAttribute((TextView) view, name, value);
        }
        if (view instanceof ImageView) {
            return applyImageAttribute((ImageView) view, name, value);
        }
        if (view instanceof LinearLayout) {
            return applyLinearLayoutAttribute((LinearLayout) view, name, value);
        }
        if (view instanceof ProgressBar) {
            return applyProgressAttribute((ProgressBar) view, name, value);
        }
        // Other view types take only the common attributes above.
        return false;
    }

    private boolean applyTextAttribute(TextView view, String name, String value) {
        switch (name) {
            case "android:text":
                view.setText(AttrParser.resolveText(context, value));
                return true;
            case "android:hint":
                view.setHint(AttrParser.resolveText(context, value));
                return true;
            case "android:textColor":
                view.setTextColor(AttrParser.resolveColor(context, value));
                return true;
            case "android:textColorHint":
                view.setHintTextColor(AttrParser.resolveColor(context, value));
                return true;
            case "android:textSize":
                // The dimension is already in pixels, so it is set with COMPLEX_UNIT_PX and not
                // scaled again.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AttrParser.resolveDimensionOffset(context, value));
                return true;
            case "android:textStyle":
                // Keeps the current font family and changes only the style.
                view.setTypeface(view.getTypeface(), AttrParser.parseFontStyle(value));
                return true;
            case "android:gravity":
                view.setGravity(AttrParser.parseGravity(value));
                return true;
            case "android:maxLines":
                view.setMaxLines(AttrParser.resolveInteger(context, value));
                return true;
            case "android:lines":
                view.setLines(AttrParser.resolveInteger(context, value));
                return true;
            case "android:ellipsize":
                view.setEllipsize(AttrParser.parseEllipsize(value));
                return true;
            case "android:textAllCaps":
                view.setAllCaps(AttrParser.resolveBoolean(context, value));
                return true;
            case "android:inputType":
                view.setInputType(parseInputType(value));
                return true;
            default:
                return false;
        }
    }

    private static int parseInputType(String value) {
        // Only these four names are recognised; anything else, including values combined with |,
        // falls back to plain text.
        switch (value) {
            case "textPassword":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "textEmailAddress":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "textPersonName":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    private boolean applyImageAttribute(ImageView view, String name, String value) {
        switch (name) {
            case "android:src":
                // As with background, a # value becomes a ColorDrawable instead of a drawable
                // lookup.
                if (value.startsWith("#")) {
                    view.setImageDrawable(new android.graphics.drawable.ColorDrawable(AttrParser.parseColor(value)));
                } else {
                    view.setImageDrawable(AttrParser.resolveDrawable(context, value));
                }
                return true;
            case "android:scaleType":
                view.setScaleType(AttrParser.parseScaleType(value));
                return true;
            case "android:adjustViewBounds":
                view.setAdjustViewBounds(AttrParser.resolveBoolean(context, value));
                return true;
            default:
                return false;
        }
    }

    private boolean applyLinearLayoutAttribute(LinearLayout view, String name, String value) {
        switch (name) {
            case "android:orientation":
                // Either "vertical" or "1" gives vertical; any other value gives horizontal.
                view.setOrientation("vertical".equals(value) || "1".equals(value) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                return true;
            case "android:gravity":
                view.setGravity(AttrParser.parseGravity(value));
                return true;
            default:
                return false;
        }
    }

    private boolean applyProgressAttribute(ProgressBar view, String name, String value) {
        switch (name) {
            case "android:max":
                view.setMax(AttrParser.resolveInteger(context, value));
                return true;
            case "android:progress":
                view.setProgress(AttrParser.resolveInteger(context, value));
                return true;
            default:
                return false;
        }
    }

    private static void finishInflate(View view) {
        try {
            // onFinishInflate is protected, hence the reflection; Method.invoke dispatches
            // virtually, so a subclass's override runs.
            Method method = View.class.getDeclaredMethod("onFinishInflate");
            method.setAccessible(true);
            method.invoke(view);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            // A lookup or access failure also surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
