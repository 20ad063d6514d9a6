package com.ralvalor.flow.feedback

import android.webkit.WebView
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubbackend.StubBackend

/** A7: the feedback page loads the remote-config URL, follows intent:// fallbacks and closes once the form is sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackPageTest {

    @Test
    fun loadsTheFeedbackUrlAndClosesOnTheResponseUrl() {
        StubBackend.start()
        val page = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val webView = page.findViewById<WebView>(R.id.feedback_webview)
        val remoteConfig = FlowApp.graph.remoteConfig
        assertEquals(remoteConfig.getFeedbackUrl(), shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        val fallback = "intent://form#Intent;scheme=https;S.browser_fallback_url=https%3A%2F%2Fforms.example%2Fform;end"
        assertTrue(client.shouldOverrideUrlLoading(webView, fallback))
        assertEquals("https://forms.example/form", shadowOf(webView).lastLoadedUrl)

        // Loading the feedback URL itself leaves the page open; a resource starting with the
        // response URL, here with a query appended, closes it.
        client.onLoadResource(webView, remoteConfig.getFeedbackUrl())
        assertFalse(page.isFinishing)
        client.onLoadResource(webView, remoteConfig.getFeedbackResponseUrl() + "?submit=1")
        assertTrue(page.isFinishing)
    }
}
