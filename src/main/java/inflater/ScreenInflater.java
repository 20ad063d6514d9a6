package inflater;

import android.content.res.XmlResourceParser;
import android.view.ViewGroup;

/**
 * Inflates a dynamic page into its container, from the layout XML text of the configuration or
 * from a compiled layout of the app.
 */
public interface ScreenInflater {

    void inflateFromFile(String layoutXml, ViewGroup container);

    void inflateFromLayout(XmlResourceParser layout, ViewGroup container);
}
