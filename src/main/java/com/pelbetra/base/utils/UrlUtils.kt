package com.pelbetra.base.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object UrlUtils {

    /**
     * Opens [url] in the app that views it (a browser for web links). A link without a scheme
     * is taken as https. Nothing happens when no app can open it.
     */
    fun openUrl(context: Context, url: String) {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return
        var uri = Uri.parse(trimmed)
        if (uri.scheme.isNullOrEmpty()) {
            uri = Uri.parse("https://$trimmed")
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app opens $uri")
        }
    }
}
