/*
 * Maps a density qualifier string, read once from an Android string resource, onto the Density
 * enum; values it does not recognise fall back to Default.
 */
package density;

import android.content.Context;

import app.torrelio.Preconditions;

import com.ralvalor.flow.R;

class ResourceDensityProvider implements DensityProvider {

  private final Context context;
  private String cachedQualifier;

  ResourceDensityProvider(Context context) {
    Preconditions.checkNotNull(context);
    this.context = context;
  }

  private String loadQualifier() {
    return context.getString(R.string.density_qualifier);
  }

  @Override
  public Density getDensity() {
    String qualifier = getQualifier();
    switch (qualifier) {
      case "":
        return Density.Default;
      case "mdpi":
        return Density.Mdpi;
      case "hdpi":
        return Density.Hdpi;
      case "xhdpi":
        return Density.Xhdpi;
      case "xxhdpi":
        return Density.Xxhdpi;
      case "xxxhdpi":
        return Density.Xxxhdpi;
    }

    return Density.Default;
  }

  /**
   * Loads the qualifier on the first call and caches it, so later calls reuse the string without
   * reading resources again.
   */
  public String getQualifier() {
    if (cachedQualifier == null) {
      cachedQualifier = loadQualifier();
    }

    return cachedQualifier;
  }
}
