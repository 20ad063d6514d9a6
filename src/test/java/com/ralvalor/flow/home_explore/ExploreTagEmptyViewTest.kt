package com.ralvalor.flow.home_explore

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ralvalor.flow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.widget.ImageView

@RunWith(RobolectricTestRunner::class)
class ExploreTagEmptyViewTest {

    @Test
    fun favouriteAndOfflineRowsShowTheirEmptyStateAnyOtherTagFails() {
        val view = ExploreTagEmptyView(RuntimeEnvironment.getApplication())
        view.showTagEmptyState("favorite")
        assertEquals("No favourites yet", view.findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())
        assertNotNull(view.findViewById<ImageView>(R.id.home_explore_tag_empty_icon).drawable)
        view.showTagEmptyState("offline")
        assertEquals("No downloads yet", view.findViewById<TextView>(R.id.home_explore_tag_empty_title).text.toString())
        try {
            view.showTagEmptyState("sleep")
            throw AssertionError("a tag other than favorite/offline has no empty state")
        } catch (expected: IllegalStateException) {
        }
    }
}
