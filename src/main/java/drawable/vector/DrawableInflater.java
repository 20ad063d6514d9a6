/*
 * Turns a parsed XML root element into a Drawable. A <drawable> tag is first redirected to the
 * element name given in its class attribute. The resulting name must be "vector", which builds a
 * ParsedVectorDrawable from the parser and optional color filter; every other name throws
 * ChainedException.
 */
package drawable.vector;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.errors.ChainedException;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

import vector.ParsedVectorDrawable;

public final class DrawableInflater {

  private final Context context;

  public DrawableInflater(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  public final Drawable inflate(
      String name,
      XmlPullParser parser,
      AttributeSet attrs,
      Resources.Theme theme,
      Integer colorFilter)
      throws ChainedException {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(parser, "parser");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    // Delegates with a defStyleAttr of 0.
    return this.inflateDrawable(name, parser, attrs, 0, theme, colorFilter);
  }

  public final Drawable inflateDrawable(
      String name,
      XmlPullParser parser,
      AttributeSet attrs,
      int defStyleAttr,
      Resources.Theme theme,
      Integer colorFilter)
      throws ChainedException {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(parser, "parser");
    Intrinsics.checkNotNullParameter(attrs, "attrs");
    String rootName = name;
    // For example, <drawable class="vector"> resolves to "vector" and inflates like a <vector>
    // root, while a <drawable> without a class attribute throws before any parsing.
    if (Intrinsics.areEqual(name, "drawable")) {
      String className = attrs.getAttributeValue(null, "class");
      if (className == null) {
        throw new ChainedException("<drawable> tag must specify class attribute", null);
      }
      rootName = className;
    }

    Drawable drawable;
    // The comparison is exact and case-sensitive, so "Vector" is rejected.
    if (Intrinsics.areEqual(rootName, "vector")) {
      drawable = new ParsedVectorDrawable(context, parser, colorFilter);
    } else {
      throw new ChainedException("Not supported rootName: " + rootName, null);
    }
    return drawable;
  }
}
