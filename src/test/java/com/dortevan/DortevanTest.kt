/*
 * Checks the app's two native modules on Robolectric: ShareIntentModule reading a shared text and
 * TtsModule speaking it. A share is staged by making a MainActivity that carries an ACTION_SEND
 * intent the context's current activity. The modules answer through promises that call captures.
 * runApp drives the whole path through the packages the real app's React host registers, and
 * returns each step's result in insertion order.
 */
package com.dortevan

import android.content.Intent
import android.speech.tts.TextToSpeech
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.*
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

// Calls a @ReactMethod as React Native's JavaScript does and returns what its promise resolved.
fun call(method: (Promise) -> Unit): Any? {
  // Stays null unless the promise resolves before method returns.
  var resolved: Any? = null
  // A rejection fails the test, with its first argument as the message.
  method(PromiseImpl({ resolved = it[0] }, { throw AssertionError(it[0]) }))
  return resolved
}

// Makes a MainActivity current that carries a shared text, as Android delivers it.
fun share(ctx: ReactContext, type: String?, text: String?) {
  val intent = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text)
  // get() hands back the activity without driving its lifecycle; onHostResume makes it the
  // context's current activity, where the share module finds its intent.
  ctx.onHostResume(Robolectric.buildActivity(MainActivity::class.java, intent).get())
}

// Robolectric's speech engine never reports by itself: callers play the device's part.
fun engine() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

// The README's start: shares the text into the app through the modules of the packages its React host
// holds; React Native's core package makes its own as JS asks.
@OptIn(UnstableReactNativeAPI::class)
fun runApp(text: String, lang: String): Map<String, Any?> {
  val ctx = BridgeReactContext(RuntimeEnvironment.getApplication())
  val host = (ctx.applicationContext as MainApplication).reactHost
  // reactHostDelegate is private to ReactHostImpl, so reflection reaches the registered packages.
  val field = ReactHostImpl::class.java.getDeclaredField("reactHostDelegate").apply { isAccessible = true }
  val packages = (field.get(host) as ReactHostDelegate).reactPackages.filter { it !is BaseReactPackage }
  val modules = packages.flatMap { it.createNativeModules(ctx) }.associateBy { it.name }
  val shareIntent = modules["ShareIntent"] as ShareIntentModule
  // Must come after the modules are built: engine() takes the TextToSpeech the new TtsModule made,
  // and without SUCCESS speak resolves false.
  engine().onInitListener.onInit(TextToSpeech.SUCCESS)
  share(ctx, "text/plain", text)
  val read = call(shareIntent::getSharedText)
  val spoke = call { (modules["DortevanTts"] as TtsModule).speak(read as String, lang, it) }
  shareIntent.clear()
  return mapOf("getSharedText" to read, "speak" to spoke, "spoken" to engine().lastSpokenText,
      "in" to engine().currentLanguage, "getSharedText after clear" to call(shareIntent::getSharedText))
}

/**
 * JUnit builds a new instance per test, so each test gets a fresh context, fresh modules and a
 * fresh speech engine.
 */
@RunWith(RobolectricTestRunner::class)
class DortevanTest {
  private val ctx = BridgeReactContext(RuntimeEnvironment.getApplication())
  private val shareIntent = ShareIntentPackage().createNativeModules(ctx)[0] as ShareIntentModule
  private val tts = DortevanPackage().createNativeModules(ctx)[0] as TtsModule

  private fun speak(lang: String) = call { tts.speak("Ahoj", lang, it) }

  @Test
  fun appReadsSpeaksAndClearsAShare() {
    // Expects cs to fall back to Locale.US, since no language was made available in this test.
    assertEquals(listOf("Ahoj", true, "Ahoj", Locale.US, null), runApp("Ahoj", "cs").values.toList())
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
    assertEquals(MainActivity::class.java.name, ctx.packageManager.resolveActivity(send, 0)?.activityInfo?.name)
    assertNull(ctx.packageManager.resolveActivity(send.setType("image/png"), 0))
  }

  @Test
  fun readsOnlyPlainTextFromAnActivity() {
    assertNull(call(shareIntent::getSharedText))
    // A share with no type is still read as text.
    share(ctx, null, "untyped")
    assertEquals("untyped", call(shareIntent::getSharedText))
    share(ctx, "image/png", "x")
    assertNull(call(shareIntent::getSharedText))
    share(ctx, "text/plain", null)
    assertNull(call(shareIntent::getSharedText))
  }

  @Test
  fun speechAvailableOnlyAfterSuccess() {
    assertEquals(false, speak("en"))
    engine().onInitListener.onInit(TextToSpeech.ERROR)
    assertEquals(false, call(tts::available))
    engine().onInitListener.onInit(TextToSpeech.SUCCESS)
    assertEquals(true, call(tts::available))
  }

  @Test
  fun speaksInTheTagsLanguageElseUsEnglish() {
    engine().onInitListener.onInit(TextToSpeech.SUCCESS)
    // Underscore and upper-case forms must parse, and a script-and-region tag is expected to land
    // on the bare language zh.
    val tags = mapOf("cs_CZ" to Locale("cs", "CZ"), "EN-us" to Locale("en", "US"), "zh-Hant-TW" to Locale("zh"))
    // Languages accumulate across iterations; the blank tag comes last and expects Locale.US, and
    // tag doubles as the failure message.
    for ((tag, locale) in tags + (" " to Locale.US)) {
      ShadowTextToSpeech.addLanguageAvailability(locale)
      speak(tag)
      assertEquals(tag, locale, engine().currentLanguage)
    }
    assertEquals(TextToSpeech.QUEUE_FLUSH, engine().queueMode)
    speak("sv-SE")
    assertEquals(Locale.US, engine().currentLanguage)
  }

  @Test
  fun stopsAndReleases() {
    engine().onInitListener.onInit(TextToSpeech.SUCCESS)
    speak("en")
    // stop must resolve true and halt the engine; after invalidate the engine is shut down and
    // speak resolves false.
    assertEquals(true, call(tts::stop))
    assertTrue(engine().isStopped)
    tts.invalidate()
    assertTrue(engine().isShutdown)
    assertEquals(false, speak("en"))
  }
}
