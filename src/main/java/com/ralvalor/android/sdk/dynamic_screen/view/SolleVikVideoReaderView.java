/*
 * Plays a video from a URI or a raw resource id inside a FrameLayout that sizes itself to a
 * width:height ratio of its parent's size. It shows an optional placeholder image until playback
 * starts, and it can request or abandon audio focus. Construction reads the styled attributes,
 * inflates a layout holding the placeholder and a TransientVideoView, and resolves the source into
 * sourceUri. prepare() hands the URI and callbacks to the VideoViewHolder, and startVideo() called
 * before preparation finishes only records a pending start that the prepared callback carries out.
 * Video dimension changes resize the inner view, and completion events are forwarded to every
 * registered listener.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.torrelio.TorreLio;
import app.torrelio.Preconditions;
import com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader.AudioFocusManager;
import com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader.AudioFocusManagerImpl;
import com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader.TransientVideoView;
import com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader.VideoDimensionsCalculator;
import com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader.VideoSize;
import com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader.VideoViewHolder;

import resources.DynamicScreenAttributes;
import resources.IdRes;
import resources.LayoutRes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
@Keep
public class SolleVikVideoReaderView extends FrameLayout {

    // Public attribute-name strings; each constant's value is its own name.
    public static final String ds_videoReaderSrcUri = "ds_videoReaderSrcUri";
    public static final String ds_videoReaderSrcId = "ds_videoReaderSrcId";
    public static final String ds_videoReaderSrcPlaceholder = "ds_videoReaderSrcPlaceholder";
    public static final String ds_videoReaderRatioWidth = "ds_videoReaderRatioWidth";
    public static final String ds_videoReaderRatioHeight = "ds_videoReaderRatioHeight";
    public static final String ds_videoReaderRatioWidthReference = "ds_videoReaderRatioWidthReference";
    public static final String ds_videoReaderLooping = "ds_videoReaderLooping";
    public static final String ds_videoReaderRatioReference = "ds_videoReaderRatioReference";
    public static final String ds_videoReaderRequestAudioFocus = "ds_videoReaderRequestAudioFocus";
    // Receives the inflated video view, then in prepare() the URI and all playback callbacks;
    // pause, start and looping calls go through it.
    private final VideoViewHolder<View> videoViewHolder = new VideoViewHolder<>();
    // Built in a field initializer, which runs after the superclass constructor, so getContext()
    // already returns the view's context.
    private final AudioFocusManager audioFocusManager = new AudioFocusManagerImpl(getContext());
    // Reused output buffer that computeLayoutDimens fills with the inner view's width (x) and
    // height (y).
    private final PointF layoutParamsDimens = new PointF();

    // Snapshot of the values read at construction; later setters change the live fields below, not
    // this object.
    private Attributes attributes;

    // Moves to PREPARING in prepare(), to PREPARED in the prepared callback, and back to
    // NOT_PREPARED on a playback error.
    private PreparationStatus preparationStatus = PreparationStatus.NOT_PREPARED;
    // Set by startVideo() while the video is not prepared, and cleared by a real start or by
    // pauseVideo(), so the prepared callback only starts playback that is still wanted.
    private boolean startWhenPrepared;
    private boolean videoLooping;
    private ImageView placeholder;
    private float ratioWidth;
    private float ratioHeight;
    // Always replaced during attribute extraction, because setRatioWidthReference runs there on
    // every construction.
    private RatioReference ratioReference = RatioReference.MAX_PARENT_WIDTH_PARENT_HEIGHT;
    // Also serves as the default when the attribute is absent.
    private boolean requestAudioFocus = true;
    private List<MediaPlayer.OnCompletionListener> onCompletionListeners = new ArrayList<>();

    // Never null: setPrepareListener substitutes a no-op listener for null.
    @NonNull
    private PrepareListener prepareListener = new NoOpPrepareListener();
    // While null, prepare() returns without doing anything.
    private String sourceUri;

    public SolleVikVideoReaderView(Context context) {
        super(context);

        buildView(context, null, 0);
    }

    @SuppressWarnings("unused")
    public SolleVikVideoReaderView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        buildView(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public SolleVikVideoReaderView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildView(context, attrs, defStyleAttr);
    }

    // Rejects a layout that sets both a URI and a resource id; an unset id is marked by
    // UNDEFINED_SOURCE_ID.
    private static void assertSourceCoherence(String sourceUri, int sourceId) {
        if (sourceUri != null && sourceId != Attributes.UNDEFINED_SOURCE_ID) {
            throw new IllegalArgumentException("Do not use the sourceUri and sourceId at the same time");
        }
    }

    private void buildView(@NonNull Context ctx, AttributeSet attrs, int defStyleAttr) {
        // Read attributes
        attributes = extractAttributes(ctx, attrs, defStyleAttr);
        // Layout-editor previews stop here, with no inflation, no placeholder lookup and no source
        // resolution.
        if (isInEditMode()) {
            return;
        }

        // Inflation must happen before the placeholder and the video view are looked up by id.
        inflate(ctx, LayoutRes.DYNAMIC_SCREEN_VIDEO_READER, this);
        placeholder = findViewById(IdRes.PLACEHOLDER);

        String sourceUri = attributes.sourceUri;
        int sourceId = attributes.sourceId;
        assertSourceCoherence(sourceUri, sourceId);
        if (sourceUri != null) {
            this.sourceUri = sourceUri;
        }
        else if (sourceId != Attributes.UNDEFINED_SOURCE_ID) {
            this.sourceUri = "android.resource://" + ctx.getApplicationContext().getPackageName() + "/" + sourceId;
        }

        // A value of -1, the default when the attribute is absent, hides the placeholder.
        setSourcePlaceHolder(attributes.sourcePlaceholderResId);

        setupContentView();
    }

    // Besides returning the snapshot, this writes ratioWidth, ratioHeight, ratioReference,
    // videoLooping and requestAudioFocus directly into the live fields.
    @NonNull
    private Attributes extractAttributes(@NonNull Context ctx, AttributeSet attrs, int defStyleAttr) {
        TypedArray types = ctx.obtainStyledAttributes(
                attrs,
                DynamicScreenAttributes.VIDEO_READER,
                defStyleAttr,
                0
        );

        String videoUri = types.getString(DynamicScreenAttributes.VIDEO_READER_SRC_URI);

        int sourceId = types.getResourceId(DynamicScreenAttributes.VIDEO_READER_SRC_ID, Attributes.UNDEFINED_SOURCE_ID);
        int placeholderResId = types.getResourceId(DynamicScreenAttributes.VIDEO_READER_SRC_PLACEHOLDER, -1);

        // Both ratio parts default to 1, which gives a square view when neither is set.
        ratioWidth = types.getFloat(DynamicScreenAttributes.VIDEO_READER_RATIO_WIDTH, 1);
        ratioHeight = types.getFloat(DynamicScreenAttributes.VIDEO_READER_RATIO_HEIGHT, 1);
        // Applied first so the ratio reference below can override it; setting only this attribute
        // to false gives PARENT_HEIGHT, and setting only it to true gives PARENT_WIDTH.
        setRatioWidthReference(types.getBoolean(DynamicScreenAttributes.VIDEO_READER_RATIO_WIDTH_REFERENCE, true));
        // When set, or when no width reference is set, this value decides the ratio reference. The
        // default 4 gives MIN_PARENT_WIDTH_PARENT_HEIGHT.
        if (types.hasValue(DynamicScreenAttributes.VIDEO_READER_RATIO_REFERENCE)
                || !types.hasValue(DynamicScreenAttributes.VIDEO_READER_RATIO_WIDTH_REFERENCE)) {
            setRatioReference(types.getInt(DynamicScreenAttributes.VIDEO_READER_RATIO_REFERENCE, 4));
        }

        // Looping is on unless the layout turns it off.
        videoLooping = types.getBoolean(DynamicScreenAttributes.VIDEO_READER_LOOPING, true);

        requestAudioFocus = types.getBoolean(DynamicScreenAttributes.VIDEO_READER_REQUEST_AUDIO_FOCUS, requestAudioFocus);

        // All reads are done before recycling, because the TypedArray must not be read afterwards.
        types.recycle();

        // The Attributes constructor checks source coherence again, so a layout that sets both
        // sources fails here during construction.
        return new Attributes(videoUri, sourceId, placeholderResId, ratioWidth, ratioHeight,
                ratioReference, videoLooping, requestAudioFocus);
    }

    // Must run after inflation, since the video view is looked up inside the inflated layout.
    private void setupContentView() {
        TransientVideoView videoView = findViewById(IdRes.VIDEO_VIEW);
        videoViewHolder.setVideoView(videoView);
    }

    // Sizes the inner video view from this view's current size and the video's reported size; it
    // does nothing when no video view has been set.
    private void updateTextureViewSize() {

        int width = getWidth();
        int height = getHeight();

        View view = videoViewHolder.getVideoView();
        if (view == null) {
            return;
        }

        VideoDimensionsCalculator.computeLayoutDimens(
                width,
                height,
                videoViewHolder.getVideoWidth(),
                videoViewHolder.getVideoHeight(),
                layoutParamsDimens
        );


        // The float results are cast to int, which truncates them.
        view.setLayoutParams(new LayoutParams((int) layoutParamsDimens.x, (int) layoutParamsDimens.y));
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void addOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Null is rejected, and a listener that is already registered is not added a second time.
        Preconditions.checkNotNull(onCompletionListener);

        if (!onCompletionListeners.contains(onCompletionListener)) {
            onCompletionListeners.add(onCompletionListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        boolean match;
        switch (ratioReference) {
            case PARENT_WIDTH:
                match = true;
                break;
            case PARENT_HEIGHT:
                match = false;
                break;
            case MIN_PARENT_WIDTH_PARENT_HEIGHT:
                // MIN lets the smaller dimension drive and MAX the larger; when the two are equal,
                // both choose height.
                match = width < height;
                break;
            case MAX_PARENT_WIDTH_PARENT_HEIGHT:
                match = width > height;
                break;
            // Not reached with the four current enum values.
            default:
                throw new AssertionError();
        }
        if (match) {
            // Example: ratio 16:9 with PARENT_WIDTH and width 1080 gives 1080 * 9 / 16 = 607.5,
            // which is truncated to a height of 607.
            float newHeight = width * (ratioHeight / ratioWidth);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) newHeight, MeasureSpec.EXACTLY)
            );
        }
        else {
            // Example: ratio 16:9 with MIN, width 1000 and height 500 lets height drive, giving a
            // width of 500 * 16 / 9 = 888.9, truncated to 888.
            float newWidth = height * (ratioWidth / ratioHeight);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) newWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void pauseVideo() {
        startWhenPrepared = false;

        videoViewHolder.pause();

        audioFocusManager.abandonFocus();
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void prepare() {
        final String uri = sourceUri;
        if (uri == null) {
            return;
        }

        preparationStatus = PreparationStatus.PREPARING;

        // The listener is told that preparation is starting before the URI is handed to the
        // holder.
        prepareListener.onPrepare(uri);

        videoViewHolder.setVideoUri(uri);

        videoViewHolder.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparationStatus = PreparationStatus.PREPARED;

                prepareListener.onPrepareSucceeded(uri);

                // Applies the current looping flag here, which is how a setVideoLooping call made
                // before preparation takes effect.
                mp.setLooping(videoLooping);

                // Runs the real start only if startVideo() was called while unprepared and
                // pauseVideo() has not cleared that request since.
                if (startWhenPrepared) {
                    startVideo();
                }
            }
        });
        videoViewHolder.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Resets the state so that startVideo() will only defer until another prepare()
                // runs; returning true reports the error as handled.
                preparationStatus = PreparationStatus.NOT_PREPARED;

                prepareListener.onPrepareFailed(uri, what, extra);

                audioFocusManager.abandonFocus();
                return true;
            }
        });
        videoViewHolder.setOnVideoDimensChangedListener(new VideoSize.VideoSizeListener() {
            @Override
            public void onVideoDimensChanged(VideoSize videoSize) {
                // Each dimension change recomputes the inner view's layout params from the new
                // video size.
                updateTextureViewSize();
            }
        });
        videoViewHolder.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Iterates over a copy so that a listener may add or remove listeners
                        // during dispatch without a ConcurrentModificationException.
                        for (MediaPlayer.OnCompletionListener onCompletionListener : new ArrayList<>(onCompletionListeners)) {
                            onCompletionListener.onCompletion(mp);
                        }
                    }
                }
        );
    }

    public void removeOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Removing a listener that is not registered, or null, changes nothing.
        onCompletionListeners.remove(onCompletionListener);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setPrepareListener(PrepareListener prepareListener) {
        // Null is swapped for a no-op listener so that the callbacks in prepare() never have to
        // check for null.
        this.prepareListener = prepareListener == null ? new NoOpPrepareListener() : prepareListener;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setRatioHeight(float value) {
        ratioHeight = value;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setRatioReference(int ratioReferenceAttrEnum) {
        RatioReference ratioReference;
        switch(ratioReferenceAttrEnum) {
            case 1:
                ratioReference = RatioReference.PARENT_WIDTH;
                break;
            case 2:
                ratioReference = RatioReference.PARENT_HEIGHT;
                break;
            case 3:
                ratioReference = RatioReference.MAX_PARENT_WIDTH_PARENT_HEIGHT;
                break;
            case 4:
                ratioReference = RatioReference.MIN_PARENT_WIDTH_PARENT_HEIGHT;
                break;
            default:
                throw new IllegalArgumentException("Not supported ratioReferenceAttrEnum: " + ratioReferenceAttrEnum);
        }

        this.ratioReference = ratioReference;
    }

    @SuppressWarnings("WeakerAccess")
    public void setRatioReference(String value) {
        RatioReference ratioReference;
        switch (value) {
            case "1":
            case "parent_width":
                ratioReference = RatioReference.PARENT_WIDTH;
                break;
            case "2":
            case "parent_height":
                ratioReference = RatioReference.PARENT_HEIGHT;
                break;
            case "3":
            case "max_parent_width_parent_height":
                ratioReference = RatioReference.MAX_PARENT_WIDTH_PARENT_HEIGHT;
                break;
            case "4":
            case "min_parent_width_parent_height":
                ratioReference = RatioReference.MIN_PARENT_WIDTH_PARENT_HEIGHT;
                break;
            default:
                throw new IllegalArgumentException("Not supported ratioReferenceAttrEnum: " + value);
        }

        this.ratioReference = ratioReference;
    }
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setRatioWidth(float value) {
        ratioWidth = value;
    }
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setRatioWidthReference(boolean ratioWidthReference) {
        // Replaces whatever ratio reference was set before, including MIN or MAX.
        this.ratioReference = ratioWidthReference ?
                RatioReference.PARENT_WIDTH : RatioReference.PARENT_HEIGHT;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setSourceId(int sourceId) {
        sourceUri = "android.resource://" + getContext().getApplicationContext().getPackageName() + "/" + sourceId;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setSourcePlaceHolder(int sourcePlaceHolderResId) {
        if (sourcePlaceHolderResId != -1) {
            placeholder.setVisibility(VISIBLE);

            if (isInEditMode()) {
                placeholder.setImageResource(sourcePlaceHolderResId);
            }
            else {
                TorreLio.sharedImageLoader().setPlaceholder(sourcePlaceHolderResId, placeholder);
            }
        }
        else  {
            placeholder.setVisibility(GONE);
        }
    }

    public void setSourcePlaceHolder(Drawable sourcePlaceHolder) {
        // With null, the image loader is cleared for the placeholder before it is hidden.
        if (sourcePlaceHolder != null) {
            placeholder.setVisibility(VISIBLE);

            if (isInEditMode()) {
                placeholder.setImageDrawable(sourcePlaceHolder);
            }
            else {
                TorreLio.sharedImageLoader().setImage(sourcePlaceHolder, placeholder);
            }
        }
        else  {
            TorreLio.sharedImageLoader().setImage(null, placeholder);
            placeholder.setVisibility(GONE);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setSourceUri(@NonNull String sourceUri) {
        this.sourceUri = sourceUri;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setVideoLooping(boolean isVideoLooping) {
        // Nothing happens when the value is unchanged; before preparation only the field changes,
        // and the prepared callback applies it.
        if (isVideoLooping == videoLooping) {
            return;
        }

        videoLooping = isVideoLooping;

        if (preparationStatus == PreparationStatus.PREPARED) {
            videoViewHolder.setLooping(isVideoLooping);
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void setVideoRequestAudioFocus(boolean requestAudioFocus) {
        // Requests or abandons focus as soon as the value changes, whether or not a video is
        // playing.
        if (requestAudioFocus == this.requestAudioFocus) {
            return;
        }

        this.requestAudioFocus = requestAudioFocus;

        if (requestAudioFocus) {
            audioFocusManager.requestFocus();
        }
        else {
            audioFocusManager.abandonFocus();
        }
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void startVideo() {
        if (preparationStatus != PreparationStatus.PREPARED) {
            startWhenPrepared = true;
            return;
        }

        startWhenPrepared = false;

        if (requestAudioFocus) {
            audioFocusManager.requestFocus();
        }

        videoViewHolder.start();

        // The placeholder is hidden on start, and pausing does not show it again.
        placeholder.setVisibility(GONE);
    }

    private enum PreparationStatus {
        NOT_PREPARED,
        PREPARING,
        PREPARED
    }

    // Decides which parent dimension drives the size in onMeasure: width, height, the smaller of
    // the two, or the larger.
    private enum RatioReference {
        PARENT_WIDTH,
        PARENT_HEIGHT,

        MIN_PARENT_WIDTH_PARENT_HEIGHT,
        MAX_PARENT_WIDTH_PARENT_HEIGHT,
    }

    // For each prepare() call with a source, onPrepare is called first, then onPrepareSucceeded or
    // onPrepareFailed with MediaPlayer's what and extra codes.
    public interface PrepareListener {

        void onPrepare(String sourceUri);

        void onPrepareFailed(String sourceUri, int what, int extra);

        void onPrepareSucceeded(String sourceUri);
    }

    // Immutable record of the construction attributes; its constructor enforces the single-source
    // rule and a non-null ratio reference.
    private static class Attributes {

        /**
         * Default passed to getResourceId, so that -1 marks the source id as unset.
         */
        private static final int UNDEFINED_SOURCE_ID = -1;

        final String sourceUri;
        final int sourceId;
        final int sourcePlaceholderResId;
        final float ratioWidth;
        final float ratioHeight;
        final RatioReference ratioReference;
        final boolean videoLooping;
        final boolean requestAudioFocus;

        Attributes(String sourceUri, int sourceId, int sourcePlaceholderResId,
                   float ratioWidth, float ratioHeight, RatioReference ratioReference,
                   boolean videoLooping, boolean requestAudioFocus) {

            assertSourceCoherence(sourceUri, sourceId);
            Preconditions.checkNotNull(ratioReference);

            this.sourceUri = sourceUri;
            this.sourceId = sourceId;
            this.sourcePlaceholderResId = sourcePlaceholderResId;
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            this.ratioReference = ratioReference;
            this.videoLooping = videoLooping;
            this.requestAudioFocus = requestAudioFocus;
        }
    }

    // Default listener used whenever none, or null, has been given.
    private static class NoOpPrepareListener implements PrepareListener {

        @Override
        public void onPrepare(String sourceUri) {
            // Do nothing
        }

        @Override
        public void onPrepareFailed(String sourceUri, int what, int extra) {
            // Do nothing
        }

        @Override
        public void onPrepareSucceeded(String sourceUri) {
            // Do nothing
        }
    }
}
