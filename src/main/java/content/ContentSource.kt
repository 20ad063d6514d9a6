package content

/**
 * Where a dynamic-screen page's layout comes from: XML text of the configuration, or a layout
 * resource of the app.
 */
sealed class ContentSource {

    /** [content] is the layout XML itself. */
    data class FileContent(val content: String) : ContentSource()

    data class LayoutResourceContent(val layoutRes: Int) : ContentSource()
}
