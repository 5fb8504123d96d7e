/*
 * Reads text aloud through Android's TextToSpeech engine, which is created with the module; its
 * init callback sets ready, which available reports and speak checks. Each speak call maps the
 * language tag to a Locale, falling back to US English, then flushes any queued speech. invalidate
 * shuts the engine down and clears both fields.
 */
package com.dortevan

import android.speech.tts.TextToSpeech
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.Locale

// Wraps Android's Text-to-Speech to read text aloud. Voice/locale is chosen per
// call from a language tag (e.g. "en-US", "cs_CZ").
class TtsModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

  private var tts: TextToSpeech? = null
  private var ready = false

  init {
    // Initialisation is asynchronous: until this callback runs, ready stays false, so early speak
    // calls resolve false instead of failing.
    tts = TextToSpeech(context) { status -> ready = (status == TextToSpeech.SUCCESS) }
  }

  override fun getName(): String = "DortevanTts"

  @ReactMethod
  fun available(promise: Promise) {
    promise.resolve(ready)
  }

  @ReactMethod
  fun speak(text: String, lang: String, promise: Promise) {
    val engine = tts
    if (engine == null || !ready) {
      promise.resolve(false)
      return
    }
    try {
      val loc = localeFor(lang)
      engine.setLanguage(loc)
      // Fall back to US English if the device has no voice for the language.
      if (engine.isLanguageAvailable(loc) == TextToSpeech.LANG_MISSING_DATA ||
          engine.isLanguageAvailable(loc) == TextToSpeech.LANG_NOT_SUPPORTED) {
        engine.setLanguage(Locale.US)
      }
      engine.stop()
      // QUEUE_FLUSH drops anything still queued, so only the latest text is spoken.
      engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "dortevan-step")
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("tts_failed", e)
    }
  }

  @ReactMethod
  fun stop(promise: Promise) {
    try {
      tts?.stop()
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("tts_failed", e)
    }
  }

  /**
   * Example: " cs_CZ" becomes "cs-CZ" and splits to ["cs","CZ"], giving Locale("cs","CZ");
   * "en-latn" keeps only "en" since "LATN" is not two letters; a blank tag gives Locale.US.
   */
  private fun localeFor(tag: String): Locale {
    val clean = tag.trim().replace('_', '-')
    if (clean.isEmpty()) return Locale.US
    val parts = clean.split('-')
    return if (parts.size >= 2) {
      val region = parts[1].uppercase(Locale.US)
      // Only a two-letter region code is used as the country.
      if (region.length == 2) {
        Locale(parts[0].lowercase(Locale.US), region)
      } else {
        Locale(parts[0].lowercase(Locale.US))
      }
    } else {
      Locale(parts[0].lowercase(Locale.US))
    }
  }

  override fun invalidate() {
    tts?.stop()
    tts?.shutdown()
    tts = null
    ready = false
    super.invalidate()
  }
}
