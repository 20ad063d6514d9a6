package layout;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ViewGroup;

import inflater.ScreenInflater;
import inflater.ViewInflater;

/**
 * The pages' {@link ScreenInflater}: the program's view inflater, which applies the dynamic
 * attributes of the page XML.
 */
public final class PageLayoutFactory implements ScreenInflater {

    private final Context context;

    public PageLayoutFactory(Context context) {
        this.context = context;
    }

    @Override
    public void inflateFromFile(String layoutXml, ViewGroup container) {
        ViewInflater.create(context).inflateFromString(layoutXml, container);
    }

    @Override
    public void inflateFromLayout(XmlResourceParser layout, ViewGroup container) {
        ViewInflater.create(context).inflateFromParser(layout, container);
    }
}
