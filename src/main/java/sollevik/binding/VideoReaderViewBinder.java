/*
 * Binds the source, playback and aspect-ratio attributes of a video reader view: applyAttribute
 * resolves each raw value with AttrParser according to the setter's type and returns false for
 * names it does not know.
 */
package sollevik.binding;

import android.content.Context;
import android.view.View;

import app.view.attr.AttrParser;
import com.ralvalor.android.sdk.dynamic_screen.view.SolleVikVideoReaderView;
import ui.attribute.binding.ViewAttributeHandler;

public final class VideoReaderViewBinder implements ViewAttributeHandler<SolleVikVideoReaderView> {
    @Override
    public boolean supportsView(View view) {
        return view instanceof SolleVikVideoReaderView;
    }

    @Override
    public boolean applyAttribute(SolleVikVideoReaderView view, String name, String value) {
        Context ctx = view.getContext();
        switch(name) {
            // The source id and the placeholder are resolved as resource ids, while the source URI
            // is kept as text.
            case "app:ds_videoReaderSrcId":
                view.setSourceId(AttrParser.resolveResId(ctx, value));
                return true;
            case "app:ds_videoReaderSrcPlaceholder":
                view.setSourcePlaceHolder(AttrParser.resolveResId(ctx, value));
                return true;
            case "app:ds_videoReaderSrcUri":
                view.setSourceUri(AttrParser.resolveText(ctx, value));
                return true;
            case "app:ds_videoReaderLooping":
                // Looping and the audio-focus request are boolean flags.
                view.setVideoLooping(AttrParser.resolveBoolean(ctx, value));
                return true;
            case "app:ds_videoReaderRequestAudioFocus":
                view.setVideoRequestAudioFocus(AttrParser.resolveBoolean(ctx, value));
                return true;
            case "app:ds_videoReaderRatioWidth":
                // Ratio width and height are resolved as floats, so a ratio such as 16 by 9 is
                // given as two separate attributes.
                view.setRatioWidth(AttrParser.resolveFloat(ctx, value));
                return true;
            case "app:ds_videoReaderRatioHeight":
                view.setRatioHeight(AttrParser.resolveFloat(ctx, value));
                return true;
            case "app:ds_videoReaderRatioReference":
                // The ratio reference is resolved as text, but the ratio width reference is a
                // boolean, so these two similar names take different value forms.
                view.setRatioReference(AttrParser.resolveText(ctx, value));
                return true;
            case "app:ds_videoReaderRatioWidthReference":
                view.setRatioWidthReference(AttrParser.resolveBoolean(ctx, value));
                return true;
            default:
                return false;
        }
    }
}
