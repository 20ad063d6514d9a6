/*
 * Turns an XML drawable held as a string into a Drawable and sets it on an ImageView, keeping the
 * view's current tint. loadInto reads a tint color from the view, then getDrawable parses the
 * string with a namespace-aware pull parser and hands the root tag, its attributes, the theme and
 * the tint to DrawableInflater. Parse errors come back as a ChainedException carrying the tint and
 * the full XML.
 */
package drawable.vector

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Xml
import android.widget.ImageView
import app.errors.ChainedException
import app.errors.ImageLoader
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class ImageTintInflater(private val context: Context) : ImageLoader {

    private val drawableInflater = DrawableInflater(context)

    override fun loadInto(imageView: ImageView, xmlInString: String) {
        val colorFilter: ColorFilter? = imageView.colorFilter
        // A PorterDuffColorFilter on the view wins; otherwise the default color of imageTintList
        // is used, and with neither the tint is null.
        val tintColor = if (colorFilter != null
            && colorFilter is PorterDuffColorFilter
        ) {
            // The filter's color is only reachable through its private field
            val filterClass = colorFilter.javaClass
            val porterDuffObj = filterClass.getDeclaredField("mColor")
            porterDuffObj.isAccessible = true
            porterDuffObj.get(colorFilter) as Int
        } else {
            imageView.imageTintList?.defaultColor
        }
        imageView.setImageDrawable(getDrawable(xmlInString, tintColor))
    }

    override fun getDrawable(xmlInString: String, tintColor: Int?): Drawable {
        // Only this exact declaration text, with double quotes and utf-8, is removed before
        // parsing.
        val stringReader =
            StringReader(xmlInString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", ""))
        try {
            val xmlPullParserFactory = XmlPullParserFactory.newInstance()
            xmlPullParserFactory.isNamespaceAware = true
            val xmlPullParser: XmlPullParser = xmlPullParserFactory.newPullParser()
            xmlPullParser.setInput(stringReader)
            // nextTag moves onto the first start tag, so name is the root element, e.g. vector for
            // a vector document.
            xmlPullParser.nextTag()
            val rootNode = xmlPullParser.name
            // The attribute set reads from the parser at its current position, so it holds the
            // root tag's attributes.
            val attrs: AttributeSet = Xml.asAttributeSet(xmlPullParser)
            return drawableInflater.inflate(rootNode, xmlPullParser, attrs, context.theme, tintColor)
        } catch (e: XmlPullParserException) {
            // Only XmlPullParserException is wrapped; any other exception, including one from
            // DrawableInflater, passes through unchanged.
            throw ChainedException(
                "Failed to inflate in InflaterDrawableImpl.\n" +
                    "tintColor:" + tintColor + "\n" +
                    "xmlInString:\n" + xmlInString,
                e
            )
        }
    }

    companion object
}
