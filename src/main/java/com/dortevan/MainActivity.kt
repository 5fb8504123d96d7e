/*
 * Shows the JavaScript root component registered as Dortevan; the two names must match.
 */
package com.dortevan

import com.facebook.react.ReactActivity

// The launcher and share target; ReactActivity reads the app's reactHost.
class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "Dortevan"
}
