/*
 * Checks that ViewInflater turns layout XML, given as a string, into views added to a supplied
 * root inside a Robolectric activity. One test inflates a ConstraintLayout page and reads back its
 * attributes, its ids and its layout params. The ids come through IdResolver, and each child's
 * params are typed by its parent. The other test passes truncated XML and expects the root to stay
 * empty, with no exception escaping the call.
 */
package inflater

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import resource.IdResolver

@RunWith(RobolectricTestRunner::class)
class ViewInflaterTest {

    /**
     * A plain activity, built through setup, supplies the context. JUnit makes a new test instance
     * for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun pageXmlTextBecomesViewsWithTheirAttributesAndLayoutParams() {
        val root = FrameLayout(activity)
        ViewInflater.create(activity).inflateFromString(
            """
            <androidx.constraintlayout.widget.ConstraintLayout
                xmlns:android="http://schemas.android.com/apk/res/android"
                xmlns:app="http://schemas.android.com/apk/res-auto"
                xmlns:tools="http://schemas.android.com/tools"
                android:layout_width="match_parent"
                android:layout_height="match_parent"
                android:background="#102030">
                <TextView
                    android:id="@+id/title"
                    android:layout_width="0dp"
                    android:layout_height="wrap_content"
                    android:text="Hello"
                    android:textColor="#fff"
                    android:visibility="invisible"
                    tools:text="ignored"
                    app:layout_constraintTop_toTopOf="parent"
                    app:layout_constraintStart_toStartOf="parent" />
                <LinearLayout
                    android:layout_width="wrap_content"
                    android:layout_height="20dp"
                    android:orientation="vertical"
                    app:layout_constraintTop_toBottomOf="@id/title">
                    <View android:layout_width="10px" android:layout_height="10px" android:layout_weight="2" />
                </LinearLayout>
            </androidx.constraintlayout.widget.ConstraintLayout>
            """.trimIndent(),
            root
        )

        val page = root.getChildAt(0) as ConstraintLayout
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.layoutParams.width)
        val title = page.getChildAt(0) as TextView
        // The tools:text value does not replace android:text.
        assertEquals("Hello", title.text.toString())
        assertEquals(0xFFFFFFFF.toInt(), title.currentTextColor)
        assertEquals(View.INVISIBLE, title.visibility)
        // The @+id/title declaration must map to the same integer that IdResolver gives for
        // @id/title. The column's topToBottom constraint below relies on this.
        assertEquals(IdResolver.getInstance().resolve("@id/title"), title.id)
        val titleParams = title.layoutParams as ConstraintLayout.LayoutParams
        // A width of 0dp is kept as 0, which ConstraintLayout reads as match-constraint.
        assertEquals(0, titleParams.width)
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, titleParams.topToTop)

        val column = page.getChildAt(1) as LinearLayout
        assertEquals(LinearLayout.VERTICAL, column.orientation)
        assertEquals(title.id, (column.layoutParams as ConstraintLayout.LayoutParams).topToBottom)
        // A weight exists only on LinearLayout params, so the cast and the value 2 show that the
        // innermost view got params generated by its LinearLayout parent.
        assertEquals(2f, (column.getChildAt(0).layoutParams as LinearLayout.LayoutParams).weight)
    }

    @Test
    fun malformedXmlLeavesTheRootEmpty() {
        val root = FrameLayout(activity)
        ViewInflater.create(activity).inflateFromString("<LinearLayout", root)
        // The unclosed tag makes parsing fail, and nothing is added to root.
        assertEquals(0, root.childCount)
    }
}
