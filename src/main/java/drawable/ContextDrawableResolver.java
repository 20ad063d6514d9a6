/*
 * Resolves drawable resource names to ids by looking them up in the app's own package through the
 * Context given at construction.
 */
package drawable;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextDrawableResolver implements DrawableResolver {
  private final Context context;
  
  public ContextDrawableResolver(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  @Override
  public int getDrawableId(String drawable) {
    Intrinsics.checkNotNullParameter(drawable, "drawableName");
    // getIdentifier returns 0 when no drawable has that name, and the fallback lookup below can
    // itself return 0.
    int resId = this.context.getResources().getIdentifier(drawable, "drawable", this.context.getPackageName());
    // Unknown drawables fall back to a default cover
    if(resId == 0) {
      resId = this.context.getResources().getIdentifier("absolute_chillout", "drawable", this.context.getPackageName());
    }
    return resId;
  }
}
