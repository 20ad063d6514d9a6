/*
 * Shows a remotely configured feedback page in a WebView with JavaScript enabled, and reports back
 * presses and loaded resource URLs to a presenter. The presenter is attached between onStart and
 * onStop through a screen object whose only action, close, finishes the activity. Intent links are
 * turned into their browser fallback URL when they carry one.
 */
package com.ralvalor.flow.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.ralvalor.flow.R
import com.ralvalor.flow.app.FlowApp
import feedback.FeedbackPresenter
import feedback.FeedbackPresenterImpl
import feedback.FeedbackScreen
import views.ViewLookup

class FeedbackActivity : AppCompatActivity() {

    companion object Launcher {
        fun launch(context: Context) {
            Intent(context, FeedbackActivity::class.java)
                .apply {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the default flags.
                    when (context) {
                        is Activity -> Unit
                        else -> flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
                .also {
                    context.startActivity(it)
                }
        }
    }

    private val screen by lazy { createScreen() }
    private val presenter by lazy { createPresenter() }
    private val webView: WebView by ViewLookup.lazyView(this, R.id.feedback_webview)
    private val webViewClient by lazy { createWebViewClient() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the next line first touches webView, so the view with
        // R.id.feedback_webview exists by then.
        setContentView(R.layout.feedback_activity)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient
        webView.loadUrl(FlowApp.graph.remoteConfig.getFeedbackUrl())
    }

    override fun onStart() {
        super.onStart()
        // The lazy screen is one object for the activity's life, so detachView in onStop gets the
        // same instance that was attached here.
        presenter.attachView(screen)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView(screen)
    }

    override fun onBackPressed() {
        // The presenter hears about the back press before super runs, since super may finish the
        // activity.
        presenter.onBackPressed()
        super.onBackPressed()
    }

    private fun createScreen() = object : FeedbackScreen {
        override fun close() {
            finish()
        }
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
        // intent:// links are not loaded by the WebView; their fallback URL is loaded instead when present
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            return if (url.startsWith("intent://")) {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                val params = intent?.getStringExtra("browser_fallback_url")
                if (params != null) {
                    webView.loadUrl(params)
                    true
                } else {
                    // False hands the URL back to the WebView's default handling.
                    false
                }
            } else {
                false
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
            // Every resource the page loads is reported, and url may be null.
            presenter.onResourceLoaded(url)
        }
    }
    }

    private fun createPresenter() : FeedbackPresenter {
        return with(FlowApp.graph) {
            FeedbackPresenterImpl(analyticsEvents, remoteConfig)
        }
    }

}
