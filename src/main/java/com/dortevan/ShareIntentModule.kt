package com.dortevan

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

// Exposes the text a user shared INTO Dortevan (Android "share to" intent),
// read from the current Activity's intent.
class ShareIntentModule(private val ctx: ReactApplicationContext) :
    ReactContextBaseJavaModule(ctx) {

  override fun getName(): String = "ShareIntent"

  private fun sharedText(): String? {
    val intent = ctx.currentActivity?.intent ?: return null
    // Only plain text is ingested.
    if (intent.type != null && intent.type != "text/plain") return null
    // An intent with no MIME type also reaches here; the result is null when EXTRA_TEXT is absent.
    return intent.getStringExtra(Intent.EXTRA_TEXT)
  }

  @ReactMethod
  fun getSharedText(promise: Promise) {
    try {
      // Resolves null when there is no Activity, a non-plain-text type or no extra.
      promise.resolve(sharedText())
    } catch (e: Exception) {
      promise.reject("share_read_failed", e)
    }
  }

  // Removes the shared text from the Activity intent.
  @ReactMethod
  fun clear() {
    try {
      // Later getSharedText calls on the same intent then resolve null, so one share is read once.
      ctx.currentActivity?.intent?.removeExtra(Intent.EXTRA_TEXT)
    } catch (_: Exception) {
      // best-effort
    }
  }
}
