/*
 * Shows a web page whose title and address arrive as the "title" and "url" intent extras, with a
 * pull-to-refresh indicator that follows the load progress. onCreate sizes a top spacer to the
 * status bar and wires the views. It then calls LoadwebPage for the first load and again on every
 * pull to refresh. LoadwebPage attaches a chrome client that turns the indicator off at 100
 * percent. It also attaches a MyWebBrowser client that opens followed links in this same WebView.
 * Both the first load and each followed link check the network first, and when offline they show a
 * toast and stop the indicator.
 */
package com.mirevex.premium.Activity

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mirevex.premium.R
import com.mirevex.premium.Utils.IPO_Url_Controller

class Webview_Activity : AppCompatActivity() {

    lateinit var view_top: View
    lateinit var TitleWebview: TextView
    lateinit var Webview_back: ImageView
    lateinit var webView: WebView
    /**
     * The nested MyWebBrowser reaches the refresh indicator through the screen it was made for.
     */
    lateinit var swipeRefresh: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        view_top = findViewById(R.id.view_top)

        // Size the top view to the status bar height
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The platform "status_bar_height" dimen is read in pixels, so the spacer matches the
        // status bar on each device.
        val statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)
        val params = view_top.layoutParams
        params.height = statusBarHeight
        view_top.layoutParams = params


        IPO_Url_Controller(this).setLightTheme(this)

        TitleWebview = findViewById(R.id.TitleWebview)
        TitleWebview.isSelected = true
        Webview_back = findViewById(R.id.Webview_back)
        webView = findViewById(R.id.webView)

        TitleWebview.text = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        swipeRefresh = findViewById(R.id.swipeRefresh)
        webView = findViewById(R.id.webView)

        // The indicator is turned on before loading so it stays visible until the chrome client
        // reports 100 percent.
        swipeRefresh.isRefreshing = true
        LoadwebPage(url, this)
        // Each pull reloads the same url from the intent and reattaches fresh clients and
        // settings.
        swipeRefresh.setOnRefreshListener { LoadwebPage(url, this) }


        Webview_back.setOnClickListener { onBackPressed() }
    }

    private fun LoadwebPage(url: String?, webviewScreen: Webview_Activity) {
        webView.webViewClient = MyWebBrowser(webviewScreen)
        webView.webChromeClient = object : WebChromeClient() {
            // Progress runs from 0 to 100, and every value below 100 keeps the indicator spinning.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    swipeRefresh.isRefreshing = false
                } else {
                    swipeRefresh.isRefreshing = true
                }
            }
        }
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // When offline nothing loads, so no progress callback will ever clear the indicator; it is
        // stopped here by hand.
        if (IPO_Url_Controller(this).isNetworkAvailable(this)) {
            webView.loadUrl(url!!)
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show()
            swipeRefresh.isRefreshing = false

        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    private class MyWebBrowser(var webviewScreen: Webview_Activity) : WebViewClient() {
        /**
         * Returning true tells the WebView the link was handled here, so links open inside this
         * view after the same network check.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (IPO_Url_Controller(webviewScreen).isNetworkAvailable(webviewScreen)) {
                view.loadUrl(url)
            } else {
                Toast.makeText(
                    webviewScreen,
                    "No internet connection",
                    Toast.LENGTH_SHORT
                ).show()
                webviewScreen.swipeRefresh.isRefreshing = false
            }
            return true
        }
    }
}
