/*
 * Inflates layouts from a resource parser or an XML string into a root ViewGroup through
 * AttributeInflater. It installs a factory that creates AppCompat image and text views only when
 * their attributes need compat features. For every other tag the factory returns null, which
 * leaves view creation to AttributeInflater. Parse failures are logged and not rethrown, so
 * callers only see that nothing was added.
 */
package inflater;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.view.attr.AttributeInflater;
import app.view.attr.InflateContext;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewInflater {
    private final AttributeInflater inflater;

    private ViewInflater(Context context) {
        AttributeInflater attributeInflater = AttributeInflater.from(context);
        // The factory must be set on the inflater before any inflation, so that every tag passes
        // through createViewByName.
        attributeInflater.setFactory(this.createViewFactory());
        this.inflater = attributeInflater;
    }

    /**
     * Matches the exact attribute name autoSizeTextType; an empty attribute set gives false.
     */
    private boolean hasAutoSizeText(AttributeSet attrs) {
        int j = 0;
        for (int count = attrs.getAttributeCount(); j < count; ++j) {
            String attributeName = attrs.getAttributeName(j);
            if ("autoSizeTextType".equals(attributeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on srcCompat or on tint. An empty attribute set gives false.
     */
    private boolean hasCompatTint(AttributeSet attrs) {
        int j = 0;
        for (int count = attrs.getAttributeCount(); j < count; ++j) {
            String attributeName = attrs.getAttributeName(j);
            if (!"srcCompat".equals(attributeName)) {
                if ("tint".equals(attributeName)) {
                    return true;
                }
                continue;
            }
            return true;
        }
        return false;
    }

    private AttributeInflater.Factory createViewFactory() {
        return new AttributeInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs, InflateContext inflateContext) {
                // The parent is passed as null, and onCreateChildView ignores it anyway, so
                // top-level and child tags follow the same rules.
                return this.onCreateChildView((View) null, name, context, attrs, inflateContext);
            }

            @Override
            public View onCreateChildView(View parent, String name, Context context, AttributeSet attrs, InflateContext inflateContext) {
                return ViewInflater.this.createViewByName(name, context, attrs);
            }
        };
    }

    // AppCompat views are only created when the attributes need them
    private View createViewByName(String name, Context context, AttributeSet attrs) {
        if ("ImageView".equals(name)) {
            // Null means no override, for example a plain ImageView without tint or srcCompat.
            return this.hasCompatTint(attrs) ? new AppCompatImageView(context) : null;
        } else {
            if ("TextView".equals(name)) {
                return this.hasAutoSizeText(attrs) ? new AppCompatTextView(context) : null;
            }
            return null;
        }
    }

    public static ViewInflater create(Context context) {
        return new ViewInflater(context);
    }

    private void inflateXmlParser(XmlResourceParser xml, ViewGroup root) throws XmlPullParserException {
        XmlPullParserFactory xPPFactory = XmlPullParserFactory.newInstance();
        xPPFactory.setNamespaceAware(true);
        ViewGroup container = root;
        // With attachToRoot set to true, the inflated views are added to root directly.
        this.inflater.inflate(xml, container, true);
    }

    private void inflateXmlString(String xmlString, ViewGroup root) throws XmlPullParserException {
        XmlPullParserFactory xPPFactory = XmlPullParserFactory.newInstance();
        // Namespace awareness lets the parser resolve prefixed attributes by their namespace URI.
        xPPFactory.setNamespaceAware(true);
        XmlPullParser xpp = xPPFactory.newPullParser();
        // The string's bytes are wrapped in memory, and the parser is told to read them as UTF-8.
        xpp.setInput(new ByteArrayInputStream(xmlString.getBytes()), "UTF-8");
        this.inflater.inflate(xpp, root, true);
    }

    /**
     * Only XmlPullParserException is caught; runtime exceptions raised during inflation still
     * reach the caller.
     */
    public void inflateFromParser(XmlResourceParser xml, ViewGroup root) {
        try {
            this.inflateXmlParser(xml, root);
        } catch (XmlPullParserException e) {
            Log.e("MWM", "inflate failed", e);
        }

    }

    /**
     * Same error handling as inflateFromParser: parse errors are logged, and anything else
     * propagates.
     */
    public void inflateFromString(String xmlString, ViewGroup root) {
        try {
            this.inflateXmlString(xmlString, root);
        } catch (XmlPullParserException e) {
            Log.e("MWM", "inflate failed", e);
        }

    }
}
