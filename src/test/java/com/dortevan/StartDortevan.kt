/*
 * Runs the share-speak-clear path once, with text and lang taken from system properties (default
 * Hello, en), and prints each named result.
 */
package com.dortevan

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The README's start, left out of `mvn test`: Robolectric creates MainApplication from the manifest.
@RunWith(RobolectricTestRunner::class)
class StartDortevan {
  @Test
  fun run() {
    val run = runApp(System.getProperty("text", "Hello"), System.getProperty("lang", "en"))
    run.forEach { (what, value) -> println("$what: $value") }
  }
}
