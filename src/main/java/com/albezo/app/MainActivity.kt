/*
 * Shows the site in a WebView and hands every file input request from the page to the attachments
 * helper. The helper's Boolean result is passed back to the WebView unchanged.
 */
package com.albezo.app

import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity

/**
 * Tela de abertura: mostra o site no WebView e passa os pedidos de arquivo a [Attachments].
 */
class MainActivity : ComponentActivity() {

    // Criado antes de STARTED, como registerForActivityResult exige.
    private val attachments = Attachments(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val web = findViewById<WebView>(R.id.web)!!
        web.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView that the callback will be invoked later, so this
            // answer depends entirely on attachments.show.
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>,
                                           params: FileChooserParams) = attachments.show(callback, params)
        }
        // The page is loaded only after the chrome client is set, so file inputs on the first page
        // already reach attachments.
        web.loadUrl(BuildConfig.SITE_URL)
    }
}
