/*
 * A TextureView with the usual view constructors, so it can be built in code or inflated from a
 * layout; VideoViewHolder installs its surface listener on it and has the player draw on its
 * texture.
 */
package com.ralvalor.android.sdk.dynamic_screen.internal.view_video_reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Surface the video reader's player draws into.
 */
public class TransientVideoView extends TextureView {

    public TransientVideoView(Context context) {
        super(context);
    }

    public TransientVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransientVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
