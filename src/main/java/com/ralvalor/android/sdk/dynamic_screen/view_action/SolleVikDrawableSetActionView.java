package com.ralvalor.android.sdk.dynamic_screen.view_action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import action.Action;
import action.BranchAction;
import density.DensityProvider;

/**
 * Holder view for a drawable set action (ds_drawableSet*Url attributes): vector drawables
 * downloaded from their URLs into the target's src, background and foreground. Never laid out.
 * The action (a BranchAction: src, background, foreground) is frozen once inflation finishes.
 */
public class SolleVikDrawableSetActionView extends ViewGroup implements SolleVikActionView {

    private int targetResId;
    private final Map<DensityProvider.Density, String> srcUrls = new EnumMap<>(DensityProvider.Density.class);
    private final Map<DensityProvider.Density, String> backgroundUrls = new EnumMap<>(DensityProvider.Density.class);
    private final Map<DensityProvider.Density, String> foregroundUrls = new EnumMap<>(DensityProvider.Density.class);
    private BranchAction action;

    public SolleVikDrawableSetActionView(Context context) {
        super(context);
    }

    public SolleVikDrawableSetActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolleVikDrawableSetActionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageSetSrcUrl(DensityProvider.Density density, String urlString) {
        srcUrls.put(density, urlString);
    }

    public void setImageSetBackgroundUrl(DensityProvider.Density density, String urlString) {
        backgroundUrls.put(density, urlString);
    }

    public void setImageSetForegroundUrl(DensityProvider.Density density, String urlString) {
        foregroundUrls.put(density, urlString);
    }

    public void setTargetResId(int targetResId) {
        this.targetResId = targetResId;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No layout
    }

    @Override
    public Action getAction() {
        if (action == null) throw new IllegalStateException("getAction should be called after inflate");
        return action;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> children = SolleVikActionViewUtils.collectChildren(this);
        action = new BranchAction(targetResId, branch(srcUrls), branch(backgroundUrls), branch(foregroundUrls),
                SolleVikActionViewUtils.extractNextActionCandidates(children),
                SolleVikActionViewUtils.extractFilter(children));
    }

    /** As for the image set; null (slot left as it is) when no URL suits the device density. */
    private static BranchAction.Branch branch(Map<DensityProvider.Density, String> densityToUrl) {
        String url = SolleVikImageSetActionView.urlForDensity(densityToUrl);
        return url == null ? null : new BranchAction.UrlBranch(url);
    }
}
