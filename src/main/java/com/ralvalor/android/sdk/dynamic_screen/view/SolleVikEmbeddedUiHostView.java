/*
 * Hosts one child view built by reflection from a class path, which comes from XML attributes or a
 * setter, and exposes an EmbeddedUiHost through which embedded code can run actions, look up
 * in-app products, read user status and report events. If the class path is a placeholder, nothing
 * is instantiated. Instead, in the layout editor or when the remote debug template mode is
 * HIGHLIGHT_VIEWS, the view paints a red box with the placeholder text; in a normal run it throws.
 * The inner EmbeddedUiHostImpl sends actions and events up to the nearest page container ancestor.
 * It subscribes to the shared user qualifier only between window attach and detach, and forwards
 * each change to a single Listener.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import action.Action;

import app.ads.DebugParams;
import app.ads.InAppProduct;
import app.ads.LayerObservable;
import app.torrelio.TorreLio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_horizontal_multi_pages_page_view.PageContainerHorizontalMultiPagesPageView;
import com.ralvalor.android.sdk.dynamic_screen.internal.page_container_single_page_view.PageContainerSinglePageView;

import styleable.DynamicScreenAttributes;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * A dynamic screen view engine embedded ui
 */
public class SolleVikEmbeddedUiHostView extends FrameLayout {

    public static final String ds_embeddedUiHostViewClassPath = "ds_embedded_ui_host_view_class_path";
    public static final String ds_embeddedUiHostViewId = "ds_embedded_ui_host_view_id";

    /**
     * Holds either the fully qualified name of a View class that has a public Context constructor,
     * or a placeholder string; null means no child is added.
     */
    private String embeddedUiClassPath;
    /**
     * Built at field initialisation, so it already exists when the attribute constructors call
     * extractAttribute. Its constructor reads TorreLio.sharedUserQualifier() unless in edit mode.
     */
    private final EmbeddedUiHostImpl embeddedUiHost = new EmbeddedUiHostImpl(this);

    /**
     * Reads no attributes, so no child exists until setEmbeddedUiHostClassPath is called.
     */
    public SolleVikEmbeddedUiHostView(Context context) {
        super(context);
    }

    public SolleVikEmbeddedUiHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttribute(context, attrs);
    }

    public SolleVikEmbeddedUiHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractAttribute(context, attrs);
    }

    /**
     * Rebuilds the hosted child from embeddedUiClassPath; it runs after the attributes are read
     * and on each setEmbeddedUiHostClassPath call.
     */
    private void addEmbeddedUiView() {
        if (embeddedUiClassPath == null) {
            return;
        }

        // isInEditMode is tested first, so in the layout editor the shared remote config is never
        // queried; the host constructor likewise skips TorreLio in edit mode.
        if (isInEditMode() || isTemplateModeHighlightViews()) {
            if (containsEmbeddedUiPlaceholder()) {
                // ViewGroups skip onDraw by default; enabling drawing lets onDraw paint the
                // placeholder box.
                setWillNotDraw(false);
                invalidate();
                return;
            }
        } else if (containsEmbeddedUiPlaceholder()) {
            // A placeholder reaching a normal run throws rather than leaving the host empty.
            throw new IllegalStateException("There is an embedded ui placeholder whereas TemplateMode is not set to HIGHLIGHT_VIEWS");
        }

        // Resolves the name or throws IllegalStateException wrapping ClassNotFoundException;
        // despite its name, classForNameOrNull never returns null. In editor or highlight mode a
        // real class path also reaches this point and is instantiated.
        Class<?> clazz = classForNameOrNull(embeddedUiClassPath);

        View view = instantiateView(clazz, getContext());

        // Clearing first keeps exactly one child, so a later setEmbeddedUiHostClassPath replaces
        // the earlier view.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Class<?> classForNameOrNull(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The ^ and $ anchors make find() act as a whole-string match, so a placeholder inside longer
     * text does not count. Because (.+) accepts dots, "{{ .EmbeddedUi.A.B.ID }}" also matches,
     * while a class name such as "com.example.CardView" does not and goes to reflection.
     */
    private boolean containsEmbeddedUiPlaceholder() {
        // example: {{ .EmbeddedUi.MYEMBED.ID }}
        Pattern pattern = Pattern.compile("^\\{\\{ \\.EmbeddedUi\\.(.+)\\.ID \\}\\}$");

        // embeddedUiClassPath is non-null here, because both callers check for null first.
        Matcher matcher = pattern.matcher(embeddedUiClassPath);

        return matcher.find();
    }

    private void extractAttribute(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DynamicScreenAttributes.ds_embeddedUiHostView, 0, 0);
        try {
            // getString yields null for an absent attribute, so a layout without the class path
            // adds nothing.
            embeddedUiClassPath = typedArray.getString(DynamicScreenAttributes.ds_embeddedUiHostViewClassPath);
            // The id is independent of the class path and is only read when events are sent.
            embeddedUiHost.setEmbeddedUiId(typedArray.getString(DynamicScreenAttributes.ds_embeddedUiHostViewId));

            addEmbeddedUiView();
        } finally {
            // Recycled in finally so the TypedArray is released even when reflection in
            // addEmbeddedUiView throws.
            typedArray.recycle();
        }
    }

    private static View instantiateView(Class<?> clazz, Context context) {
        try {
            // getConstructor finds only a public constructor taking exactly a Context; a class
            // without one fails with NoSuchMethodException, which is rethrown wrapped.
            Constructor<?> ctor = clazz.getConstructor(Context.class);
            // The cast to View is outside the caught exceptions, so a class that is not a View
            // surfaces as ClassCastException.
            return (View) ctor.newInstance(context);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean isTemplateModeHighlightViews() {
        return TorreLio.sharedRemoteConfig().getDebugParams().getTemplateMode() == DebugParams.TemplateMode.HIGHLIGHT_VIEWS;
    }

    /**
     *  Get the EmbeddedUiHost for current {@link SolleVikEmbeddedUiHostView view}
     * @return returns EmbeddedUiHost
     */
    @NonNull
    public EmbeddedUiHost getEmbeddedUiHost() {
        return embeddedUiHost;
    }

    /*
     *  EmbeddedUiHostView part
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The qualifier subscription lasts only while the view is attached; onDetachedFromWindow
        // removes the same listener.
        embeddedUiHost.attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        embeddedUiHost.detach();
    }

    /**
     * A Paint and a Rect are allocated on each frame; this drawing happens only in editor or
     * highlight mode.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a placeholder is painted here; a real class path draws nothing in this method.
        if ((isInEditMode() || isTemplateModeHighlightViews()) && embeddedUiClassPath != null) {
            if (containsEmbeddedUiPlaceholder()) {
                canvas.drawColor(Color.RED);

                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(25);

                Rect bounds = new Rect();
                paint.getTextBounds(embeddedUiClassPath, 0, embeddedUiClassPath.length(), bounds);

                // Centres the text horizontally using its measured width, e.g. a view 400 wide
                // with text 200 wide gives x = 100. y is the text baseline at mid-height, so the
                // glyphs sit just above the centre.
                int x = (getMeasuredWidth() - bounds.width()) / 2;
                int y = getMeasuredHeight() / 2;

                canvas.drawText(embeddedUiClassPath, x, y, paint);
            }
        }
    }

    /**
     * Re-runs the whole build flow, so the same exceptions apply as during inflation, and a
     * placeholder in a normal run throws.
     */
    public void setEmbeddedUiHostClassPath(@NonNull String embeddedUiHostClassPath) {
        this.embeddedUiClassPath = embeddedUiHostClassPath;

        addEmbeddedUiView();
    }

    /**
     * Only updates the id sent with later events; the child view is not rebuilt.
     */
    public void setEmbeddedUiId(String embeddedUiId) {
        embeddedUiHost.setEmbeddedUiId(embeddedUiId);
    }

    /**
     * Lives as long as the host view; view is the host, used for edit-mode checks and as the
     * starting point of the ancestor search.
     */
    static class EmbeddedUiHostImpl implements EmbeddedUiHost {

        private final View view;
        private LayerObservable userQualifier;
        /**
         * A single listener instance is created up front so attach and detach add and remove the
         * same object. The lambda reads the listener field when it fires, so setListener may
         * change or clear it while subscribed.
         */
        private final LayerObservable.LayerObservableListener userQualifierListener = createUserQualifierListener();
        private Listener listener;

        private String embeddedUiId;

        private EmbeddedUiHostImpl(View view) {
            this.view = view;
            // In edit mode userQualifier stays null, and attach and detach skip it for the same
            // reason.
            if (!view.isInEditMode()) {
                this.userQualifier = TorreLio.sharedUserQualifier();
            }
        }

        private LayerObservable.LayerObservableListener createUserQualifierListener() {
            return () -> {
                if (listener == null) {
                    return;
                }

                listener.onUserStatusChanged();
            };
        }

        /**
         * Looks up the nearest ancestor of each container type separately and requires exactly one
         * of them; having both kinds or neither throws IllegalStateException.
         */
        @Override
        public void executeAction(@NonNull Action action) {
            PageContainerSinglePageView pageContainerSinglePageView = getParentViewOfType(PageContainerSinglePageView.class);
            PageContainerHorizontalMultiPagesPageView pageContainerHorizontalMultiPagesPageView = getParentViewOfType(PageContainerHorizontalMultiPagesPageView.class);
            if (pageContainerSinglePageView != null && pageContainerHorizontalMultiPagesPageView != null) {
                throw new IllegalStateException("View has both parents: PageContainerSinglePageView and PageContainerHorizontalMultiPagesPageView");
            }

            if (pageContainerSinglePageView != null) {
                pageContainerSinglePageView.executeAction(action);
            } else if (pageContainerHorizontalMultiPagesPageView != null) {
                pageContainerHorizontalMultiPagesPageView.executeAction(action);
            } else {
                throw new IllegalStateException("View has no parent of type PageContainerSinglePageView or PageContainerHorizontalMultiPagesPageView");
            }
        }

        @Override
        public InAppProduct getInApp(@NonNull String placement) {
            // Delegates to the shared in-app provider; the host view plays no part.
            return TorreLio.sharedInAppProvider().getInApp(placement);
        }

        @NonNull
        @Override
        public UserStatus getUserStatus() {
            // Builds a new snapshot from the qualifier's four flags on each call, passed in
            // constructor order; later changes are announced through Listener.onUserStatusChanged.
            return new UserStatus(userQualifier.isReady(), userQualifier.isActive(), userQualifier.isPaused(), userQualifier.isConnected());
        }

        /**
         * Follows the same single-ancestor rule as executeAction. The stored embeddedUiId tags the
         * event and is null if it was never set; the two container types use differently named
         * methods, and JSONException propagates from them.
         */
        @Override
        public void sendEmbeddedUiEventActionDone(String eventName, String eventData) throws JSONException {
            PageContainerSinglePageView pageContainerSinglePageView = getParentViewOfType(PageContainerSinglePageView.class);
            PageContainerHorizontalMultiPagesPageView pageContainerHorizontalMultiPagesPageView = getParentViewOfType(PageContainerHorizontalMultiPagesPageView.class);
            if (pageContainerSinglePageView != null && pageContainerHorizontalMultiPagesPageView != null) {
                throw new IllegalStateException("View has both parents: PageContainerSinglePageView and PageContainerHorizontalMultiPagesPageView");
            }

            if (pageContainerSinglePageView != null) {
                pageContainerSinglePageView.dispatchEmbeddedUiAction(embeddedUiId, eventName, eventData);
            } else if (pageContainerHorizontalMultiPagesPageView != null) {
                pageContainerHorizontalMultiPagesPageView.sendUiAction(embeddedUiId, eventName, eventData);
            } else {
                throw new IllegalStateException("View has no parent of type PageContainerSinglePageView or PageContainerHorizontalMultiPagesPageView");
            }
        }

        public void setEmbeddedUiId(String embeddedUiId) {
            this.embeddedUiId = embeddedUiId;
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * Walks up from the host's parent and returns the nearest ancestor of parentType, or null
         * if none is found; a host with no parent yields null at once.
         */
        private <T extends View> T getParentViewOfType(Class<T> parentType) {

            ViewParent parent = view.getParent();
            // The direct parent is expected to be a view
            View parentView = (View) parent;

            while (parentView != null) {
                if (parentType.isInstance(parentView)) {
                    //noinspection unchecked
                    return (T) parentView;
                }
                parent = parentView.getParent();
                // The walk stops at the first parent that is not a View, such as the window root,
                // so it never leaves the view tree.
                parentView = parent instanceof View ? (View) parent : null;
            }
            return null;
        }

        public void attach() {
            if (!view.isInEditMode()) {
                userQualifier.addListener(userQualifierListener);
            }
        }

        public void detach() {
            if (!view.isInEditMode()) {
                userQualifier.removeListener(userQualifierListener);
            }
        }
    }

    /**
     * Operations offered to embedded code, obtained through getEmbeddedUiHost.
     */
    public interface EmbeddedUiHost {

        void executeAction(@NonNull Action action);

        InAppProduct getInApp(@NonNull String placement);

        @NonNull
        UserStatus getUserStatus();

        void sendEmbeddedUiEventActionDone(String eventName, String eventData) throws JSONException;

        void setListener(Listener listener);

        interface Listener {
            void onUserStatusChanged();
        }

        /**
         * Immutable value object; its four flags are fixed at construction.
         */
        class UserStatus {
            private final boolean isPremium;
            private final boolean isAccountValidated;
            private final boolean isAccountRegistered;
            private final boolean isEligibleToIntroOffer;

            public UserStatus(boolean isPremium, boolean isAccountValidated, boolean isAccountRegistered,
                    boolean isEligibleToIntroOffer) {
                this.isPremium = isPremium;
                this.isAccountValidated = isAccountValidated;
                this.isAccountRegistered = isAccountRegistered;
                this.isEligibleToIntroOffer = isEligibleToIntroOffer;
            }

            public boolean isAccountRegistered() {
                return isAccountRegistered;
            }

            public boolean isAccountValidated() {
                return isAccountValidated;
            }

            public boolean isEligibleToIntroOffer() {
                return isEligibleToIntroOffer;
            }

            public boolean isPremium() {
                return isPremium;
            }
        }
    }
}
