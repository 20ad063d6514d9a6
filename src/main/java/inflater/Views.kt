package inflater

import android.view.View
import android.view.ViewGroup

/**
 * Recursively collects every View whose class is exactly the given one in a View hierarchy.
 */
object Views {

  private fun <T : View> collectViews(root: View, buffer: MutableList<T>, type: Class<T>) {
    // Matches the exact class only, so subclasses are skipped, and a matched ViewGroup's children
    // are not searched.
    if (root.javaClass == type) {
      @Suppress("UNCHECKED_CAST")
      buffer.add(root as T)
    } else if (root is ViewGroup) {
      for (i in 0 until root.childCount) {
        collectViews(root.getChildAt(i), buffer, type)
      }
    }
  }

  fun <T : View> findViews(rootView: View, clazz: Class<T>): List<T> {
    val buffer = mutableListOf<T>()
    collectViews(rootView, buffer, clazz)
    return buffer
  }
}
