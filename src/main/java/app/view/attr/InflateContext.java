package app.view.attr;

import android.view.ViewGroup;

/**
 * What one inflation run knows: the root it inflates into and whether the XML is compiled.
 */
public final class InflateContext {

    public final ViewGroup root;
    public final boolean compiled;

    InflateContext(ViewGroup root, boolean compiled) {
        this.root = root;
        this.compiled = compiled;
    }
}
